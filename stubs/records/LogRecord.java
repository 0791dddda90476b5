// Stands for Play services' TelemetryData: one event for the log service.
package records;

import android.os.Parcel;
import android.os.Parcelable;

public class LogRecord implements Parcelable {
    public final String event;

    public LogRecord(String event) {
        this.event = event;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(event);
    }
}
