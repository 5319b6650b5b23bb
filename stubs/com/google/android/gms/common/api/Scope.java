// Stand-in for Play services' Scope: a named OAuth scope as api.status.ScopeCreator rebuilds it from
// a parcel (nothing reads its name, so it is not kept).
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import api.status.ScopeCreator;

public final class Scope implements Parcelable {
    public static final Parcelable.Creator<Scope> CREATOR = new ScopeCreator();

    public Scope(int versionCode, String scopeUri) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
