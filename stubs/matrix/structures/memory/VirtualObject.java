// Stand-in for the host framework's VirtualObject: a named holder of one object. The owner given
// to the constructor is not needed here.
package matrix.structures.memory;

public class VirtualObject {
    private Object object;
    private String name;

    public VirtualObject(Object object, Object owner, String name) {
        this.object = object;
        this.name = name;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String toString() {
        return name + ": " + object;
    }
}
