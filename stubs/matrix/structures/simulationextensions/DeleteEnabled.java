// Stand-in for the host framework's DeleteEnabled: a structure that lets the student delete.
package matrix.structures.simulationextensions;

public interface DeleteEnabled {
    boolean shouldDelete();
}
