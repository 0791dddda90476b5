package holders;

import results.ResultCallback;

/**
 * Something that holds the callback a result is delivered to.
 */
public interface CallbackHolder {
    ResultCallback callback();
}
