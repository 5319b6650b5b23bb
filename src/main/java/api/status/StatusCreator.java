/*
 * Rebuilds a Status from a Parcel field by field, looping until the data position reaches the end
 * value from p5.b_2.j. It then passes that end to p5.b_2.e before calling the five-argument Status
 * constructor.
 */
package api.status;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = p5.b_2.j(parcel);
        String message = null;
        PendingIntent pendingIntent = null;
        l5.b_2 result = null;
        int versionCode = 0;
        int code = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits select the field: 1 code, 2 message, 3 PendingIntent, 4 the l5.b_2
            // value, 1000 versionCode; a header of 0x000403E8, for example, casts to 1000, and any
            // other id goes to p5.b_2.i.
            char fieldId = (char) readInt;
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            if (fieldId != 1000) {
                                p5.b_2.i(parcel, readInt);
                            } else {
                                versionCode = p5.b_2.g(parcel, readInt);
                            }
                        } else {
                            // Ids 3 and 4 pass the matching CREATOR to p5.b_2.b.
                            result = p5.b_2.b(parcel, readInt, l5.b_2.CREATOR);
                        }
                    } else {
                        pendingIntent = p5.b_2.b(parcel, readInt, PendingIntent.CREATOR);
                    }
                } else {
                    message = p5.b_2.c(parcel, readInt);
                }
            } else {
                code = p5.b_2.g(parcel, readInt);
            }
        }
        p5.b_2.e(parcel, end);
        // Absent fields keep their defaults: 0 for both ints, null for the message, intent and
        // l5.b_2 value.
        return new Status(versionCode, code, message, pendingIntent, result);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Status[size];
    }
}
