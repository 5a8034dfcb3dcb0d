// Stand-in for the Android support library (com.android.support, not served by any registry here): the members
// that the served slider library 1.1.5 calls, handed on to the framework APIs that replaced them.
package android.support.v4.os;

import android.os.Parcel;

public interface ParcelableCompatCreatorCallbacks<T> {
    T createFromParcel(Parcel in, ClassLoader loader);

    T[] newArray(int size);
}
