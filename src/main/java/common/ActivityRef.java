package common;

/**
 * A reference to the screen or dialog a list reports its choices to.
 */
public final class ActivityRef {
    public final Object target;
    public final int kind;

    public ActivityRef(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
