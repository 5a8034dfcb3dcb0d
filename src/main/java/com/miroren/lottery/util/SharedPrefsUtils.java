/*
 * Reads and writes the application's default SharedPreferences through one static instance that
 * every method creates lazily on first use. Getters return false, 0 or an empty string when a key
 * is absent, unless an OrDefault variant supplies the fallback, and each put method writes one key
 * with commit.
 */
package com.miroren.lottery.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.miroren.bigchar2.ui.LingLingApplication;

public class SharedPrefsUtils {

	/**
	 * Set once and shared by all methods; the ctx arguments never change which preferences file is
	 * used.
	 */
	private static SharedPreferences prefs;
	
	public static Boolean getBoolean(Context ctx, String name)
	{
		if(prefs == null)
			initPrefs(ctx);
		
		// A value stored under the same key with another type makes the getter throw
		// ClassCastException.
		return prefs.getBoolean(name, false);
	}
	
	public static Boolean getBooleanOrDefault(Context ctx, String key, boolean defVal)
	{
		if(prefs == null)
			initPrefs(ctx);
		
		return prefs.getBoolean(key, defVal);
	}
	public static Float getFloat(Context ctx, String name)
	{
		if(prefs == null)
			initPrefs(ctx);
		
		return Float.valueOf((prefs.getFloat(name, 0)));
	}
	
	public static int getInt(Context ctx, String key)
	{
		if(prefs == null)
			initPrefs(ctx);
		
		return prefs.getInt(key, 0);
	}
	
	public static int getIntOrDefault(Context ctx, String key, int defVal)
	{
		if(prefs == null)
			initPrefs(ctx);
		
		return prefs.getInt(key, defVal);
	}
	
	
	public static String getString(Context ctx, String name)
	{
		if(prefs == null)
			initPrefs(ctx);
		
		return prefs.getString(name, "");
	}
	
	public static String getStringOrDefault(Context ctx, String name, String defVal)
	{
		if(prefs == null)
			initPrefs(ctx);
		
		return prefs.getString(name, defVal);
	}
	
	public static long getLong(Context ctx, String name) {
		if(prefs == null)
			initPrefs(ctx);
		
		return prefs.getLong(name, 0);
	}
	
	private static void initPrefs(Context ctx) {
		
		if(prefs == null)
		{
			// Built from the application instance, not ctx, so the file is the same whatever
			// context the caller passes.
			prefs = PreferenceManager.getDefaultSharedPreferences(LingLingApplication.getInstance());
		}
	}
	
	public static void putBoolean2(Context ctx, String name, boolean val) {
		if(prefs == null)
			initPrefs(ctx);
		
		// commit writes to disk synchronously on the calling thread, and its success flag is
		// discarded.
		prefs.edit().putBoolean(name, val).commit();
	}
	
	public static void putFloat2(Context ctx, String name, float val) {
		if(prefs == null)
			initPrefs(ctx);
		
		prefs.edit().putFloat(name, val).commit();
	}
	
	public static void putInt2(Context ctx, String name, int val) {
		if(prefs == null)
			initPrefs(ctx);
		
		prefs.edit().putInt(name, val).commit();
	}
	
	public static void putString2(Context ctx, String name, String val) {
		if(prefs == null)
			initPrefs(ctx);
		
		prefs.edit().putString(name, val).commit();
	}
	
	public static void putLong2(Context ctx, String name, long val) {
		if(prefs == null)
			initPrefs(ctx);
		
		prefs.edit().putLong(name, val).commit();
	}
}
