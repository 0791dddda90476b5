/*
 * Static helpers; illegalState always throws IllegalStateException with the message.
 */
package secureprefs;

/**
 * Shared checks.
 */
public final class Checks {
    private Checks() {
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
