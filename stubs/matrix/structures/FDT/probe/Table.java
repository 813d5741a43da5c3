// Stand-in for the host framework's Table: an array of slots that grows to reach the slot set.
package matrix.structures.FDT.probe;

import matrix.structures.FDT.FDT;

public class Table implements FDT {
    private Object[] slots = new Object[0];

    public void setObject(Object e, int i) {
        if (i >= slots.length) {
            Object[] grown = new Object[i + 1];
            System.arraycopy(slots, 0, grown, 0, slots.length);
            slots = grown;
        }
        slots[i] = e;
    }

    // null outside getFirst()..getLast()
    public Object getObject(int i) {
        if (i < getFirst() || i > getLast()) {
            return null;
        }
        return slots[i];
    }

    public int getFirst() {
        return 0;
    }

    public int getLast() {
        return slots.length - 1;
    }

    // Works on the slots directly, so a subclass's setObject is not called
    public void swap(int i, int j) {
        Object temp = slots[i];
        slots[i] = slots[j];
        slots[j] = temp;
    }

    public String toString() {
        return java.util.Arrays.asList(slots).toString();
    }
}
