/*
 * Maps one or two points in place through a matrix, using only its scale and translation entries.
 */
package tr.norbelor.imeditor.image;

import android.graphics.Matrix;

public class MatrixUtils {
    public static void mapPoints(Matrix matrix, float[] points) {
        float[] values = new float[]{
                0, 0, 0,
                0, 0, 0,
                0, 0, 0};
        matrix.getValues(values);

        // Skew and perspective entries are ignored. With scale 2 and translation (10, 5), the
        // point (3, 4) becomes (16, 13).
        points[0] = points[0] * values[0] + values[2];
        points[1] = points[1] * values[4] + values[5];

        // Only an array of exactly four values gets its second point mapped.
        if (points.length == 4) {
            points[2] = points[2] * values[0] + values[2];
            points[3] = points[3] * values[4] + values[5];
        }
    }
}
