// Stand-in for the host framework's CDT: a structure that the student changes by insert and delete.
package matrix.structures.CDT;

import matrix.structures.FDT.FDT;

public interface CDT extends FDT {
    CDT insert(Object e);

    CDT delete(Object key);

    Object search(Object key);

    CDT getNewInstance();
}
