/*
 * Tests the line-sweep intersection exercise on the layout drawn from a fixed seed. setUp sets the
 * seed, calls init and keeps the area, which is the second structure, for the helpers. The helpers
 * list the area's drawn items, find points by label, read the sweep line's y and work out every
 * pairwise crossing with GeometryFunctions as the reference. The tests check the initial
 * structures, the model answer's output, the shape of solve, and what the student's heap and table
 * steps draw on the area.
 */
package content.exercises.sda;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import content.exercises.sda.structures.GeometryFunctions;
import content.exercises.sda.structures.SimpleStack;
import matrix.structures.CDT.CDT;
import matrix.structures.CDT.probe.BinHeap;
import matrix.structures.FDT.FDT;
import matrix.structures.FDT.probe.LinkedListImpl;
import matrix.structures.FDT.probe.Table;
import matrix.structures.spatial.FDT.probe.Point;
import matrix.structures.spatial.FDT.probe.PolyLine;

public class IntersectionsLineSweepTest {
    // Seed 1 gives crossings that lie clear of the events' rows
    private static final long SEED = 1;

    private IntersectionsLineSweep exercise;
    private FDT[] structures;
    private SimpleStack area;

    @Before
    public void setUp() {
        exercise = new IntersectionsLineSweep();
        // The seed is set before init because init draws the layout from it. The first test checks
        // that an equal seed gives an equal area.
        exercise.setSeed(SEED);
        structures = exercise.init();
        // The structures are, in order, the heap of events, the area, the table of neighbours and
        // the output list. The titles test expects the same order.
        area = (SimpleStack) structures[1];
    }

    // The area's items of one type, the sweep line on top left out
    private Vector items(Class type) {
        Vector found = new Vector();
        Object[] all = area.toArray();
        // The loop stops one item short because the top item is the sweep line, a PolyLine that
        // would otherwise count as a segment.
        for (int i = 0; i < all.length - 1; i++) {
            if (type.isInstance(all[i])) {
                found.add(all[i]);
            }
        }
        return found;
    }

    private Point point(String label) {
        Vector points = items(Point.class);
        for (int i = 0; i < points.size(); i++) {
            if (((Point) points.get(i)).getVisualizationString().equals(label)) {
                return (Point) points.get(i);
            }
        }
        // Throwing makes an unknown label fail the test at once, instead of passing null on to
        // later steps.
        throw new AssertionError("no point " + label);
    }

    private double sweepY() {
        return ((PolyLine) area.ADTPeek()).getPoints()[0].getY();
    }

    private HashSet allCrossings() {
        Vector segments = items(PolyLine.class);
        HashSet crossings = new HashSet();
        for (int i = 0; i < segments.size(); i++) {
            for (int j = i + 1; j < segments.size(); j++) {
                Point[] a = ((PolyLine) segments.get(i)).getPoints();
                Point[] b = ((PolyLine) segments.get(j)).getPoints();
                // Crossings are rounded to whole points and kept in a set, so two pairs that meet
                // at the same rounded point count once.
                java.awt.Point p = GeometryFunctions.segmentIntersection(a[0], a[1], b[0], b[1]);
                if (p != null) {
                    crossings.add(p);
                }
            }
        }
        return crossings;
    }

    @Test
    public void initDrawsSegmentsPointsAndSweepLineAndQueuesEndpoints() {
        // Six segments with twelve endpoints, the sweep line at y 300, a table of six slots
        // (getLast() + 1, since slots start at 0) and an empty output list.
        assertEquals(6, items(PolyLine.class).size());
        assertEquals(12, items(Point.class).size());
        assertEquals(300, sweepY(), 0);
        assertEquals(6, ((Table) structures[2]).getLast() + 1);
        assertEquals(0, ((LinkedListImpl) structures[3]).toArray().length);

        BinHeap heap = (BinHeap) structures[0];
        HashSet taken = new HashSet();
        double lastY = Double.MAX_VALUE;
        // Draining the heap checks that the events leave in non-increasing y order and that they
        // are exactly the area's points.
        while (!heap.ADTIsEmpty()) {
            Point p = (Point) heap.ADTdeleteMin();
            assertTrue(p.getY() <= lastY);
            lastY = p.getY();
            taken.add(p);
        }
        assertEquals(new HashSet(items(Point.class)), taken);

        // A second exercise with the same seed must draw an area with the same text.
        IntersectionsLineSweep again = new IntersectionsLineSweep();
        again.setSeed(SEED);
        assertEquals(area.toString(), again.init()[1].toString());
    }

    @Test
    public void modelAnswerOutputsEachCrossingOnceInSweepOrder() {
        FDT[] model = exercise.makeModelAnswer();
        Object[] output = ((LinkedListImpl) model[3]).toArray();
        HashSet found = new HashSet();
        for (int i = 0; i < output.length; i++) {
            Point p = (Point) output[i];
            // The output point is cut to whole coordinates so that it can be compared with the
            // points from allCrossings.
            found.add(new java.awt.Point((int) p.getX(), (int) p.getY()));
            if (i > 0) {
                assertTrue(p.getY() <= ((Point) output[i - 1]).getY());
            }
        }
        // If found is as large as the output, no crossing was output twice. If found equals
        // allCrossings, no crossing was missed.
        assertTrue(output.length >= IntersectionsLineSweep.MIN_INTERSECTIONS);
        assertEquals(output.length, found.size());
        assertEquals(allCrossings(), found);
        // The model finishes with an empty heap and every table slot cleared.
        assertTrue(((BinHeap) model[0]).ADTIsEmpty());
        Table table = (Table) model[2];
        for (int i = table.getFirst(); i <= table.getLast(); i++) {
            assertNull(table.getObject(i));
        }
    }

    @Test
    public void solveGivesTheModelInTheOrderOfGetAnswer() {
        FDT[] answer = exercise.getAnswer();
        FDT[] solved = exercise.solve();
        // solve leaves out the area and gives the heap, the table and the output list, in the
        // order getAnswer uses. Its list is therefore index 2, where the model's list is index 3.
        assertEquals(3, solved.length);
        assertTrue(answer[0] instanceof BinHeap && solved[0] instanceof BinHeap);
        assertTrue(answer[1] instanceof Table && solved[1] instanceof Table);
        assertTrue(answer[2] instanceof LinkedListImpl && solved[2] instanceof LinkedListImpl);
        assertEquals(exercise.makeModelAnswer()[3].toString(), solved[2].toString());
    }

    @Test
    public void heapDeleteTakesTheMinimumAndMovesTheSweepLine() {
        BinHeap heap = (BinHeap) structures[0];
        // Slot 0 is the heap's minimum. It is removed through delete, and the exercise must then
        // move the sweep line to that event's y.
        Point min = (Point) heap.getObject(0);
        heap.delete(min);
        assertNull(heap.search(min));
        // With twelve events, slot 11 was the last slot, so an empty slot 11 shows the heap shrank
        // by exactly one.
        assertNull(heap.getObject(11));
        assertEquals(min.getY(), sweepY(), 0);
    }

    // The crossing drawn last, just under the sweep line, is where segments ab and cd cross
    private void assertCrossingDrawn(int drawn, String a, String b, String c, String d) {
        Object[] all = area.toArray();
        assertEquals(drawn, all.length);
        // Table steps must not move the sweep line from its start at 300.
        assertEquals(300, sweepY(), 0);
        Point crossing = (Point) all[all.length - 2];
        assertEquals(GeometryFunctions.segmentIntersection(point(a), point(b), point(c), point(d)),
                new java.awt.Point((int) crossing.getX(), (int) crossing.getY()));
    }

    @Test
    public void tableNeighboursPutTheirCrossingUnderTheSweepLineOnce() {
        Table table = (Table) structures[2];
        // Taken before any table step, so that each new crossing can be counted as one added item.
        int drawn = area.toArray().length;
        // 0 and 1 are the ends of one segment
        table.setObject(point("0"), 0);
        table.setObject(point("1"), 1);
        ((CDT) table).delete(point("1"));
        // With only segment 0-1 in the table there is no pair of neighbours, so the area must not
        // grow.
        assertEquals(drawn, area.toArray().length);

        // Segments 0-1 and 8-9 cross, 2-3 crosses neither
        table.setObject(point("2"), 1);
        table.setObject(point("8"), 2);
        // 2-3 now sits beside 0-1 and 8-9 but crosses neither, so nothing is drawn yet.
        assertEquals(drawn, area.toArray().length);
        ((CDT) table).delete(point("2"));
        // Deleting 2-3 makes 0-1 and 8-9 neighbours, and their crossing is drawn as one new item.
        assertCrossingDrawn(drawn + 1, "0", "1", "8", "9");

        // Segment 4-5 crosses 8-9
        table.setObject(point("4"), 2);
        // Placing 4-5 beside 8-9 draws their crossing as the second new item.
        assertCrossingDrawn(drawn + 2, "8", "9", "4", "5");
        table.setObject(point("4"), 2);
        table.setObject(point("8"), 1);
        // Repeating placements that bring back known pairs must not draw a crossing again, so the
        // count stays at two new items.
        assertEquals(drawn + 2, area.toArray().length);
    }

    @Test
    public void titlesComeFromTheProperties() {
        String[] expected = { "Priority queue of events", "Area with segments and sweep line",
                "Table of neighbouring segments", "Output list of intersections" };
        assertArrayEquals(expected, exercise.getStructureNames());
        // The student's view and the model answer share the same four titles from the properties.
        assertArrayEquals(expected, exercise.getModelAnswerNames());
    }
}
