// Stand-in for the host framework's LinkedListImpl: a list of items in order.
package matrix.structures.FDT.probe;

import java.util.Vector;

import matrix.structures.FDT.LinkedList;

public class LinkedListImpl implements LinkedList {
    protected Vector items = new Vector();

    public Object[] toArray() {
        return items.toArray();
    }

    public String toString() {
        return items.toString();
    }
}
