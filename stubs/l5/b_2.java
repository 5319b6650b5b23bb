// Stand-in for Play services' ConnectionResult under its shrunk name: CREATOR reads an error code,
// its resolution intent and message from the field-tagged format (nothing reads them after, so
// none is kept).
package l5;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class b_2 implements Parcelable {
    /**
     * Keeps none of its arguments, unlike Play services' ConnectionResult, which stores the error
     * code, resolution and message for its getters.
     */
    public b_2(int versionCode, int errorCode, PendingIntent resolution, String message) {
    }

    public static final Parcelable.Creator<b_2> CREATOR = new Parcelable.Creator<b_2>() {
        @Override
        public b_2 createFromParcel(Parcel parcel) {
            int end = ParcelReader.readHeader(parcel);
            int versionCode = 0;
            int errorCode = 0;
            PendingIntent resolution = null;
            String message = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                switch (ParcelReader.fieldId(header)) {
                    case 1:
                        versionCode = ParcelReader.readInt(parcel, header);
                        break;
                    case 2:
                        errorCode = ParcelReader.readInt(parcel, header);
                        break;
                    case 3:
                        resolution = ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
                        break;
                    case 4:
                        message = ParcelReader.readString(parcel, header);
                        break;
                    default:
                        ParcelReader.skipField(parcel, header);
                        break;
                }
            }
            ParcelReader.checkEnd(parcel, end);
            return new b_2(versionCode, errorCode, resolution, message);
        }

        @Override
        public b_2[] newArray(int size) {
            return new b_2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, unlike Play services' ConnectionResult, which writes its fields in the same
     * field-tagged format that CREATOR reads.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
