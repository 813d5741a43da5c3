/*
 * Checks the two geometry helpers: segmentIntersection when segments cross, touch, miss and lie
 * parallel, including its rounding, and generatePoints for bounds, spacing, the same points from
 * the same seed, and refusing impossible areas.
 */
package content.exercises.sda.structures;

import static org.junit.Assert.*;

import java.awt.geom.Point2D;
import java.util.Random;

import org.junit.Test;

import matrix.structures.spatial.FDT.probe.Point;

public class StructuresTest {

    /**
     * Builds a probe Point with an empty label. Only its coordinates matter here.
     */
    private static Point p(double x, double y) {
        return new Point(new Point2D.Double(x, y), "");
    }

    @Test
    public void segmentIntersectionRulesAndRounding() {
        assertEquals(new java.awt.Point(5, 5),
                GeometryFunctions.segmentIntersection(p(0, 0), p(10, 10), p(0, 10), p(10, 0)));
        // 2.5 rounds up, and an end point on the other segment counts as a crossing
        assertEquals(new java.awt.Point(3, 0),
                GeometryFunctions.segmentIntersection(p(0, 0), p(5, 0), p(2.5, -1), p(2.5, 0)));
        // Apart: the lines cross at (5, 5), beyond the end of cd
        assertNull(GeometryFunctions.segmentIntersection(p(0, 0), p(10, 10), p(10, 0), p(6, 4)));
        // Parallel, and overlapping on one line
        assertNull(GeometryFunctions.segmentIntersection(p(0, 0), p(10, 0), p(0, 5), p(10, 5)));
        // Both segments lie on y 0 and share x 5..10, yet the zero denominator returns null before
        // any overlap could count.
        assertNull(GeometryFunctions.segmentIntersection(p(0, 0), p(10, 0), p(5, 0), p(15, 0)));
    }

    @Test
    public void generatedPointsKeepTheirDistanceWithinTheArea() throws Exception {
        java.awt.Point[] points = PointGenerator.generatePoints(5, 155, 145, 300, 3, 40,
                new Random(7));
        assertEquals(3, points.length);
        for (int i = 0; i < points.length; i++) {
            assertTrue(points[i].x >= 5 && points[i].x <= 145);
            assertTrue(points[i].y >= 155 && points[i].y <= 300);
            for (int j = 0; j < i; j++) {
                assertTrue(points[i].distance(points[j]) >= 40);
            }
        }
        // A new Random with the same seed must give an equal array, since every draw comes from
        // rnd.
        assertArrayEquals(points, PointGenerator.generatePoints(5, 155, 145, 300, 3, 40,
                new Random(7)));
    }

    @Test
    public void tooSmallOrEmptyAreaIsRefused() {
        // Area 0 spans 11 by 11, and its longest diagonal is about 14.1, so only one point fits 40
        // apart and the 3000 allowed draws run out. Area 1 has maxX 5 below minX 10 and is refused
        // at once as empty.
        int[][] areas = { { 0, 0, 10, 10 }, { 10, 0, 5, 10 } };
        for (int i = 0; i < areas.length; i++) {
            try {
                PointGenerator.generatePoints(areas[i][0], areas[i][1], areas[i][2], areas[i][3],
                        3, 40, new Random(1));
                fail("area " + i + " accepted");
            } catch (PointGenerator.IllegalConstraintsException e) {
                // refused
            }
        }
    }
}
