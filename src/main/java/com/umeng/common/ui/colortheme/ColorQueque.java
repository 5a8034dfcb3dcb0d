/*
 * Looks up a colour or drawable by name for the theme style named in Constants.theme. resolve
 * builds a fresh theme from that style on each call and resolves the attribute of the same name.
 * getColor and getDrawable use that result, and fall back to the resource of that name when the
 * attribute or style is missing or does not resolve.
 */
package com.umeng.common.ui.colortheme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.ResFinder;

/**
 * Colours and drawables by name for the current theme ({@link Constants#theme}): a theme attribute
 * of that name is resolved in the theme; without one, the colour or drawable resource of that
 * name is used.
 */
public final class ColorQueque {

    private ColorQueque() {
    }

    private static TypedValue resolve(String name) {
        Context context = ResFinder.getApplicationContext();
        Resources res = context.getResources();
        int attr = res.getIdentifier(name, "attr", context.getPackageName());
        int style = res.getIdentifier(Constants.theme, "style", context.getPackageName());
        // A zero identifier means the package has no such attribute or style, so the callers fall
        // back to plain resources.
        if (attr == 0 || style == 0) {
            return null;
        }
        Resources.Theme theme = res.newTheme();
        theme.applyStyle(style, true);
        TypedValue value = new TypedValue();
        // The true argument follows references, so value carries either a resource id or inline
        // data.
        return theme.resolveAttribute(attr, value, true) ? value : null;
    }

    public static int getColor(String name) {
        Context context = ResFinder.getApplicationContext();
        TypedValue value = resolve(name);
        if (value != null) {
            // A reference gives a non-zero resourceId; a literal colour such as #FF0000 set in the
            // theme arrives in data with resourceId 0.
            return value.resourceId != 0 ? context.getResources().getColor(value.resourceId) : value.data;
        }
        int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
        // Returns 0, a fully transparent colour, when neither an attribute nor a colour resource
        // exists.
        return id == 0 ? 0 : context.getResources().getColor(id);
    }

    public static Drawable getDrawable(String name) {
        Context context = ResFinder.getApplicationContext();
        TypedValue value = resolve(name);
        if (value != null) {
            return value.resourceId != 0 ? context.getResources().getDrawable(value.resourceId)
                    : new ColorDrawable(value.data);
        }
        return ResFinder.getDrawable(name);
    }
}
