// Stand-in for the host framework's FDT: the type of every structure that the host shows.
package matrix.structures.FDT;

public interface FDT extends java.io.Serializable {
}
