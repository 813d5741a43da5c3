package content.interfaces;

import java.awt.GridBagConstraints;

/**
 * Where the host places each structure.
 */
public interface LayoutExercise {
    GridBagConstraints[] getConstraints();

    GridBagConstraints[] getModelAnswerConstraints();
}
