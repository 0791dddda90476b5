package status;

/**
 * An error reported to a ResultCallback.
 */
public interface ErrorInfo {
}
