/*
 * Receives a result, or a failure given as an object, a Status or an ErrorInfo.
 */
package results;

import com.google.android.gms.common.api.Status;

import status.ErrorInfo;

public interface ResultCallback {
    void onResult(DataResult result);

    void onFailure(Object error);

    void onFailure(Status status);

    void onFailure(ErrorInfo error);
}
