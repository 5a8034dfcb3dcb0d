/*
 * Keeps the chosen theme index in the private preferences file "skinSetting" under the key
 * "skin_type" and maps it to a style resource. toggleSkin steps the stored index through the
 * themes and wraps around. getCurrentThemeRes falls back to the first theme when the stored index
 * is too large.
 */
package com.miroren.lottery.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.miroren.bigchar2.ui.R;

public class SkinManager {
    public final static int SKIN_NORMAL = 0;
    public final static int SKIN_NIGHT = 1;

    public SharedPreferences prefs;
    private Context context;
    public final static String PREFS_NAME = "skinSetting";

    /**
     * Array positions match the skin types: SKIN_NORMAL 0 selects normaltheme and SKIN_NIGHT 1
     * selects nighttheme.
     */
    private int[] themeResIds = {R.style.normaltheme, R.style.nighttheme};

    /**
     * 获取当前主题，类型越界时回退到第一个主题
     */
    public int getCurrentThemeRes() {
        int len = themeResIds.length;
        int type = getSkinType();
        if (type >= len) {
            type = 0;
        }
        return themeResIds[type];
    }

    public int getThemeResAt(int position) {
        return themeResIds[position];
    }

    public SkinManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getSkinType() {
        return prefs.getInt("skin_type", SKIN_NORMAL);
    }

    public boolean isNormalSkin() {
        return getSkinType() == SKIN_NORMAL;
    }

    public void setSkinType(int value) {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("skin_type", value);
        // commit writes synchronously; its boolean result is ignored.
        editor.commit();
    }

    /**
     * With two themes, 0 becomes 1 and 1 becomes 0. An out-of-range stored 5 becomes 6, and
     * getCurrentThemeRes then falls back to index 0.
     */
    public int toggleSkin() {
        int current = getSkinType();

        if (current == themeResIds.length - 1) {
            current = 0;
        } else {
            current++;
        }
        setSkinType(current);

        return getCurrentThemeRes();
    }
}
