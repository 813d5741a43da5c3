// Stand-in for the host framework's VisualTypeConf: records which visual classes are enabled
// with which flags.
package matrix.simulation;

import java.util.Vector;

public class VisualTypeConf {
    private Vector enabled = new Vector();

    public void enable(String className, int flags) {
        enabled.add(className + ":" + flags);
    }
}
