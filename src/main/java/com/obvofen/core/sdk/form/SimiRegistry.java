/*
 * Process-wide static key-value store used to hand objects between components; pull returns the
 * value and removes it, so each pushed value can be read once.
 */
package com.obvofen.core.sdk.form;

import com.obvofen.core.common.Utils;

import java.util.HashMap;

public class SimiRegistry {
	
	private static HashMap<String, Object> DATA = new HashMap<>();
	
	public static void push(String key, Object value){
		if(Utils.validateString(key) && value != null){
			DATA.put(key, value);
		}
	}
	
	public static Object pull(String key){
		Object data = null;
		if(Utils.validateString(key)){
			data = DATA.get(key);
			DATA.remove(key);
		}
		
		return data;
	}
	
	public static boolean containsKey(String key){
		boolean result = false;
		if(Utils.validateString(key) && DATA.containsKey(key)){
			result = true;
		}
		
		return result;
	}
}
