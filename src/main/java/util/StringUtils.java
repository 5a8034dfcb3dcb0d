package util;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** A value worth storing: not empty and not only blanks. */
    public static boolean isValid(String s) {
        return s != null && s.trim().length() > 0;
    }
}
