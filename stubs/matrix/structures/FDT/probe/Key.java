// Stand-in for the host framework's Key: a string key compared character by character.
package matrix.structures.FDT.probe;

import matrix.structures.util.MatrixComparable;

public class Key implements MatrixComparable {
    private String key;

    public Key(String key) {
        this.key = key;
    }

    public int compareTo(Object o) {
        String other = ((Key) o).key;
        int n = Math.min(key.length(), other.length());
        for (int i = 0; i < n; i++) {
            if (key.charAt(i) != other.charAt(i)) {
                return key.charAt(i) - other.charAt(i);
            }
        }
        return key.length() - other.length();
    }
}
