/*
 * Builds an exercise on finding segment intersections with a plane sweep, plus a model answer for
 * the same input. init draws random segment sets until one passes the spacing and
 * intersection-count checks. It then returns a heap of endpoints, a drawing stack topped by the
 * sweep line, a neighbour table and an output queue for the learner to work on. The learner's heap
 * and table subclasses move the sweep line and draw candidate intersections as they are edited.
 * makeModelAnswer replays the sweep on copies of these structures and reads input and lineMap, so
 * init must run first.
 */
package content.exercises.sda;

import content.ExerciseProperties;
import content.exercises.sda.structures.GeometryFunctions;
import content.exercises.sda.structures.PointGenerator;
import content.exercises.sda.structures.SimpleStack;
import content.interfaces.ConfigureVisualType;
import content.interfaces.JudgeBlocks;
import content.interfaces.LayoutExercise;
import content.interfaces.ModelAnswerNames;
import content.interfaces.SimulationExerciseModel;
import content.interfaces.StyledExercise;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

import matrix.animation.Animator;
import matrix.simulation.VisualTypeConf;
import matrix.structures.CDT.CDT;
import matrix.structures.CDT.interfaces.PrioritySupplied;
import matrix.structures.CDT.probe.BinHeap;
import matrix.structures.CDT.probe.QueueImpl;
import matrix.structures.FDT.FDT;
import matrix.structures.FDT.LinkedList;
import matrix.structures.FDT.probe.Key;
import matrix.structures.FDT.probe.LinkedListImpl;
import matrix.structures.FDT.probe.Table;
import matrix.structures.memory.VirtualObject;
import matrix.structures.simulationextensions.DeleteEnabled;
import matrix.structures.simulationextensions.Selectable;
import matrix.structures.spatial.FDT.probe.Point;
import matrix.structures.spatial.FDT.probe.PolyLine;
import matrix.structures.spatial.PaintingStyleDecorator;
import matrix.structures.util.MatrixComparable;
import matrix.util.Note;

public class IntersectionsLineSweep implements
        SimulationExerciseModel, StyledExercise, ConfigureVisualType,
        ModelAnswerNames, JudgeBlocks, LayoutExercise {
	private static final long serialVersionUID = -8563709064280996856L;

	/**
	 * Drawing stack shown to the learner; ExBinHeap.delete and addIntersection expect the current
	 * sweep line to be on its top.
	 */
	private SimpleStack problem;
    private SimpleStack model;
    /**
     * The learner's heap of endpoints; modelHeap below is the same kind of heap filled by
     * makeModelAnswer with the same point objects.
     */
    private BinHeap heap;
    private BinHeap modelHeap;
    /**
     * The learner's neighbour table, holding one endpoint per active segment, ordered by where
     * each segment crosses the sweep line.
     */
    private Table neighbours;
    private Table modelNeighbours;
    /**
     * Maps each endpoint object to the PolyLine it belongs to; rebuilt on every generation attempt
     * in init.
     */
    private HashMap lineMap;
    /**
     * Maps each endpoint to the other endpoint of its segment, in both directions; filled only by
     * makeModelAnswer.
     */
    private HashMap pairMap;
    /**
     * Coordinates of intersections already queued by the model sweep, used as a set so each
     * crossing is queued once.
     */
    private HashMap found;
    private LinkedList output;
    private LinkedList modelOutput;
    private Point[] input;
    /**
     * Intersections already drawn for the learner, matched by their pair of lines rather than by
     * coordinates.
     */
    private OwnTable foundIntersections;
    private int nroEdges = 6;
    private int maxX = 300;
    private int maxY = 300;
    private int maxIter = 100;
    private long seed = 0;
    private Random rnd;
    /**
     * Holds the sweep line drawing currently on the learner's stack, so it can be recognised by
     * identity on the stack top.
     */
    private VirtualObject sweepLine;
    public static final int MIN_POINT_DIST = 40;
    public static final int MIN_LINE_DIST = 10;
    public static final int MIN_INTER_DIST = 10;
    public static final int MIN_INTERSECTIONS = 2;
    public static final int BUFFER = 5;
    public static final PaintingStyleDecorator lineDecorator = new PaintingStyleDecorator();
	public static final Color SWEEP_COLOR = Color.ORANGE;
    static {
        float[] dash = {5, 5}; 
        lineDecorator.setLineColor(SWEEP_COLOR);
        lineDecorator.setStroke(2, BasicStroke.CAP_ROUND,
                BasicStroke.JOIN_BEVEL, 5, dash, 0);        
    }   

    /*
     * DEBUG turns debug output on or off, STATIC_SEED is a fixed seed for
     * testing purposes.
     */
    public static final boolean DEBUG = true;
    public static final long STATIC_SEED = 1186490374807L;
    public static final boolean USE_STATIC = false;

    public IntersectionsLineSweep() {
    }

    /**
     * Runs the model sweep and keeps its heap, neighbour table and output queue, the same three
     * kinds of structure getAnswer returns, dropping the drawing stack at index 1.
     */
    public FDT[] solve() {
        FDT[] vars = makeModelAnswer();
        if (vars != null && vars.length >= 4) {
            return new FDT[] { vars[0], vars[2], vars[3] };
        } else {
            return null;
        }
    }

    /**
     * Replays the sweep over input: each step takes the heap minimum, classifies it as a start
     * point, an end point or an intersection, and updates modelNeighbours and modelOutput to
     * match. Each step is wrapped in one animator operation so it plays as a single unit. Returns
     * heap, drawing stack, neighbour table and output queue, in that order.
     */
    public FDT[] makeModelAnswer() {
        modelHeap = new BinHeap();
        modelNeighbours = new Table();
        // Writes null at index 0 and at nroEdges - 1, one slot per segment, before any endpoint is
        // stored.
        modelNeighbours.setObject(null, 0);
        modelNeighbours.setObject(null, nroEdges - 1);
        modelOutput = new QueueImpl();
        
        model = new SimpleStack(new Rectangle(maxX + 15, maxY + 5, 0, 0));
        
        // First fill the model with all necessary objects, i.e., points and
        // lines
        pairMap = new HashMap();
        found = new HashMap();
        // Endpoints of segment i sit at input[2i] and input[2i + 1]; each goes into the heap and
        // is linked to its partner in pairMap.
        for (int i = 0; i < nroEdges; i++) {
            model.ADTPush(input[i * 2]);
            model.ADTPush(input[i * 2 + 1]);
            modelHeap.insert(input[2 * i]);
            modelHeap.insert(input[i * 2 + 1]);
            pairMap.put(input[i * 2], input[i * 2 + 1]);
            pairMap.put(input[i * 2 + 1], input[i * 2]);
            PolyLine line = new PolyLine(new Point[] { input[i * 2],
                    input[i * 2 + 1] }, "");
            model.ADTPush(line);
        }
        // The first sweep line is horizontal across the whole width at y = maxY, the top of the
        // area, since points with larger y leave the heap first.
        double[] dataX = new double[2];
        double[] dataY = new double[2];
        dataX[0] = 0;
        dataX[1] = maxX;
        dataY[0] = dataY[1] = maxY;
        PolyLine line = new PolyLine(dataX, dataY, "");
        line.setPaintingStyleDecorator(lineDecorator);
        model.ADTPush(line);    
        	
        Animator a = Animator.getActiveAnimator();
        
        // We create a grouped animation for all the animation steps
        // required for each iteration of the algorithm. This integrates
        // the sweepline and the stacks, for the lookup and creation of 
        // possible intersections, with the search required from the 
        // binary heap.
        while (!modelHeap.ADTIsEmpty()) {
            // Popping the heap, moving the sweep line and any new intersections all play as one
            // grouped step.
            a.startOperation();
            PriorityPoint current = (PriorityPoint) modelHeap.ADTdeleteMin();
            // The stack top here is always the previous sweep line: intersections found in a step
            // are pushed before that step's new sweep line, so this pop never removes anything
            // else.
            model.ADTPop();
            dataY[0] = dataY[1] = current.getY();
            
            PolyLine posLine = new PolyLine(dataX,dataY,"");

            posLine.setPaintingStyleDecorator(lineDecorator);
            
            // Intersections are created only by checkNewIntersection and carry their two lines;
            // every other heap entry is an original endpoint.
            if (current instanceof Intersection) {
                // We have an intersection point, thus swap segments
                handleIntersection((Intersection) current);
            } else {
                Point pair = getPair(current);
                // The endpoint reached first opens the segment: the one with larger y, or for a
                // horizontal segment the one with smaller x. Example: for (100,200)-(50,80),
                // reaching (100,200) finds its pair at y 80 < 200, so it is a start point; for
                // (30,120)-(90,120), (30,120) sees pair x 90 > 30 and also starts.
                if (pair.getY() < current.getY()) {
                    // This is the first point of a line segment
                    handleFirstPoint(current);
                } else if (pair.getY() == current.getY()) {// Horizontal line
                    // segment, the point with
                    // smallest x coordinate must be first
                    if (pair.getX() > current.getX()) {
                        handleFirstPoint(current);
                    } else {
                        handleSecondPoint(current);
                    }
                } else {// Last, but not least, the second point of a line
                    // segment
                    handleSecondPoint(current);
                }
            }
            // Animation
            // We create a new sweepline
            model.ADTPush(posLine); 
            // The sweep line pushed just before this call stays on top until the next step pops
            // it.
            a.endOperation();
        }
        return new FDT[] { modelHeap, model, modelNeighbours, modelOutput };
    }
   
    /**
     * Closes a segment. The table holds the segment's start point, not current, so the other
     * endpoint is removed. The two segments then left next to each other are tested for a crossing
     * below the current point.
     */
    private void handleSecondPoint(PriorityPoint current) {
        // Remove current point's pair
        Point[] pts = ((PolyLine) lineMap.get(current)).getPoints();
        Point otherPoint = null;
        if (pts[0] == current) {
            otherPoint = pts[1];
        } else if (pts[1] == current) {
            otherPoint = pts[0];
        } else {
            Note.err(this, "Line corresponding to second end point not found");
            return;
        }
        // After the removal the table has shifted left, so the entry now at index was above the
        // removed one and index - 1 was below it; both must exist for a check.
        int index = removeFromTable(otherPoint);
        if (index < 0) {
            Note.err(this, "Line corresponding to second endpoint not neighbour structure");
            return;
        }
        // Animation, first we find the neighbouring lines
        // after the removal of the current line's other point
        Point higher = (Point) modelNeighbours.getObject(index); // Now at the removed index
        Point lower = (Point) modelNeighbours.getObject(index - 1); // Previous index is lower
        if (higher == null || lower == null) {
            return;
        }
        // Casting to int truncates the sweep position; checkNewIntersection compares the
        // intersection's integer coordinates against these values.
        checkNewIntersection(higher, lower, (int) current.getY(),
                (int) current.getX());
    }

    /**
     * Finds p by identity from getFirst to getLast, closes the gap with shiftLeft and returns the
     * old index, or -1 when p is not stored.
     */
    private int removeFromTable(Point p) {
        int first = modelNeighbours.getFirst();
        int last = modelNeighbours.getLast();
        for (int i = first; i <= last; i++) {
            Point old = (Point) modelNeighbours.getObject(i);
            if (old == p) {
                shiftLeft(i);
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves every entry after index one slot left and clears the last slot, so the table keeps its
     * length. Example: [a,b,c,d] with index 1 becomes [a,c,d,null].
     */
    private void shiftLeft(int index) {
        int last = modelNeighbours.getLast();
        int i = index;
        for (; i < last; i++) {
            modelNeighbours.setObject(modelNeighbours.getObject(i + 1), i);
        }
        modelNeighbours.setObject(null, i);
    }

    /**
     * Opens a segment by inserting its start point at its x-order position, then tests it against
     * each neighbour it now touches.
     */
    private void handleFirstPoint(PriorityPoint current) {
        // Find where to put point in neighbour structure
        int x = (int) current.getX();
        int y = (int) current.getY();
        int index = addToTable(current);
        // Animation, first we find the neighbouring lines
        // after the addition of the current point
        Point higher = (Point) modelNeighbours.getObject(index - 1);
        // Neighbours at index - 1 and index + 1 are tested separately, so a point at either end of
        // the ordering still gets its one neighbour checked.
        Point lower = (Point) modelNeighbours.getObject(index + 1);
        if (higher != null ) {
        	checkNewIntersection(current, higher, y, x);
        }
        if (lower != null) {
        	checkNewIntersection(current, lower, y, x);
        }
    }

    /**
     * Walks the table in order and stops at the first empty slot or the first segment that crosses
     * the current y to the right of current. It inserts there, so entries stay sorted by
     * increasing x along the sweep line. Example: stored segments crossing at x 40 and 120 and a
     * new point at x 90 give index 1.
     */
    private int addToTable(Point current) {
        int first = modelNeighbours.getFirst();
        // The bound reaches one past getLast so the loop also covers the case where every checked
        // entry lies left of current.
        int last = modelNeighbours.getLast() + 1;
        for (int i = first; i < last; i++) {
            Point old = (Point) modelNeighbours.getObject(i);
            if (old == null) {
                // This may happen at the end of the array
                modelNeighbours.setObject(current, i);
                return i;
            }
            // Note that it is enough to check for the x coordinate.
            // Same x is impossible as the lines do not intersect, and
            // if they did touch for the current y axis, this x coordinate
            // is all that matters for the check.
            double x = currentXCoordinate(old, current.getY());
            // The first stored segment crossing to the right marks the insert position; the
            // entries from there on move one step right to make room.
            if (x > current.getX()) {
                shiftRight(i);
                modelNeighbours.setObject(current, i);
                return i;
            }
        }
        return -1;
    }

    /**
     * Shifts entries from start to getLast one slot right by carrying the displaced value forward;
     * the value held at getLast is not carried further, so that slot must be empty beforehand.
     */
    private void shiftRight(int start) {
        int last = modelNeighbours.getLast();
        Object temp = modelNeighbours.getObject(start);

        for (int i = start; i <= last; i++) {
            Object old = modelNeighbours.getObject(i);
            modelNeighbours.setObject(temp, i);
            temp = old;
        }
    }

    /**
     * Gives the x at which the segment of point crosses height y, passing getCoord its endpoints
     * with the smaller x first. The point must be an endpoint registered in lineMap.
     */
    private double currentXCoordinate(Point point, double y) {
        Point[] pts = ((PolyLine) lineMap.get(point)).getPoints();
        Point otherPoint = null;
        if (pts[0] == point) {
            otherPoint = pts[1];
        } else if (pts[1] == point) {
            otherPoint = pts[0];
        } else {
            Note.err(this, "Error: point mismatch");
            return -1;
        }
        // Next we determine the direction of the line
        if (otherPoint.getX() == point.getX()) { // Vertical line
            // For a vertical segment the crossing x is its constant x, whatever y is.
            return otherPoint.getX();
        } else if (otherPoint.getX() < point.getX()) { // other end point left
            // of the point
            return getCoord(otherPoint, point, y);
        } else { // other end point right of the point
            return getCoord(point, otherPoint, y);
        }
    }

    private double getCoord(Point lower, Point higher, double y) {
        // Solves the line through both points for x. Example: (0,0) and (10,20) give slope 2, a =
        // 20 - 2*10 = 0, so y = 10 yields x = 5. A horizontal pair gives slope 0 and the double
        // division yields an infinite or NaN value instead of throwing.
        double slope = (higher.getY() - lower.getY())
                / (higher.getX() - lower.getX());
        // Now, we should have slope * x + a = y
        // with higher.getY() = slope * higher.getX() + a
        // => a = higher.getY() - slope * higher.getX()
        double a = higher.getY() - slope * higher.getX();
        // We now want to solve x for y = slope * x + a
        // <=> slope * x = y - a
        // <=> x = (y-a) / slope
        return (y - a) / slope;
    }

    /**
     * Records the intersection in the output queue, then swaps its two segments in the neighbour
     * table, since below the crossing their left-right order reverses. Each segment is then tested
     * against its new outer neighbour.
     */
    private void handleIntersection(Intersection current) {
        ((QueueImpl) modelOutput).ADTEnqueue(current);
        // Table entries are start points, so each line is matched through getStartPoint rather
        // than through the intersection itself.
        PolyLine[] lines = current.getLines();
        Point startFirst = getStartPoint(lines[0]);
        Point startSecond = getStartPoint(lines[1]);
        int last = modelNeighbours.getLast();
        // Find indexes of the points
        int indexFirst = -1;
        int indexSecond = -1;
        for (int i = modelNeighbours.getFirst(); i <= last; i++) {
            if (modelNeighbours.getObject(i) == startFirst) {
                indexFirst = i;
            }
            if (modelNeighbours.getObject(i) == startSecond) {
                indexSecond = i;
            }
        }
        // Make sure that the points are in the right order
        if (indexFirst > indexSecond) {
            int temp = indexFirst;
            indexFirst = indexSecond;
            indexSecond = temp;
            Point tempPoint = startFirst;
            startFirst = startSecond;
            startSecond = tempPoint;
        }
        // After the reorder, indexFirst is the smaller index; a -1 from a missing segment ends up
        // there, which is why only the ordered values are checked.
        if (indexFirst < 0 || indexSecond < 0) {
            Note.err(this, "Cannot swap points, one of them is missing from neighbour structure");
            return;
        }
        // Now swap in the array
        if (indexSecond - indexFirst == 1) {
            // Only adjacent segments can cross first at the sweep line, so the two must sit in
            // neighbouring slots before the swap.
            modelNeighbours.swap(indexFirst, indexSecond);
        } else {
            Note.err(this, "Intersecting lines not next to each other in the neighbour structure");
            return;
        }
        // Check the new neighbours, if present.
        Point afterSecond = (Point) modelNeighbours.getObject(indexSecond + 1);
        // After the swap startFirst sits at indexSecond and startSecond at indexFirst, so each is
        // paired with the neighbour now on its outer side.
        Point beforeFirst = (Point) modelNeighbours.getObject(indexFirst - 1);
        if (afterSecond != null) {
            checkNewIntersection(startFirst, afterSecond,
                    (int) current.getY(), (int) current.getX());
        }
        if (beforeFirst != null) {
            checkNewIntersection(startSecond, beforeFirst,
                    (int) current.getY(), (int) current.getX());
        }
    }

    /**
     * Tests the segments of two stored endpoints and queues their crossing as a new event when it
     * lies past the sweep position. The event is pushed both to the drawing stack and to the model
     * heap. highPoint and lowPoint must both be keys of lineMap.
     */
    private void checkNewIntersection(Point highPoint, Point lowPoint, int y, int x) {
        PolyLine lineA = (PolyLine) lineMap.get(highPoint);
        PolyLine lineB = (PolyLine) lineMap.get(lowPoint);
        Point[] ptsA = lineA.getPoints();
        Point[] ptsB = lineB.getPoints();
        java.awt.Point newPoint = GeometryFunctions.segmentIntersection(ptsA[0],
                ptsA[1], ptsB[0], ptsB[1]);
        // found is keyed by java.awt.Point, whose equality compares coordinates, so a crossing met
        // again from another pair of checks is skipped.
        if (newPoint != null && !found.containsKey(newPoint)) {
            // Only crossings strictly below the sweep line, or on it to the right of the current
            // point, are still ahead in heap order. Example: at y 150, x 80, a crossing at
            // (60,140) is queued, one at (60,150) is not.
            if (newPoint.getY() < y || newPoint.getY() == y && newPoint.getX() > x) {
                found.put(newPoint, newPoint);
                // We found a new intersection
                Intersection i = new Intersection(newPoint,
                        "(" + highPoint.getVisualizationString() + ","
                                + lowPoint.getVisualizationString() + ")",
                        lineA, lineB);
                model.ADTPush(i);
                modelHeap.ADTinsert(i);
            }
        }
    }

    /**
     * Returns the endpoint a sweep from the top reaches first, which is the endpoint the neighbour
     * tables store for that segment.
     */
    private Point getStartPoint(PolyLine line) { // get the point with higher
        // y coordinate, or the leftmost point of a horizontal line
        Point[] pts = line.getPoints();
        Point result;
        // Equal y means a horizontal segment, where the smaller x comes first, matching the
        // classification in makeModelAnswer.
        if (pts[0].getY() == pts[1].getY()) {
            if (pts[0].getX() < pts[1].getX()) {
                result = pts[0];
            } else {
                result = pts[1];
            }
        } else {
            if (pts[0].getY() < pts[1].getY()) {
                result = pts[1];
            } else {
                result = pts[0];
            }
        }
        return result;
    }

    private Point getPair(PriorityPoint current) {
        return (Point) pairMap.get(current);
    }

    /**
     * Seeds the generator, then generates and checks candidate segment sets up to maxIter times.
     * On success it fills the learner's heap with all endpoints and puts the sweep line on top of
     * the drawing stack. It returns the four learner structures, or null if an exception is
     * thrown.
     */
    public FDT[] init() {
        try {
            // Initialize variables
            rnd = new Random(getSeed());
            Note.out(this, "Seed is: " + getSeed());
            // done is set true at the start of each attempt and cleared by any failed check;
            // continue retry restarts the outer loop with a new point set.
            boolean done = false;
            int tries = 0;
            // These learner structures are created once, outside the retry loop; only the drawing
            // stack, input and lineMap are rebuilt per attempt.
            heap = new ExBinHeap();
            neighbours = new ExTable();
            // Writes null at index 0 and nroEdges - 1, one slot per segment, matching the model
            // table.
            neighbours.setObject(null, 0);
            neighbours.setObject(null, nroEdges - 1);
            output = new QueueImpl();
            sweepLine = new VirtualObject(null, null,
                    "(Visualization) sweepline");
            foundIntersections = new OwnTable();
            retry:
            while (!done && tries < maxIter) {

                tries++;
                // Tentatively set done to true
                done = true;
                // Create points and check them
                java.awt.Point[] result = generatePoints();
                // A null result comes from generatePoints when PointGenerator rejects the
                // constraints.
                if (result == null) {
                    // The side is too short to generate points, illegal input
                    Note.out(this, "No point set generated");
                    done = false;
                    continue;
                }
                // Create model stack
                problem = new SimpleStack(new Rectangle(maxX + 15, maxY + 5, 0, 0));
                Vector intersections = new Vector();
                // Create line segment
                PolyLine[] segments = new PolyLine[nroEdges];
                // Consecutive generated points 2i and 2i + 1 become segment i; their labels are
                // their indexes, and the segment's label is i.
                input = new Point[result.length];
				lineMap = new HashMap();
                for (int i = 0; i < nroEdges; i++) {

                    Point start = new PriorityPoint(result[i * 2], ""
                            + (i * 2));
                    Point end = new PriorityPoint(result[i * 2 + 1], ""
                            + (i * 2 + 1));
                    PolyLine line = new PolyLine(new Point[] { start, end }, ""
                            + i);
                    // Heap stuff
                    segments[i] = line;
                    // Model stuff
                    problem.ADTPush(line);
                    problem.ADTPush(start);
                    problem.ADTPush(end);
                    input[i * 2] = start;
                    input[i * 2 + 1] = end;
                    lineMap.put(start, line);
                    lineMap.put(end, line);

                }
                // Then check whether there are intersections
                int count = 0;
                // Counts intersecting pairs over all unordered segment pairs, for example 15 pairs
                // when nroEdges is 6, and keeps the crossing points for the spacing checks below.
                for (int i = 0; i < segments.length; i++) {
                    Point[] pts = segments[i].getPoints();
                    Point one = pts[0];
                    Point two = pts[1];
                    for (int j = i + 1; j < segments.length; j++) {
                        Point[] otherPts = segments[j].getPoints();
                        Point three = otherPts[0];
                        Point four = otherPts[1];
                        java.awt.Point shouldExist = GeometryFunctions
                                .segmentIntersection(one, two, three, four);
                        if (shouldExist != null) {
                        	count += 1;
                            intersections.add(shouldExist);
                        }
                    }
                }
                // Fewer than MIN_INTERSECTIONS crossings makes the set too plain for the exercise,
                // so a new set is drawn.
                if (count < MIN_INTERSECTIONS) {
                    Note.out(this, "Too few intersections");
                    done = false;
                    continue;
                }
                // We know that there are enough intersections, next we
                // make sure that there are neither critical intersections
                // nor points that are too close
                // First <point, line>
                for (int i = 0; i < result.length; i++) {
                    // Every endpoint is checked against every other segment's line and against
                    // every crossing point.
                    java.awt.Point check = result[i];
                    for (int j = 0; j < result.length; j += 2) {
                        // To avoid problems with 'touching' intersections, we
                        // also make sure that input points keep a reasonable
                        // distance to their inputed lines
                        if (i == j || i == j + 1) {
                            // A point is not tested against its own segment, whose line always
                            // passes through it.
                            continue;
                        }
                        // pointLineDistance measures to the infinite line through the segment, so
                        // this also rejects points near the segment's extension.
                        double dist = pointLineDistance(result[j],
                                result[j + 1], check);
                        if (dist < MIN_LINE_DIST) {
                            Note
                                    .out(this,
                                            "Point too close to line, cannot work");
                            done = false;
                            continue retry;
                        }
                    }
                    // Also applies to crossings on the point's own segment, so no crossing lies
                    // within MIN_INTER_DIST of any endpoint.
                    for (int j = 0; j < intersections.size(); j++) {
                        java.awt.Point shouldExist = (java.awt.Point) intersections
                                .get(j);
                        // Intersections must keep a reasonable distance to
                        // points otherwise there will be an invisible swap
                        double dist = pointPointDistance(check, shouldExist);
                        if (dist < MIN_INTER_DIST) {
                            Note
                                    .out(this,
                                            "Points too close to intersection, cannot work");
                            done = false;
                            continue retry;
                        }
                    }
                }
                // Each unordered pair of crossings is compared once, j running below i, so no two
                // events sit closer than MIN_INTER_DIST.
                for (int i = 0; i < intersections.size(); i++) {
                    java.awt.Point one = (java.awt.Point) intersections.get(i);
                    for (int j = 0; j < i; j++) {
                        java.awt.Point two = (java.awt.Point) intersections
                                .get(j);
                        double dist = pointPointDistance(one, two);
                        if (dist < MIN_INTER_DIST) {
                            Note.out(this, "Intersections too close, cannot work");
                            done = false;
                            continue retry;
                        }
                    }
                }
            // We now have legitimate input
            } // The end of outer while loop
            // After maxIter failed attempts an empty drawing stack is returned together with the
            // other learner structures, with no points in the heap.
            if (!done) {
                // No legal input found
                Note.out(this, "No usable input gained");
                problem = new SimpleStack(new Rectangle(maxX + 10, maxY + 10, 0,
                        0));
                return new FDT[] { heap, problem, neighbours, output };
            }
            // If we get here then there is legal input
            for (int i = 0; i < input.length; i++) {
                // The heap is filled only once the input has passed every check.
                heap.insert(input[i]);
            }
            // After all the segments and points have been inserted into the
            // stack we add the sweepline onto it
            double[] dataX = new double[2];
            double[] dataY = new double[2];
            dataX[0] = 0;
            dataX[1] = maxX;
            dataY[0] = dataY[1] = maxY;
            PolyLine line = new PolyLine(dataX, dataY, "");
            line.setPaintingStyleDecorator(lineDecorator);
            sweepLine.setObject(line);
            // The sweep line is pushed last so it sits on top of the stack, which ExBinHeap.delete
            // and addIntersection look for.
            problem.ADTPush(line);
            return new FDT[] { heap, problem, neighbours, output };
        } catch (Exception e) {
            Note.err(this, "error: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /*
     * Generates a set of random points, spread evenly over the four quadrants
     * of the area and returned in random order.
     */
    private java.awt.Point[] generatePoints() {
        // Draws nroPoints / 2 points in each quadrant of the maxX by maxY area, with corner values
        // set back by BUFFER from the midlines. It merges the four arrays and shuffles them so
        // consecutive pairs join points from different quadrants. Example: nroEdges 6 gives 3
        // points per quadrant, 12 in all, two per segment.
        int nroPoints = nroEdges;
        java.awt.Point[] finalPt;
        try {
            int midX = maxX / 2;
            int midY = maxY / 2;
            // Each quadrant gets half as many points as there are edges,
            // so the count must be even
            if (nroPoints % 2 == 1) {
                // Rounding up to even keeps nroPoints / 2 whole; an odd nroEdges of 5 yields 12
                // points.
                nroPoints++;
            }
            finalPt = new java.awt.Point[2 * nroPoints];
            // Generate the points quadrant by quadrant, keeping a buffer
            // between the quadrants.
            java.awt.Point[] squareOne = PointGenerator.generatePoints(BUFFER,
                    BUFFER, midX - BUFFER, midY - BUFFER, nroPoints / 2,
                    MIN_POINT_DIST, rnd);
            java.awt.Point[] squareTwo = PointGenerator.generatePoints(midX
                    + BUFFER, BUFFER, maxX, midY - BUFFER, nroPoints / 2,
                    MIN_POINT_DIST, rnd);
            java.awt.Point[] squareThree = PointGenerator.generatePoints(
                    BUFFER, midY + BUFFER, midX - BUFFER, maxY, nroPoints / 2,
                    MIN_POINT_DIST, rnd);
            java.awt.Point[] squareFour = PointGenerator.generatePoints(midX
                    + BUFFER, midY + BUFFER, maxX, maxY, nroPoints / 2,
                    MIN_POINT_DIST, rnd);
            // Put the results into one array
            int counter = 0;
            for (int i = 0; i < squareOne.length; i++) {
                finalPt[counter] = squareOne[i];
                counter++;
            }
            for (int i = 0; i < squareTwo.length; i++) {
                finalPt[counter] = squareTwo[i];
                counter++;
            }
            for (int i = 0; i < squareThree.length; i++) {
                finalPt[counter] = squareThree[i];
                counter++;
            }
            for (int i = 0; i < squareFour.length; i++) {
                finalPt[counter] = squareFour[i];
                counter++;
            }
        } catch (PointGenerator.IllegalConstraintsException e) {
            // Probably too short sides.
            Note.out(this, "Illegal constraints, could not generate points");
            return null;
        }
        // Without the shuffle, segments would be built from points of the same quadrant because
        // init pairs neighbouring array entries.
        return createPermutation(finalPt, rnd);
    }

    /**
     * Shuffles in place by swapping each element with a random position at or before it. Example:
     * at i = 3, nextInt(4) picks a slot among 0 to 3. The array passed in is the one returned.
     */
    private java.awt.Point[] createPermutation(java.awt.Point[] finalPt,
            Random rnd) {
        for (int i = 0; i < finalPt.length; i++) {
            int newPos = rnd.nextInt(i + 1);
            java.awt.Point temp = finalPt[newPos];
            finalPt[newPos] = finalPt[i];
            finalPt[i] = temp;
        }
        return finalPt;
    }

    /**
     * Plain Euclidean distance, e.g. (0,0) to (3,4) is 5.
     */
    private double pointPointDistance(java.awt.Point one, java.awt.Point two) {
        return Math.sqrt((one.getX() - two.getX()) * (one.getX() - two.getX())
                + (one.getY() - two.getY()) * (one.getY() - two.getY()));
    }

    /**
     * Divides twice the triangle area, taken from the cross product, by the base length AB, giving
     * the distance from C to the line through A and B. Example: A(0,0), B(10,0), C(3,4) give area
     * 40 and length 10, so 4.
     */
    private double pointLineDistance(java.awt.Point A, java.awt.Point B,
            java.awt.Point C) {
        // The area of the parallelogram under A, B, and C
        double area = Math.abs(((B.getX() - A.getX()) * (A.getY() - C.getY()))
                - ((A.getX() - C.getX()) * (B.getY() - A.getY())));
        // The length of the line from A to B
        double length = Math.sqrt((B.getX() - A.getX()) * (B.getX() - A.getX())
                + (B.getY() - A.getY()) * (B.getY() - A.getY()));
        return area / length;
    }

    /**
     * Draws the crossing of the segments of two endpoints for the learner. It returns quietly when
     * either point or segment is missing, both belong to the same segment, the segments do not
     * meet, or the pair was drawn before. Unlike the model check, it does not compare the crossing
     * with the sweep position.
     */
    private void addIntersection(Point pointA, Point pointB) {
        if (pointA == null || pointB == null) {
            return;
        }
        PolyLine lineA = (PolyLine) lineMap.get(pointA);
        PolyLine lineB = (PolyLine) lineMap.get(pointB);
        if (lineA == null || lineB == null || lineA == lineB) {
            return;
        }
        Point[] ptsA = lineA.getPoints();
        Point[] ptsB = lineB.getPoints();
        java.awt.Point newPoint = GeometryFunctions.segmentIntersection(ptsA[0],
                ptsA[1], ptsB[0], ptsB[1]);
        if (newPoint == null) {
            return;
        }
        // We found a new intersection
        Intersection i = new Intersection(newPoint, "("
                + pointA.getVisualizationString() + ","
                + pointB.getVisualizationString() + ")", lineA, lineB);
        // We check whether we have already added this intersection, if yes, we
        // abort the operation
        if (foundIntersections.contains(i)) {
            return;
        }
        // foundIntersections compares with Intersection.equals, so the same two lines in either
        // order count as one.
        foundIntersections.add(i);
        // We want to place the freshly found intersection under the current
        // sweep line
        if (problem.ADTPeek() == sweepLine.getObject()) {
            // Keeps the sweep line on top by slipping the intersection beneath it; otherwise the
            // sweep line would no longer be found on the stack top.
            Object temp = problem.ADTPop();
            problem.ADTPush(i);
            problem.ADTPush(temp);
        } else {
            problem.ADTPush(i);
        }

    }

    /**
     * Heap entry for a point, prioritised by position: three digits for maxY - y, then three for
     * x. Example: with maxY 300, (40,250) gets "050040". The padding keeps both parts fixed-width
     * for values 0 to 999, so the key's text order follows descending y, then ascending x.
     */
    public class PriorityPoint extends Point implements PrioritySupplied, Selectable {
		private static final long serialVersionUID = 7279204502134059511L;

		/**
		 * Built once in the constructor; setPriorityElement does not replace it.
		 */
		private Key priority;
        /**
         * Always 0, since setSelect does not store the timestamp it receives.
         */
        private long stamp;

        public PriorityPoint(Point2D c, String visualisationString) {
            super(c, visualisationString);
            setDraggable(true);
            // y is flipped against maxY so a point near the top gets a small first part and leaves
            // a min-heap earlier.
            String firstpart = createString(maxY - (int) c.getY());
            int x = (int) c.getX();
            String full = firstpart + createString(x);
            priority = new Key(full);
            stamp = 0;
        }

        /**
         * Pads to three digits: 7 becomes "007" and 42 becomes "042"; values of 100 or more are
         * written unpadded.
         */
        private String createString(int i) {
            if (i < 10) {
                return "00" + i;
            } else if (i < 100) {
                return "0" + i;
            } else {
                return "" + i;
            }
        }

        /**
         * Intentionally left with no effect, so the priority stays tied to the point's
         * coordinates.
         */
        public void setPriorityElement(MatrixComparable element) {
        }

        public MatrixComparable getPriorityElement() {
            return priority;
        }

        /**
         * Selection timestamps are ignored and getSelectionTime keeps returning 0.
         */
        public void setSelect(long timestamp) {
        }

        public long getSelectionTime() {
            return stamp;
        }

    }

    /**
     * Event point for a segment crossing; it keeps the two lines so handleIntersection can find
     * them in the neighbour table.
     */
    public class Intersection extends PriorityPoint {
		private static final long serialVersionUID = -3698909099692893256L;

		/**
		 * Slot 0 holds the first line passed to the constructor, slot 1 the second.
		 */
		private PolyLine[] lines = new PolyLine[2];
        
        public Intersection(Point2D c, String visualisationString, PolyLine a,
                PolyLine b) {
            super(c, visualisationString);
            lines[0] = a;
            lines[1] = b;
        }
        
        /**
         * Two intersections are equal when they refer to the same two line objects in either
         * order, whatever their coordinates or labels.
         */
        public boolean equals(Object o) {
            if (o instanceof Intersection) {
                Intersection temp = (Intersection) o;
                PolyLine[] tempLines = temp.getLines();
                return (lines[0] == tempLines[0] && lines[1] == tempLines[1])
                        || (lines[0] == tempLines[1] && lines[1] == tempLines[0]);
            }
            return false;
        }
        
        public PolyLine[] getLines() {
            return lines;
        }
    }

    /**
     * Learner's heap that moves the drawn sweep line to the y of the element at index 0 before
     * each delete.
     */
    public class ExBinHeap extends BinHeap implements DeleteEnabled {
		private static final long serialVersionUID = 2736173988925124065L;

		/**
		 * Always true, so deletes on this heap are always allowed.
		 */
		public boolean shouldDelete() {
            return true;
        }

        public CDT delete(Object key) {
            // Read before super.delete changes the heap, so the sweep line lands on the element
            // about to be removed.
            Point current = (Point) getObject(0);
            double[] dataX = new double[2];
            double[] dataY = new double[2];
            dataX[0] = 0;
            dataX[1] = maxX;
            dataY[0] = dataY[1] = current.getY();
            // The sweep line is replaced only while it is on top of the drawing stack; the pop,
            // swap and push play as one animation step.
            if (problem.ADTPeek() == sweepLine.getObject()) {
                PolyLine posLine = new PolyLine(dataX,dataY,"");
                posLine.setPaintingStyleDecorator(lineDecorator);
                Animator a = Animator.getActiveAnimator();
                a.startOperation();
                problem.ADTPop();
                sweepLine.setObject(posLine);
                problem.ADTPush(posLine);
                a.endOperation();
            }
            return super.delete(key);
        }
    }

    /**
     * Learner's neighbour table: each placement or removal checks the entries that become adjacent
     * and draws their crossings through addIntersection.
     */
    public class ExTable extends Table implements DeleteEnabled, CDT {

		private static final long serialVersionUID = -5029619654125194032L;

		public boolean shouldDelete() {
            return true;
        }

        /**
         * Puts e at the first slot and moves each entry one slot toward the end, then tests e
         * against the entry that held the first slot before.
         */
        public CDT insert(Object e) {
            // Insert at the front, shifting the rest one step forward
            int first = getFirst();
            int last = getLast();
            Object temp = e;
            Object old = getObject(first);
            // The value held at getLast is not carried past it, so the table keeps its length.
            for (int i = first; i <= last; i++) {
                Object ne = getObject(i);
                setObjectUnchecked(temp, i);
                temp = ne;
            }
            if (old != null) {
                addIntersection((Point) e, (Point) old);
            }
            return this;
        }

        // Stores the object without the neighbour checks of setObject
        public void setObjectUnchecked(Object e, int i) {
            // Bypasses the reordering and intersection checks in setObject; used for every raw
            // write in this class.
            super.setObject(e,i);
        }
        
        /**
         * When the first slot is empty, e goes to index 0 whatever i is. If e is already stored at
         * j, slots i and j are swapped and both positions are checked. Otherwise e is inserted at
         * i and later entries shift right up to the first empty slot. Example: [a,b,null] with
         * setObject(c,1) becomes [a,c,b].
         */
        public void setObject(Object e, int i) {
            if (e == null) {
                setObjectUnchecked(e,i);
            }
            if (getObject(getFirst()) == null) {
                setObjectUnchecked(e, 0);
            } else {
                int first = getFirst();
                int last = getLast();
                // Matches by identity, so a point already placed is moved, not duplicated.
                for (int j = first; j <= last; j++) {
                    if (getObject(j) == e) {
                        swap(i, j);
                        addIntersections(i);
                        addIntersections(j);
                        return;
                    }
                }
                // Each displaced entry moves one slot right until an empty slot absorbs the last
                // one.
                Object temp = e;
                int index = i;
                while (temp != null) {
                    Object move = getObject(index);
                    setObjectUnchecked(temp, index);
                    temp = move;
                    index++;
                }
                // Only the inserted position is checked; the shifted entries keep their relative
                // order and neighbours.
                addIntersections(i);
            }
        }

        /**
         * Tests the entry at i against its neighbours on either side; addIntersection ignores a
         * missing neighbour.
         */
        private void addIntersections(int i) {
            Point currentPoint = (Point) getObject(i);
            Point higherPoint = (Point) getObject(i - 1);
            Point lowerPoint = (Point) getObject(i + 1);
            addIntersection(currentPoint, higherPoint);
            addIntersection(currentPoint, lowerPoint);
            
        }

        /**
         * Removes key by shifting later entries one slot left and clearing the last slot, then
         * tests the two entries that now meet at the gap.
         */
        public CDT delete(Object key) {
            int first = getFirst();
            int last = getLast();
            Object old = getObject(first);
            // Stops at the first identity match or at getLast, whichever comes first.
            while (old != key && first < last) {
                first++;
                old = getObject(first);
            }
            // When the scan ends at getLast, that slot is cleared with no neighbour check, since
            // nothing lies after it.
            if (first == last) {
                setObjectUnchecked(null, first);
            } else {
                int temp = first;
                while (first < last) {
                    setObjectUnchecked(getObject(first + 1), first);
                    first++;
                }
                setObjectUnchecked(null, first);
                // The entry that moved into the removed slot and the one before it are now
                // adjacent.
                Point followingPoint = (Point) getObject(temp);
                Point lowerPoint = (Point) getObject(temp - 1);
                addIntersection(followingPoint, lowerPoint);
            }
            return this;
        }

        /**
         * Always null; lookups on this table find nothing.
         */
        public Object search(Object key) {
            return null;
        }

        /**
         * Always null; no copy of this table is produced here.
         */
        public CDT getNewInstance() {
            return null;
        }
    }

    /**
     * Append-only table of drawn intersections, matched with equals in a linear scan.
     */
    public class OwnTable extends Table {
        private int size = 0;
        
        public OwnTable() {
            super();
        }
        
        /**
         * Stores a at the next free index and grows the counted size; nothing is ever removed.
         */
        public void add(Object a) {
            setObject(a,size);
            size++;
        }
        
        /**
         * Null is never reported as contained; otherwise every stored index below size is compared
         * with a.equals.
         */
        public boolean contains(Object a) {
            if (a == null) {
                return false;
            }
            for (int i = 0; i < size; i++) {
                if (a.equals(getObject(i))) {
                    return true;
                }
            }
            return false;
        }
    }
    
    /**
     * Read by init when it creates the random generator, so the seed must be set before init runs
     * to take effect.
     */
    public void setSeed(long mySeed) {
    	seed = mySeed;
    }

    public long getSeed() {
    	return seed;
    }
    
    /**
     * The four titles in the order of the structures from init: priority queue, drawing area,
     * neighbour table and output list.
     */
    public String[] getStructureNames() {
    	ExerciseProperties p = ExerciseProperties.getInstance();
    	String[] names = new String[4];
    	
    	names[0] = p.get("LINESWEEP_PRIORITY_QUEUE_TITLE");
    	names[1] = p.get("LINESWEEP_AREA_TITLE");
    	names[2] = p.get("LINESWEEP_ADJACENCY_TABLE_TITLE");
    	names[3] = p.get("LINESWEEP_OUTPUT_LIST_TITLE");
    	
    	return names;
    }

	/**
	 * The learner's heap, neighbour table and output, in the same order as the three entries solve
	 * returns.
	 */
	public FDT[] getAnswer() {
		return new FDT[] {heap, neighbours, output};
	}


	/**
	 * Empty structures for the four panels, in the same order as the names and visualisations.
	 */
	public FDT[] getInitialStructures() {
		return new FDT[] {new ExBinHeap(), new SimpleStack(), new ExTable(), new LinkedListImpl()};
	}


	public String getDescription() {
		return "";
	}


	/**
	 * One visual type per structure, in the same order as getStructureNames.
	 */
	public String[] getStructureVisualisations() {
		return new String[] {
				"layered tree", 
				"2D", 
				"array",
				"list"
			};
	}

	public String[] getModelAnswerVisualisations() {
		return getStructureVisualisations();
	}

	

	/**
	 * Returns one configuration per structure in panel order: heap, drawing area, neighbour table,
	 * output list.
	 */
	public VisualTypeConf[] conf() {
		VisualTypeConf conf;
		
		conf = new VisualTypeConf();
		conf.enable("matrix.visual.VisualLayeredTree", 1);
		conf.enable("matrix.visual.VisualLayeredTree", 4);
		conf.enable("matrix.visual.VisualLayeredTreeComponent", 4);

		conf.enable("matrix.visual.VisualStruct", 4);
		conf.enable("matrix.visual.VisualStruct", 2);
		conf.enable("matrix.visual.VisualStruct", 1);
		
		VisualTypeConf conf1 = new VisualTypeConf();
		conf1.enable("matrix.visual.VisualArea$AreaVisualization", 4);
		conf1.enable("matrix.visual.VisualArea$AreaVisualization", 2);

		VisualTypeConf conf2 = new VisualTypeConf();
		conf2.enable("matrix.visual.VisualStruct", 4);
		conf2.enable("matrix.visual.VisualStruct", 2);
		conf2.enable("matrix.visual.VisualArrayComponent", 4);
		conf2.enable("matrix.visual.VisualArrayComponent", 1);

		VisualTypeConf conf3 = new VisualTypeConf();
		conf3.enable("matrix.visual.VisualList", 1);
		conf3.enable("matrix.visual.VisualList", 4);
		conf3.enable("matrix.visual.VisualKey", 1);
		
		return new VisualTypeConf[] {conf, conf1, conf2, conf3};
	}


	/**
	 * Model answer panels reuse the learner's titles.
	 */
	public String[] getModelAnswerNames() {
		return getStructureNames();
	}


	/**
	 * Lays the four panels out in two rows: entries 0 and 2 share one constraint object that
	 * continues the row, while 1 and 3 use GridBagConstraints.REMAINDER to end it. The heap and
	 * area form the first row, the table and list the second.
	 */
	public GridBagConstraints[] getConstraints() {

		Insets insets = new Insets(10, 10, 10, 10);
		GridBagConstraints[] cts = new GridBagConstraints[4];
		GridBagConstraints ct;
		
		ct = new GridBagConstraints();
		ct.insets = insets;
		ct.weightx = 1;
		
		cts[0] = ct;
		cts[2] = ct;
		
		ct = new GridBagConstraints();
		ct.insets = insets;
		ct.weightx = 1;
		ct.gridwidth = GridBagConstraints.REMAINDER;
		
		cts[1] = ct;
		cts[3] = ct;
		
		return cts;
	}


	/**
	 * Model answer panels use the same two-row layout.
	 */
	public GridBagConstraints[] getModelAnswerConstraints() {
		return getConstraints();
	}

	
	
}
