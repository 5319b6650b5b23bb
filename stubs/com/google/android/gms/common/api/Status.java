// Stand-in for Play services' Status (shrunk fields: b = status code, c = message): an outcome
// code with its message, resolution and connection result; parcelled by api.status.StatusCreator.
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import api.status.StatusCreator;

public final class Status implements Parcelable {
    public static final Parcelable.Creator CREATOR = new StatusCreator();

    public final int a;
    public final int b;
    public final String c;
    public final PendingIntent d;
    public final l5.b_2 e;

    public Status(int versionCode, int statusCode, String statusMessage, PendingIntent pendingIntent, l5.b_2 connectionResult) {
        this.a = versionCode;
        this.b = statusCode;
        this.c = statusMessage;
        this.d = pendingIntent;
        this.e = connectionResult;
    }

    public Status(int statusCode, String statusMessage) {
        this(1, statusCode, statusMessage, null, null);
    }

    public int getStatusCode() {
        return b;
    }

    public String getStatusMessage() {
        return c;
    }

    public boolean isSuccess() {
        return b <= 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, b);
        SafeParcelWriter.writeString(parcel, 2, c);
        SafeParcelWriter.writeParcelable(parcel, 3, d, flags);
        SafeParcelWriter.writeParcelable(parcel, 4, e, flags);
        SafeParcelWriter.writeInt(parcel, 1000, a);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + b + ", message=" + c + "}";
    }
}
