package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Base of the community beans. A bean travels in Intents as a Parcelable that carries its
 * serialized form.
 */
public abstract class BaseBean implements Parcelable, Serializable {

    public String id = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        return id != null && id.length() > 0 && id.equals(((BaseBean) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    /** Creator of a bean class: reads back what writeToParcel wrote. */
    protected static class BeanCreator<T extends BaseBean> implements Parcelable.Creator<T> {
        private final Class<T> mClass;

        public BeanCreator(Class<T> clazz) {
            mClass = clazz;
        }

        @Override
        public T createFromParcel(Parcel source) {
            return mClass.cast(source.readSerializable());
        }

        @SuppressWarnings("unchecked")
        @Override
        public T[] newArray(int size) {
            return (T[]) java.lang.reflect.Array.newInstance(mClass, size);
        }
    }
}
