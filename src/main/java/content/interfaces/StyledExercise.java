package content.interfaces;

/**
 * The views the host draws each structure in.
 */
public interface StyledExercise {
    String[] getStructureVisualisations();

    String[] getModelAnswerVisualisations();
}
