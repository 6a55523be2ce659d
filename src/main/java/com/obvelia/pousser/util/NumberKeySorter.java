/*
 * Orders the keys of a map of maps by their integer value and returns them as a string array;
 * getInstance hands out one shared object.
 */
package com.obvelia.pousser.util;

import android.content.Context;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public class NumberKeySorter {

	private static NumberKeySorter instance;
	
	private static final String TAG = NumberKeySorter.class.getSimpleName();
	private static String[] sortNumeric(String [] arrSorted){
		int tmp=0;
		for (int i = 0; i < arrSorted.length; i++) { 
			for (int j = 0; j < arrSorted.length; j++) { 
				if (Integer.parseInt(arrSorted[i]) < Integer.parseInt(arrSorted[j])) { 
					tmp=Integer.parseInt(arrSorted[j]);
					arrSorted[j] = arrSorted[i];
					arrSorted[i] = String.valueOf(tmp);
				} 
			} 
		} 
		return arrSorted;
	}
	
	
	/**
	 * Every key must parse as an int, or Integer.parseInt throws NumberFormatException.
	 * Arrays.sort first gives string order, e.g. {"10","9","2"} becomes {"10","2","9"}, and the
	 * loop then reorders it to {"2","9","10"}.
	 */
	public final String[] sortedKeys(final Map<String,Map<String,String>> map){
		
		final Set<String> setString= map.keySet();
		final String[] sortedArray =setString.toArray(new String[setString.size()]);
		
		Arrays.sort(sortedArray);

		int tmp=0;
		for (int i = 0; i < sortedArray.length; i++) { 
			for (int j = 0; j < sortedArray.length; j++) { 
				// Swapping whenever slot i holds a smaller number than slot j, over all pairs,
				// leaves the array ascending; slot i gets text rebuilt from the parsed int, so
				// "07" comes back as "7".
				if (Integer.parseInt(sortedArray[i]) < Integer.parseInt(sortedArray[j])) { 
					tmp=Integer.parseInt(sortedArray[j]);
					sortedArray[j] = sortedArray[i];
					sortedArray[i] = String.valueOf(tmp);
				} 
			} 
		} 
		
		
	    return sortedArray;
	}
	
	
	/**
	 * Creates the object on the first call and returns that same object afterwards.
	 */
	public static NumberKeySorter getInstance(final Context context){
		
		if(instance == null){
			instance = new NumberKeySorter();
		}
		
		return instance;
	}
	
}
