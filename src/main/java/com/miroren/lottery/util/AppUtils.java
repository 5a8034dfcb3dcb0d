/*
 * Static helpers for input checks, text cleanup, a clock-based time window and object storage in
 * the app's private files directory. The validators are independent checks, while
 * filterSensitiveWords reads an override pattern from ConfigManager and isInTimeWindow reads its
 * start and end times from TimeConfig on every call. writeObjectToFile and readObjectFromFile form
 * a pair: an object saved by Java serialization under a name in getFilesDir() is read back under
 * the same name, and deleteFile removes that file.
 */
package com.miroren.lottery.util;

import android.content.Context;
import android.util.Log;

import com.miroren.lottery.common.util.ConfigManager;
import com.miroren.lottery.common.util.TimeConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
	
	/**
	 * Default pattern for filterSensitiveWords, used when the configured value is missing or
	 * empty.
	 */
	private static String sensitiveWordRegex = 
			"内.*部|[群qQ扣].*[1-9]+|群号|企鹅|扣.*扣|([Jj][Ii][Aa]|[加qQ]).*[qQ扣群号]|([Ww][Ee][Ii]|[WVwv微唯威薇尾]).*([xX][Ii][Nn]|[Xx信])";
	
	public static String sanitizeKey(String key, String defKey)
	{
		// Null, empty or one-character keys are not cleaned; defKey is returned as given.
		if(isNullOrEmpty(key) || key.length() < 2)
			return defKey;
		
		// Keys longer than 20 characters are cut to their first 19, so a 25-character key keeps
		// characters 0 to 18.
		key = key.length() > 20 ? key.substring(0, 19) : key;
		
		// Every character outside ASCII letters, digits, underscore and the CJK range becomes "_",
		// so "ab cd!" turns into "ab_cd_".
		return key.replaceAll("[^a-zA-Z0-9_\u4E00-\u9FA5]", "_");
	}
	
	public static boolean deleteFile(Context ctx, String file)
	{
		try
		{
			File fil = new File(ctx.getFilesDir(), file);
			
			// The boolean from delete() is not checked, so true only means no exception was
			// thrown, not that a file existed or was removed.
			fil.delete();
			
			return true;
		}
		catch(Exception ex)
		{
			return false;
		}
	}
	
	/**
	 * 检验名称格式
	 */
	public static boolean isNameFormatValid(String name)
	{
		try
		{
			// Same pattern as isNameValid: 2 to 20 letters, digits, underscores or CJK characters;
			// a null name throws inside the try and gives false.
			Pattern ptn = Pattern.compile("^[a-zA-Z0-9_\u4E00-\u9FA5]{2,20}$");

			Matcher mth = ptn.matcher(name);
			
			return mth.matches();
		}
		catch(Exception ex)
		{
			return false;
		}
	}
	
	public static boolean isUsernameValid(String username)
	{
		try
		{
			// Allows 6 to 20 ASCII letters, digits or underscores only, with no CJK characters; a
			// null username gives false through the catch.
			Pattern ptn = Pattern.compile("^[a-zA-Z0-9_]{6,20}$");
			
			Matcher mth = ptn.matcher(username);
			
			return mth.matches();
		}
		catch(Exception ex)
		{
			return false;
		}
	}
	
	public static boolean isWithinValidPeriod()
	{
		Calendar cal = Calendar.getInstance();
		
		int year = cal.get(Calendar.YEAR);
		
		// Calendar.MONTH is zero-based, so adding one gives 1 to 12 for comparing with the literal
		// months below.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
		
		// && binds tighter than ||, so these are two separate cases: the first tests year and
		// month, the second tests month and day in any year.
		if(year == 2019 && month < 4 || 
			month == 4 && day < 3)
			return false;
		
		return true;
	}
	
	public static boolean isNameValid(String name)
	{
		try
		{
			Pattern ptn = Pattern.compile("^[a-zA-Z0-9_\u4E00-\u9FA5]{2,20}$");
			
			Matcher mth = ptn.matcher(name);
			
			return mth.matches();
		}
		catch(Exception ex)
		{
			return false;
		}
	}
	
	public static boolean isNullOrEmpty(String value)
	{
		if(value == null || value.equals(""))
			return true;
		
		return false;
	}
	
	public static boolean isAllDigits(String value)
	{
		// An empty string passes with true and null throws NullPointerException; Character.isDigit
		// also accepts non-ASCII digits.
		for(int idx = 0; idx < value.length(); ++idx)
		{
			char ch = value.charAt(idx);
			
			if(!Character.isDigit(ch))
				return false;
		}
		
		return true;
	}
	
	/**
	 * 是否在不可操作时间段内
	 * @return
	 */
	public static boolean isInTimeWindow()
	{
		Calendar cal = Calendar.getInstance();
		
		cal.setTimeInMillis(System.currentTimeMillis());
		
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);

		String[] startTimeStrs = TimeConfig.fastigiumStartTime.split(":");
		
		String[] endTimeStrs = TimeConfig.fastigiumEndTime.split(":");
		
		// Compares minutes since midnight, start inclusive and end exclusive: with "12:00" and
		// "14:00", 13:30 gives 810, inside 720 to 840, so true, while 14:00 gives 840 and false.
		// Both config values must be "hours:minutes" or parsing throws.
		return hour * 60 + minute >= Integer.parseInt(startTimeStrs[0]) * 60 + Integer.parseInt(startTimeStrs[1]) &&
				hour * 60 + minute < Integer.parseInt(endTimeStrs[0]) * 60 + Integer.parseInt(endTimeStrs[1]);
	}
	
	
	public static Object readObjectFromFile(Context context, String name){  
        Object obj=null;  
          
        try{
        	
            File fls = new File(context.getFilesDir(), name);
              
            FileInputStream fis=new FileInputStream(fls);  
              
            ObjectInputStream ois=new ObjectInputStream(fis);  
              
            // Any failure, such as a missing file or a stored class that no longer matches, is
            // logged and leaves obj null, so callers must handle null.
            obj=ois.readObject();
              
            fis.close();  
              
            ois.close();  
              
        }catch(Exception ex){
        	
        	Log.e("readObjtoFile", ex.getMessage());
        }  
        
        return obj;  
    } 
	
	/**
	 * 替换违规字段
	 */
	public static String filterSensitiveWords(Context context, String value)
	{
		// A configured "sensitiveWords" pattern overrides the default; an empty configured value
		// falls back on the next line.
		String regex = ConfigManager.getInstance().getString("sensitiveWords", sensitiveWordRegex);
		
		// Each match, however long, is replaced by a single "0"; value must not be null.
		return value.replaceAll( isNullOrEmpty(regex) ? sensitiveWordRegex : regex, "0");
	}
	
	
	public static boolean writeObjectToFile(Context context, Object object, String fileName)
	{  
		try
		{
	        // Serializing into memory first means a non-serializable object fails before the file
	        // is opened, so an existing file is not truncated.
	        ByteArrayOutputStream baos=new ByteArrayOutputStream();  
	        
	        ObjectOutputStream oos=new ObjectOutputStream(baos);  
	        
	        oos.writeObject(object);
	        
	        oos.flush();  
	        
	        oos.close();  
	          
	        baos.close();  
	          
	        byte[] data=baos.toByteArray();  
	        
	        File fls = new File(context.getFilesDir(), fileName);  
	          
	        // FileOutputStream replaces any previous content of the file.
	        FileOutputStream fos=new FileOutputStream(fls);  
	          
	        fos.write(data);  
	          
	        fos.flush();  
	          
	        fos.close();
	        
	        return true;
		}
		catch(Exception ex)
		{
			Log.e("writeObjtoFile", ex.getMessage());
			
			return false;
		}
    }  
}
