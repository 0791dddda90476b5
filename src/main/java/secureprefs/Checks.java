package secureprefs;

/**
 * Shared checks and counts.
 */
public final class Checks {
    /** Platform views disposed so far. */
    public static int disposals;

    private Checks() {
    }

    public static void noteDisposal() {
        disposals++;
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
