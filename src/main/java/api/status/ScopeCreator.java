/*
 * Rebuilds a Scope from a Parcel for the Parcelable.Creator contract. It reads tagged fields until
 * the data position reaches the end value from p5.b_2.j, then passes that end to p5.b_2.e before
 * constructing the Scope.
 */
package api.status;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ScopeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = p5.b_2.j(parcel);
        int code = 0;
        String value = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps the header's low 16 bits as the field id: id 1 fills code, id 2
            // fills value, and any other id goes to p5.b_2.i; fields never seen stay 0 and null.
            char fieldId = (char) readInt;
            if (fieldId != 1) {
                if (fieldId != 2) {
                    p5.b_2.i(parcel, readInt);
                } else {
                    value = p5.b_2.c(parcel, readInt);
                }
            } else {
                code = p5.b_2.g(parcel, readInt);
            }
        }
        p5.b_2.e(parcel, end);
        return new Scope(code, value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Scope[size];
    }
}
