// Stands for Flutter's MinMax finder: widens the bounds (minX, maxX, minY, maxY) by a point put
// through a 4x4 column-major transform, dividing by w unless the transform is affine.
package io.flutter.plugin.editing;

public class MinMax {
    private final boolean affine;
    private final double[] m;
    private final double[] minMax;

    public MinMax(boolean affine, double[] matrix, double[] minMax) {
        this.affine = affine;
        this.m = matrix;
        this.minMax = minMax;
    }

    public void inspect(double x, double y) {
        double w = affine ? 1 : 1 / (m[3] * x + m[7] * y + m[15]);
        double tx = (m[0] * x + m[4] * y + m[12]) * w;
        double ty = (m[1] * x + m[5] * y + m[13]) * w;
        if (tx < minMax[0]) {
            minMax[0] = tx;
        } else if (tx > minMax[1]) {
            minMax[1] = tx;
        }
        if (ty < minMax[2]) {
            minMax[2] = ty;
        } else if (ty > minMax[3]) {
            minMax[3] = ty;
        }
    }
}
