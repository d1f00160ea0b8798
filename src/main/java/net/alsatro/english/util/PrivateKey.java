/*
 * Saves a list of integers and a text as two string preferences, and rebuilds the text by rotating
 * it by each stored integer. dencrypt reads both values back, so saveKeys must have run first; if
 * no integer list is stored, the text comes back unchanged.
 */
package net.alsatro.english.util;

import java.util.ArrayList;

import net.alsatro.english.base.AlJazeeraApplication;

public class PrivateKey {

	private final static String integer = "INTEGER";
	private final static String string = "STRING";
	
	public static void saveKeys(String numbers, String string){
		PreferenceHelper.saveStringPreference(integer, numbers, AlJazeeraApplication.getInstance());
		PreferenceHelper.saveStringPreference(PrivateKey.string, string, AlJazeeraApplication.getInstance());		
	}
	
	
	/**
	 * Accepts a list in the form "[3, 1]" and returns [3, 1]. Entries that do not parse, such as
	 * the single empty entry from an empty input, are logged and skipped.
	 */
	private static  ArrayList<Integer> stringToArrayInteger(String data){

		data = data.replaceAll("\\[", "").replaceAll("\\]","");  

		String[] items = data.split(",");

		for(int i = 0; i < items.length; i++){

			items[i] = items[i].trim();
		}
	    ArrayList<Integer> results = new ArrayList<Integer>();
	    
	    for (String numberString : items) {
	        try {
	            results.add(Integer.parseInt(numberString));
	        //from String to Integer
	        } catch (NumberFormatException e) {
				CrashReport.logException(e);
	        }
	    }
		return results;
	}
	
	public static String dencrypt(){

		String message = PreferenceHelper.getStringPreference(string, AlJazeeraApplication.getInstance());
		String items = PreferenceHelper.getStringPreference(integer, AlJazeeraApplication.getInstance());
		if(items != null){

			ArrayList<Integer> rogue = stringToArrayInteger(items);

			// Works from the last integer back to the first, moving the final n characters to the
			// front each time; with "abcde" and n = 2 the result is "deabc".
			for(int i = (rogue.size() - 1); i >= 0; i--){

				message = message.substring(message.length() - rogue.get(i).intValue(), message.length()) + 
						message.subSequence(0, message.length() - rogue.get(i).intValue());

			}

		}

		return message;
	}

}
