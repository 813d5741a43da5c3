// Stand-in for the host framework's Point: a labelled point of the area. It keeps the identity
// equals of Object, since the exercise keys maps by its Point objects.
package matrix.structures.spatial.FDT.probe;

import java.awt.geom.Point2D;

import matrix.structures.FDT.FDT;

public class Point implements FDT {
    private double x;
    private double y;
    private String visualizationString;
    private boolean draggable;

    public Point(Point2D c, String visualizationString) {
        x = c.getX();
        y = c.getY();
        this.visualizationString = visualizationString;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public String getVisualizationString() {
        return visualizationString;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public String toString() {
        return visualizationString + "(" + Math.round(x) + "," + Math.round(y) + ")";
    }
}
