// Stands for the Play services parcelable that IRegisterCallback carries after the status and string.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

public final class CallbackPayload implements Parcelable {
    public static final Creator<CallbackPayload> CREATOR = new Creator<CallbackPayload>() {
        @Override
        public CallbackPayload createFromParcel(Parcel source) {
            return new CallbackPayload();
        }

        @Override
        public CallbackPayload[] newArray(int size) {
            return new CallbackPayload[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
