package content.exercises.sda.structures;

import java.awt.Rectangle;
import java.util.Vector;

import matrix.structures.FDT.FDT;

/**
 * A stack of the objects drawn on the area. The host draws them from the bottom up, so the top
 * item is drawn last.
 */
public class SimpleStack implements FDT {
    private static final long serialVersionUID = 1L;

    private Vector items = new Vector();
    private Rectangle bounds;

    public SimpleStack() {
    }

    public SimpleStack(Rectangle bounds) {
        this.bounds = bounds;
    }

    public void ADTPush(Object o) {
        items.add(o);
    }

    public Object ADTPop() {
        // An empty stack throws ArrayIndexOutOfBoundsException here, unlike ADTPeek, which gives
        // null.
        return items.remove(items.size() - 1);
    }

    // The top item, or null when the stack is empty
    public Object ADTPeek() {
        return items.isEmpty() ? null : items.lastElement();
    }

    // The items from the bottom to the top
    public Object[] toArray() {
        // The last element is the top, which the tests read as the sweep line.
        return items.toArray();
    }

    public String toString() {
        return items.toString();
    }
}
