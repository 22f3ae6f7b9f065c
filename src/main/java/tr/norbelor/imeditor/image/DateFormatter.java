/*
 * A new SimpleDateFormat on each call means no formatter state is shared between threads;
 * Locale.US keeps digits and names the same on every device.
 */
package tr.norbelor.imeditor.image;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
    /**
     * Formats the date with a SimpleDateFormat pattern, for example "yyyyMMddHHmmss".
     */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
