// Stand-in for the host framework's PrioritySupplied: an element that brings its own priority.
package matrix.structures.CDT.interfaces;

import matrix.structures.util.MatrixComparable;

public interface PrioritySupplied {
    void setPriorityElement(MatrixComparable element);

    MatrixComparable getPriorityElement();
}
