// Stand-in for the host framework's Note: messages led by the class name of their source.
package matrix.util;

public class Note {
    public static void out(Object source, String text) {
        System.out.println(source.getClass().getSimpleName() + ": " + text);
    }

    public static void err(Object source, String text) {
        System.err.println(source.getClass().getSimpleName() + ": " + text);
    }
}
