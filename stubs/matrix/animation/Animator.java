// Stand-in for the host framework's Animator: brackets the changes of one animation step and
// counts the finished steps.
package matrix.animation;

public class Animator {
    private static Animator active = new Animator();
    private int steps = 0;

    public static Animator getActiveAnimator() {
        return active;
    }

    public void startOperation() {
    }

    public void endOperation() {
        steps++;
    }

    public int getSteps() {
        return steps;
    }
}
