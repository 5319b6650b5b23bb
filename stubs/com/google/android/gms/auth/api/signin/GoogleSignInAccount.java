// Stand-in for Play services' GoogleSignInAccount: the signed-in account's fields; parcelled by
// signin.GoogleSignInAccountCreator.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.List;

import signin.GoogleSignInAccountCreator;

public class GoogleSignInAccount implements Parcelable {
    public static final Parcelable.Creator CREATOR = new GoogleSignInAccountCreator();

    public final int versionCode;
    public final String id;
    public final String idToken;
    public final String email;
    public final String displayName;
    public final Uri photoUrl;
    public final String serverAuthCode;
    public final long expirationTimeSecs;
    public final String obfuscatedIdentifier;
    public final List<Scope> grantedScopes;
    public final String givenName;
    public final String familyName;

    public GoogleSignInAccount(int versionCode, String id, String idToken, String email, String displayName,
                               Uri photoUrl, String serverAuthCode, long expirationTimeSecs,
                               String obfuscatedIdentifier, List<Scope> grantedScopes, String givenName,
                               String familyName) {
        this.versionCode = versionCode;
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.serverAuthCode = serverAuthCode;
        this.expirationTimeSecs = expirationTimeSecs;
        this.obfuscatedIdentifier = obfuscatedIdentifier;
        this.grantedScopes = grantedScopes != null ? grantedScopes : new ArrayList<Scope>();
        this.givenName = givenName;
        this.familyName = familyName;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public List<Scope> getGrantedScopes() {
        return grantedScopes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, versionCode);
        SafeParcelWriter.writeString(parcel, 2, id);
        SafeParcelWriter.writeString(parcel, 3, idToken);
        SafeParcelWriter.writeString(parcel, 4, email);
        SafeParcelWriter.writeString(parcel, 5, displayName);
        SafeParcelWriter.writeParcelable(parcel, 6, photoUrl, flags);
        SafeParcelWriter.writeString(parcel, 7, serverAuthCode);
        SafeParcelWriter.writeLong(parcel, 8, expirationTimeSecs);
        SafeParcelWriter.writeString(parcel, 9, obfuscatedIdentifier);
        SafeParcelWriter.writeTypedList(parcel, 10, grantedScopes);
        SafeParcelWriter.writeString(parcel, 11, givenName);
        SafeParcelWriter.writeString(parcel, 12, familyName);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
