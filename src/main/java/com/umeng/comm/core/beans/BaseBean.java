/*
 * Makes every subclass Parcelable by reflection. writeToParcel writes each public, non-static,
 * non-final field with Parcel.writeValue, and a BeanCreator made for the class reads the values
 * back in the same order into a new instance. Equality and hashing go by id alone.
 */
package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the community beans. A bean travels in Intents as a Parcelable: its public instance
 * fields are written in declaration order (superclass first) and read back the same way.
 */
public abstract class BaseBean implements Parcelable {

    public String id = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            for (Field field : fields(getClass())) {
                // writeValue accepts only types Parcel knows how to write; a field value of any
                // other type makes it throw.
                dest.writeValue(field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        // Two distinct beans whose ids are both empty or null are never equal, yet they hash
        // alike, which the equals and hashCode contract allows.
        return !TextUtils.isEmpty(id) && id.equals(((BaseBean) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        // Superclass fields come first, so id is always the first value. The reader calls this
        // same method, so both sides agree on the order.
        if (clazz.getSuperclass() != null && BaseBean.class.isAssignableFrom(clazz.getSuperclass())) {
            list.addAll(fields(clazz.getSuperclass()));
        }
        for (Field field : clazz.getDeclaredFields()) {
            int mod = field.getModifiers();
            // Final fields are skipped, so after reading they keep whatever the no-argument
            // constructor gives them.
            if (Modifier.isPublic(mod) && !Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
                list.add(field);
            }
        }
        return list;
    }

    /** Creator of a bean class: reads back what writeToParcel wrote. */
    protected static class BeanCreator<T extends BaseBean> implements Parcelable.Creator<T> {
        private final Class<T> mClass;

        public BeanCreator(Class<T> clazz) {
            mClass = clazz;
        }

        @Override
        public T createFromParcel(Parcel source) {
            try {
                // Needs an accessible no-argument constructor; without one, the wrapper exception
                // below is thrown.
                T bean = mClass.newInstance();
                for (Field field : fields(mClass)) {
                    // The bean class's loader lets nested beans, and lists holding them, be
                    // rebuilt.
                    field.set(bean, source.readValue(mClass.getClassLoader()));
                }
                return bean;
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + mClass.getName(), e);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public T[] newArray(int size) {
            return (T[]) java.lang.reflect.Array.newInstance(mClass, size);
        }
    }
}
