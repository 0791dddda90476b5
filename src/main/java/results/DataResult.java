package results;

/**
 * A result value delivered to a ResultCallback.
 */
public interface DataResult {
}
