package content.interfaces;

/**
 * The titles of the model answer's structures.
 */
public interface ModelAnswerNames {
    String[] getModelAnswerNames();
}
