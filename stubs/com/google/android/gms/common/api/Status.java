// Stand-in for Play services' Status (shrunk fields: b = status code, c = message): an outcome as
// api.status.StatusCreator rebuilds it from a parcel.
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {
    public final int b;
    public final String c;

    public Status(int versionCode, int statusCode, String statusMessage, PendingIntent pendingIntent, l5.b_2 connectionResult) {
        this.b = statusCode;
        this.c = statusMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
