// Stand-in for the host framework's PolyLine: a line through points of the area.
package matrix.structures.spatial.FDT.probe;

import java.awt.geom.Point2D;

import matrix.structures.FDT.FDT;
import matrix.structures.spatial.PaintingStyleDecorator;

public class PolyLine implements FDT {
    private Point[] points;
    private String visualizationString;
    private PaintingStyleDecorator decorator;

    public PolyLine(Point[] points, String visualizationString) {
        this.points = points;
        this.visualizationString = visualizationString;
    }

    public PolyLine(double[] x, double[] y, String visualizationString) {
        points = new Point[x.length];
        for (int i = 0; i < x.length; i++) {
            points[i] = new Point(new Point2D.Double(x[i], y[i]), "");
        }
        this.visualizationString = visualizationString;
    }

    public Point[] getPoints() {
        return points;
    }

    public void setPaintingStyleDecorator(PaintingStyleDecorator decorator) {
        this.decorator = decorator;
    }

    public String toString() {
        StringBuffer s = new StringBuffer(visualizationString + "[");
        for (int i = 0; i < points.length; i++) {
            s.append(i == 0 ? "" : "-").append(points[i]);
        }
        return s.append(decorator == null ? "]" : "] " + decorator).toString();
    }
}
