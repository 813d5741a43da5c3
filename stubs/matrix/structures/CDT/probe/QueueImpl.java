// Stand-in for the host framework's QueueImpl: a list that items join at its end.
package matrix.structures.CDT.probe;

import matrix.structures.FDT.probe.LinkedListImpl;

public class QueueImpl extends LinkedListImpl {
    public void ADTEnqueue(Object e) {
        items.add(e);
    }
}
