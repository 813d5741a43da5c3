// Stand-in for the host framework's BinHeap: a binary min-heap in an array, ordered by the
// elements' priority elements. Slot 0 holds the minimum.
package matrix.structures.CDT.probe;

import java.util.Vector;

import matrix.structures.CDT.CDT;
import matrix.structures.CDT.interfaces.PrioritySupplied;

public class BinHeap implements CDT {
    private Vector items = new Vector();

    public Object getObject(int i) {
        if (i < 0 || i >= items.size()) {
            return null;
        }
        return items.get(i);
    }

    public CDT insert(Object e) {
        ADTinsert(e);
        return this;
    }

    public void ADTinsert(Object e) {
        items.add(e);
        siftUp(items.size() - 1);
    }

    public Object ADTdeleteMin() {
        if (items.isEmpty()) {
            return null;
        }
        Object min = items.get(0);
        removeAt(0);
        return min;
    }

    public boolean ADTIsEmpty() {
        return items.isEmpty();
    }

    public CDT delete(Object key) {
        int i = items.indexOf(key);
        if (i >= 0) {
            removeAt(i);
        }
        return this;
    }

    public Object search(Object key) {
        int i = items.indexOf(key);
        return i < 0 ? null : items.get(i);
    }

    public CDT getNewInstance() {
        return new BinHeap();
    }

    private void removeAt(int i) {
        Object last = items.remove(items.size() - 1);
        if (i < items.size()) {
            items.set(i, last);
            siftDown(i);
            siftUp(i);
        }
    }

    private boolean less(int i, int j) {
        PrioritySupplied a = (PrioritySupplied) items.get(i);
        PrioritySupplied b = (PrioritySupplied) items.get(j);
        return a.getPriorityElement().compareTo(b.getPriorityElement()) < 0;
    }

    private void swap(int i, int j) {
        Object temp = items.get(i);
        items.set(i, items.get(j));
        items.set(j, temp);
    }

    private void siftUp(int i) {
        while (i > 0 && less(i, (i - 1) / 2)) {
            swap(i, (i - 1) / 2);
            i = (i - 1) / 2;
        }
    }

    private void siftDown(int i) {
        while (true) {
            int child = 2 * i + 1;
            if (child >= items.size()) {
                return;
            }
            if (child + 1 < items.size() && less(child + 1, child)) {
                child++;
            }
            if (!less(child, i)) {
                return;
            }
            swap(i, child);
            i = child;
        }
    }

    public String toString() {
        return items.toString();
    }
}
