// Stand-in for Play services' GoogleSignInAccount: a signed-in account as
// signin.GoogleSignInAccountCreator rebuilds it from a parcel (nothing reads its fields, so none
// is kept).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import java.util.List;

public class GoogleSignInAccount implements Parcelable {

    public GoogleSignInAccount(int versionCode, String id, String idToken, String email, String displayName,
                               Uri photoUrl, String serverAuthCode, long expirationTimeSecs,
                               String obfuscatedIdentifier, List<Scope> grantedScopes, String givenName,
                               String familyName) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
