// Stand-in for Play services' SafeParcelReader under its shrunk name: hands on to parcel.ParcelReader.
package p5;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class b_2 {
    private b_2() {
    }

    public static int j(Parcel parcel) {
        return ParcelReader.readHeader(parcel);
    }

    public static void i(Parcel parcel, int header) {
        ParcelReader.skipField(parcel, header);
    }

    public static int g(Parcel parcel, int header) {
        return ParcelReader.readInt(parcel, header);
    }

    public static String c(Parcel parcel, int header) {
        return ParcelReader.readString(parcel, header);
    }

    public static <T extends Parcelable> T b(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return ParcelReader.readParcelable(parcel, header, creator);
    }

    /**
     * An end that does not match throws IllegalArgumentException in this stub, unlike Play
     * services' SafeParcelReader, which throws its own ParseException.
     */
    public static void e(Parcel parcel, int end) {
        ParcelReader.checkEnd(parcel, end);
    }
}
