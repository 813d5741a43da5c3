// Stand-in for the host framework's VirtualObject: a holder of one object. The owner and the name
// given to the constructor are not needed here.
package matrix.structures.memory;

public class VirtualObject {
    private Object object;

    public VirtualObject(Object object, Object owner, String name) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
