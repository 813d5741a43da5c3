package content.interfaces;

import matrix.structures.FDT.FDT;

/**
 * The exercise as the host simulates it: the structures the student works on, the student's
 * answer and the model answer it is held against.
 */
public interface SimulationExerciseModel extends java.io.Serializable {
    FDT[] init();

    FDT[] solve();

    FDT[] makeModelAnswer();

    FDT[] getAnswer();

    FDT[] getInitialStructures();

    String[] getStructureNames();

    String getDescription();

    /**
     * Call this before init, since two exercises given the same seed build equal areas.
     */
    void setSeed(long seed);

    long getSeed();
}
