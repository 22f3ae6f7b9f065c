/*
 * Lets a finally block close a stream without a nested try. Only IOException is caught; other
 * exceptions from close still propagate.
 */
package tr.norbelor.imeditor.image;

import java.io.Closeable;
import java.io.IOException;

public class StreamCloser {
    /**
     * Closes the stream if there is one; a failure to close is printed and otherwise ignored.
     */
    public static void close(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
