/*
 * Loads the exercise texts from the exercise.properties resource beside this class on first use
 * and serves them by key from one shared, lazily created instance.
 */
package content;

import java.io.InputStream;
import java.util.Properties;

import matrix.util.Note;

/**
 * The texts of the exercises, read once from exercise.properties beside this class.
 */
public class ExerciseProperties {
    private static ExerciseProperties instance;
    private Properties texts = new Properties();

    private ExerciseProperties() {
        try {
            InputStream in = ExerciseProperties.class.getResourceAsStream("exercise.properties");
            texts.load(in);
            in.close();
        } catch (Exception e) {
            // A missing or unreadable resource is only logged, and the instance is still made, so
            // get returns null for any key that was not loaded.
            Note.err(this, "Cannot read exercise.properties: " + e);
        }
    }

    public static synchronized ExerciseProperties getInstance() {
        if (instance == null) {
            instance = new ExerciseProperties();
        }
        return instance;
    }

    public String get(String key) {
        return texts.getProperty(key);
    }
}
