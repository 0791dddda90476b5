package app.messaging;

/**
 * Read before parcels are parsed, so that this class is initialised first.
 */
public final class ParcelUtil {
    public static int marker;
}
