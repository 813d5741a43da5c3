package content.exercises.sda.structures;

import java.awt.Point;
import java.util.Random;

public class PointGenerator {
    // Draws allowed for each point asked for
    public static final int TRIES_PER_POINT = 1000;

    public static class IllegalConstraintsException extends Exception {
        private static final long serialVersionUID = 1L;

        public IllegalConstraintsException(String message) {
            super(message);
        }
    }

    /**
     * count points in minX..maxX, minY..maxY, edges included, each at least minDist from the
     * others. All draws come from rnd, so its seed fixes the points.
     */
    public static Point[] generatePoints(int minX, int minY, int maxX, int maxY, int count,
            int minDist, Random rnd) throws IllegalConstraintsException {
        if (maxX < minX || maxY < minY) {
            throw new IllegalConstraintsException("Empty area");
        }
        // A count of 0 returns an empty array without a draw. A negative count throws
        // NegativeArraySizeException here.
        Point[] points = new Point[count];
        int tries = 0;
        int found = 0;
        while (found < count) {
            // All points share one pool of draws, 1000 times count in all. Three points get 3000,
            // however many the early ones used.
            if (tries++ >= TRIES_PER_POINT * count) {
                throw new IllegalConstraintsException("The points do not fit in the area");
            }
            Point p = new Point(minX + rnd.nextInt(maxX - minX + 1),
                    minY + rnd.nextInt(maxY - minY + 1));
            boolean apart = true;
            for (int i = 0; i < found; i++) {
                // Points exactly minDist apart are allowed. A minDist of 0 or less accepts every
                // draw, repeats included.
                if (p.distance(points[i]) < minDist) {
                    apart = false;
                }
            }
            if (apart) {
                points[found++] = p;
            }
        }
        return points;
    }
}
