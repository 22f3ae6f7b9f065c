/*
 * Tells whether a string is non-null and holds more than spaces or control characters.
 */
package tr.norbelor.imeditor.image;

public class StringUtils {
    public static boolean isNotBlank(String text) {
        return text != null && text.trim().length() > 0;
    }
}
