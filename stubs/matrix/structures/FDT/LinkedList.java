// Stand-in for the host framework's LinkedList: the type of a list structure.
package matrix.structures.FDT;

public interface LinkedList extends FDT {
}
