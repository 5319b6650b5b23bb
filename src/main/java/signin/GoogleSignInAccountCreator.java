/*
 * Rebuilds a GoogleSignInAccount from a Parcel. A header read gives the end position of the
 * object's data, then the loop reads one field header at a time and uses its field number to pick
 * which local to fill, skipping unknown numbers. After the loop the end position is checked and
 * all collected values are passed to the account constructor. Fields absent from the parcel keep
 * their defaults of null or 0.
 */
package signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import parcel.ParcelReader;

public final class GoogleSignInAccountCreator
  implements Parcelable.Creator
{

  public final Object createFromParcel(Parcel parcel)
  {
    int end = ParcelReader.readHeader(parcel);
    int versionCode = 0;
    String id = null;
    String idToken = null;
    long expirationTime = 0L;
    String obfuscatedIdentifier = null;
    String serverAuthCode = null;
    String displayName = null;
    String email = null;
    String familyName = null;
    String givenName = null;
    ArrayList grantedScopes = null;
    Uri photoUrl = null;

    int header;
    while (parcel.dataPosition() < end)
    {
      header = parcel.readInt();
      // Casting to char keeps only the low 16 bits of the header, which is the field number
      // compared below.
      switch((char)header)
      {
      // Unknown field numbers are skipped through ParcelReader rather than causing a failure.
      default:
        ParcelReader.skipField(parcel, header);
        break;

      case 1: // '\001'
        versionCode = ParcelReader.readInt(parcel, header);
        break;

      case 2: // '\002'
        id = ParcelReader.readString(parcel, header);
        break;

      case 3: // '\003'
        idToken = ParcelReader.readString(parcel, header);
        break;

      case 4: // '\004'
        // Field 4 is the email and 5 the display name, which is not the order of the constructor
        // arguments.
        email = ParcelReader.readString(parcel, header);
        break;

      case 5: // '\005'
        displayName = ParcelReader.readString(parcel, header);
        break;

      case 6: // '\006'
        photoUrl = ParcelReader.readParcelable(parcel, header, Uri.CREATOR);
        break;

      case 7: // '\007'
        serverAuthCode = ParcelReader.readString(parcel, header);
        break;

      case 8: // '\b'
        // The expiration time is read raw, so the field size is checked against 8 bytes first.
        ParcelReader.checkSize(parcel, header, 8);
        expirationTime = parcel.readLong();
        break;

      case 9: // '\t'
        obfuscatedIdentifier = ParcelReader.readString(parcel, header);
        break;

      case 10: // '\n'
        Parcelable.Creator<Scope> scopeCreator = Scope.CREATOR;
        int size = ParcelReader.readSize(parcel, header);
        int position = parcel.dataPosition();
        // A zero-size field leaves the scopes null; otherwise the position is reset to start plus
        // size so reading resumes right after this field whatever the list creation consumed.
        if(size == 0)
        {
          grantedScopes = null;
        } else
        {
          grantedScopes = parcel.createTypedArrayList(scopeCreator);
          parcel.setDataPosition(position + size);
        }
        break;

      case 11: // '\013'
        givenName = ParcelReader.readString(parcel, header);
        break;

      case 12: // '\f'
        familyName = ParcelReader.readString(parcel, header);
        break;
      }
    }

    ParcelReader.checkEnd(parcel, end);
    // Arguments are reordered here to match the constructor, independent of the field numbers.
    return new GoogleSignInAccount(versionCode, id, idToken, email, displayName, photoUrl, serverAuthCode, expirationTime, obfuscatedIdentifier, grantedScopes, givenName, familyName);
  }

  public final Object[] newArray(int size)
  {
    // Creates a typed GoogleSignInAccount array of the requested size for Parcelable array
    // unmarshalling.
    return new GoogleSignInAccount[size];
  }
}
