// Stand-in for the host framework's PaintingStyleDecorator: the colour and stroke a line is
// painted with.
package matrix.structures.spatial;

import java.awt.BasicStroke;
import java.awt.Color;

public class PaintingStyleDecorator implements java.io.Serializable {
    private Color lineColor;
    private transient BasicStroke stroke;

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    public void setStroke(float width, int cap, int join, float miterLimit,
            float[] dash, float dashPhase) {
        stroke = new BasicStroke(width, cap, join, miterLimit, dash, dashPhase);
    }

    public String toString() {
        String style = stroke != null && stroke.getDashArray() != null ? "dashed" : "solid";
        return style + (lineColor == null ? "" : " " + Integer.toHexString(lineColor.getRGB()));
    }
}
