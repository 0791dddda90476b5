/*
 * A single-method interface whose release() lets go of what the implementer holds.
 */
package guards;

public interface ScopeGuard {
    void release();
}
