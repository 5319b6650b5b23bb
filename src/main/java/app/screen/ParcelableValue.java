/*
 * Wraps one arbitrary value so it can cross a Parcel. writeToParcel writes it with
 * Parcel.writeValue, and CREATOR rebuilds it with readValue. The value must therefore be a type
 * that writeValue supports, such as the list given to the list constructor.
 */
package app.screen;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelableValue implements Parcelable {
    public final static Creator<ParcelableValue> CREATOR = new Creator<ParcelableValue>() {
        @Override
        public final ParcelableValue createFromParcel(Parcel in) {
            return new ParcelableValue(in);
        }

        @Override
        public final ParcelableValue[] newArray(int size) {
            return new ParcelableValue[size];
        }
    };
    public Object value;

    public ParcelableValue(Parcel in) {
        this.value = in.readValue(Object.class.getClassLoader());
    }

    public ParcelableValue(ArrayList arrayList) {
        value = arrayList;
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.value);
    }
}
