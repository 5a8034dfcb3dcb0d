/*
 * Holds fixed, fully opaque ARGB swatch colours and, in DEFAULT, the pen colour a new drawing
 * starts with.
 */
package com.privanix.paintpad.utils;

/** Default swatch colours of the paint pad. */
public class PaintConstants {
    public static final int COLOR1 = 0xFFFF0000;
    public static final int COLOR2 = 0xFFFF8C00;
    public static final int COLOR3 = 0xFFFFD700;
    public static final int COLOR4 = 0xFF00A000;
    public static final int COLOR5 = 0xFF0000FF;
    public static final int COLOR6 = 0xFF8A2BE2;
    public static final int COLOR7 = 0xFF000000;
    public static final int COLOR8 = 0xFF808080;
    public static final int COLORWHITE = 0xFFFFFFFF;

    public static class DEFAULT {
        /**
         * Aliases COLOR1, so changing that swatch also changes the default pen.
         */
        public static final int PEN_COLOR = COLOR1;
    }
}
