package content.exercises.sda.structures;

import matrix.structures.spatial.FDT.probe.Point;

public class GeometryFunctions {

    /**
     * Where the closed segments ab and cd cross, rounded to the nearest whole point, or null
     * when they don't meet. Parallel segments give null, even when they overlap.
     */
    public static java.awt.Point segmentIntersection(Point a, Point b, Point c, Point d) {
        double abX = b.getX() - a.getX();
        double abY = b.getY() - a.getY();
        double cdX = d.getX() - c.getX();
        double cdY = d.getY() - c.getY();
        double acX = c.getX() - a.getX();
        double acY = c.getY() - a.getY();
        // This is zero when ab and cd are parallel or either has no length, so such input returns
        // null before any division.
        double denominator = abX * cdY - abY * cdX;
        if (denominator == 0) {
            return null;
        }
        // a + t * ab = c + u * cd, both within 0..1 on closed segments
        double t = (acX * cdY - acY * cdX) / denominator;
        double u = (acX * abY - acY * abX) / denominator;
        if (t < 0 || t > 1 || u < 0 || u > 1) {
            return null;
        }
        // Math.round takes halves up: an x of 2.5 gives 3 and -2.5 gives -2.
        return new java.awt.Point((int) Math.round(a.getX() + t * abX),
                (int) Math.round(a.getY() + t * abY));
    }
}
