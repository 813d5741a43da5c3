// Stand-in for the host framework's Selectable: an item that the student can select.
package matrix.structures.simulationextensions;

public interface Selectable {
    void setSelect(long timestamp);

    long getSelectionTime();
}
