// Stand-in for the host framework's MatrixComparable: a key that the structures order by.
package matrix.structures.util;

public interface MatrixComparable extends Comparable {
}
