// Stands for the Play services class holding the cloud messaging api's features.
package i5;

public final class g_2 {
    public static final j5.c_2[] b = new j5.c_2[0];
}
