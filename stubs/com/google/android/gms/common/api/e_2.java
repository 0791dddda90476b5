// Stands for the Play services parcelable that IRegisterCallback carries after the status and string.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

public final class e_2 implements Parcelable {
    public static final Creator<e_2> CREATOR = new Creator<e_2>() {
        @Override
        public e_2 createFromParcel(Parcel source) {
            return new e_2();
        }

        @Override
        public e_2[] newArray(int size) {
            return new e_2[size];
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
