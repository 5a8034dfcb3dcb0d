/*
 * Copies a JSONArray of objects, leaving out the element at iIndex.
 */
package com.galtarex.util;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonUtils {
	public static JSONArray remove(JSONArray jArray,int iIndex){
		JSONArray jResultArray = new JSONArray();
		// A negative index, or one beyond the length, gives an empty array, while an index equal
		// to the length copies every element. Elements that are not objects are printed and
		// skipped. For example, length 3 with index 1 yields elements 0 and 2.
		if(iIndex < 0){
			return jResultArray;
		}
		if(iIndex > jArray.length()){
			return jResultArray;
		}
		for(int i = 0;i < iIndex;i++){
			try {
                jResultArray.put(jArray.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
		}
		for(int i = iIndex + 1;i < jArray.length();i++){
			try {
                jResultArray.put(jArray.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
		}
		return jResultArray;
	}
}
