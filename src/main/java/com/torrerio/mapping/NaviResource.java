/*
 * Holds the navigation prompts, unit words and dialog labels as mutable static strings that other
 * code reads directly. Before init is called the field initializers hold English text. init picks
 * a language from Environment.getLanguage(); for AUTO it tests the default Locale's language code.
 * It then overwrites every string with either the English or the non-English set, so init must run
 * before the strings are read for the chosen language to apply.
 */
package com.torrerio.mapping;

import com.torrerio.data.Environment;

import java.util.Locale;

class NaviResource {
	public static String Locating = "Locating";
	public static String ToOpen = "Please drive to the open area";
	public static String NoRoad = "There is no road nearby";
	public static String ToRoad = "Please drive to a nearby road";
	public static String Meter = "meter";
	public static String Meters = "meters";
	public static String Kilometer = "kilometer";
	public static String Kilometers = "kilometers";
	public static String Later = "later";
	public static String Enter = "enter";
	public static String KeepOn = "keep on";
	public static String UnnamedRoad = "unnamed road";
	public static String Arrived = "arrived";
	public static String Mimute = "minutes";
	public static String Hours = "hours";	
	public static String Prompt = "Prompt";
	public static String Exit = "Exit the navigation ?";
	public static String Sure = "Sure";
	public static String Cancel = "Cancel";
	
	/**
	 * True after init only when the English set was loaded; the first step of init resets it to
	 * false, so any language value that no case matches loads the non-English set.
	 */
	public static boolean isEngMode =false;
	public static void init(){
		isEngMode = false;
		Environment.Language language = Environment.getLanguage();
		
		switch(language){
			case CHINESE:
			    isEngMode = false;
			 	break;
			case ENGLISH:
				isEngMode = true;
				break;
			case AUTO:
				// follow the system locale: anything other than Chinese uses English
				String strLanguage = Locale.getDefault().getLanguage();			
				// For example, a default locale language of "fr" gives true, while "zh" leaves the
				// flag false.
				if (strLanguage.contains("zh") == false ) {
					isEngMode = true;
				} 
				break;
	
		}
		
		// Each of the two loaders reassigns every field, so no text from a previous init survives.
		if(isEngMode){
			initEnglish();
		}else{
			initChinese();
		}
		
	}
	
	/**
	 * The unit and connector words here carry padding spaces that the field defaults lack, e.g.
	 * 500 + Meter gives "500 meter ", so the words can be joined straight onto numbers and road
	 * names.
	 */
	private static void initEnglish(){
		Locating = "Locating";
	 	ToOpen = "Please drive to the open area";
		NoRoad = "There is no road nearby";
		ToRoad = "Please drive to a nearby road";
		Meter = " meter ";
		Meters = " meters ";
		Kilometer = " kilometer ";
		Kilometers = " kilometers ";
		Later = "later ";
		Enter = "enter ";
		KeepOn = "keep on ";
		UnnamedRoad = "unnamed road ";
		Arrived = "arrived ";
		Mimute = "minutes ";
		Hours = "hours ";	
		Prompt = "Prompt";
		Exit = "Exit the navigation ?";
		Sure = "Sure";
		Cancel = "Cancel";	
	}
	/**
	 * Unlike the English set, Meter and Meters get no surrounding spaces, while Kilometer and
	 * Kilometers end in one space.
	 */
	private static void initChinese(){
		Locating = "\ufffd\ufffd\ufffd\u01f6\ufffd\u03bb\ufffd\ufffd";
	 	ToOpen = "\ufffd\ufffd\ufffd\ufffd\u02bb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0634\ufffd";
		NoRoad = "\ufffd\ufffd\ufffd\ufffd\u00fb\ufffd\u0435\ufffd\u00b7";
		ToRoad = "\ufffd\ufffd\ufffd\ufffd\u02bb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00b7";
		Meter = "\ufffd\ufffd";
		Meters = "\ufffd\ufffd";
		Kilometer = "\ufffd\ufffd\ufffd\ufffd ";
		Kilometers = "\ufffd\ufffd\ufffd\ufffd ";
		Later = "\ufffd\ufffd";
		Enter = "\ufffd\ufffd\ufffd\ufffd";
		KeepOn = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		UnnamedRoad = "\ufffd\ufffd\ufffd\ufffd\u00b7";
		Arrived = "\ufffd\ufffd\ufffd\ufffd";
		Mimute = "\ufffd\ufffd\ufffd\ufffd";
		Hours = "\u0421\u02b1";	
		Prompt = "\ufffd\ufffd\u02be";
		Exit = "\u0237\ufffd\ufffd\ufffd\u02f3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		Sure = "\u0237\ufffd\ufffd";
		Cancel = "\u0221\ufffd\ufffd";	
	}
}
