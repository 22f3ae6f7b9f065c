/*
 * Plane geometry helpers over float points: direction angles in degrees, optionally snapped to a
 * step and kept non-negative, and Euclidean distances.
 */
package tr.norbelor.imeditor.image;

public class GeometryUtils {


    public static double angleBetween(float[] point1, float[] point2) {
        return snappedAngle(point1[0], point1[1], point2[0], point2[1], 0);
    }

    public static double snappedAngle(float x1, float y1, float x2, float y2, float stepDegrees) {
        if (x1 == x2 && y1 == y2) return 0;
        // The arguments are (dx, dy), so 0° means point1 lies along +y from point2 and 90° means
        // it lies along +x.
        double angle = Math.atan2(x1 - x2, y1 - y2);
        if (stepDegrees > 0) {
            // Rounds to the nearest step: 100° with a 45° step becomes 2 × 45 = 90°.
            return normalizeDegrees(Math.round(toDegrees(angle) / stepDegrees) * stepDegrees);
        } else {
            return normalizeDegrees(toDegrees(angle));
        }
    }

    public static double distanceBetween(float[] point1, float[] point2) {
        return distance(point1[0], point1[1], point2[0], point2[1]);
    }

    public static double distance(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    public static double normalizeDegrees(double angle) {
        if (angle < 0) {
            // -90 becomes 270, while -360 gives 360 rather than 0.
            return angle % -360 + 360;
        } else {
            return angle % 360;
        }
    }

    public static double toDegrees(double radians) {
        return radians * (180 / Math.PI);
    }
}
