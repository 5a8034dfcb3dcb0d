// Stand-in for the old Android support library (com.android.support, not in the offline repository): the
// daimajia slider 1.1.5 (DiscTwoFragment's poster slider) was built against it. Only the members the slider calls.
package android.support.v4.os;

import android.os.Parcel;

public interface ParcelableCompatCreatorCallbacks<T> {
    T createFromParcel(Parcel in, ClassLoader loader);

    T[] newArray(int size);
}
