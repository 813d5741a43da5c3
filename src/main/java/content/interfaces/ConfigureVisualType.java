package content.interfaces;

import matrix.simulation.VisualTypeConf;

/**
 * What the host enables on the view of each structure.
 */
public interface ConfigureVisualType {
    VisualTypeConf[] conf();
}
