/*
 * Tests whether every bit of a flag mask is set in a value.
 */
package tr.norbelor.imeditor.image;

public class BitUtils {
    public static boolean hasFlags(int value, int flags) {
        // Value 6 with flags 4 gives true, flags 12 gives false, and flags 0 always gives true.
        return ((value & flags) == flags);
    }
}
