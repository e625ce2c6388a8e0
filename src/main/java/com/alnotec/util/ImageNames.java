/*
 * Names photos savedpic_IMG_yyyyMMdd_HHmmss.PNG from the current time, so calls within the same
 * second return the same name.
 */
package com.alnotec.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageNames {

	@SuppressLint("SimpleDateFormat")
	public static String newPhotoFileName() {  
		
		  
		Date date = new Date(System.currentTimeMillis());  
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");  
		return "savedpic_" + dateFormat.format(date) + ".PNG";  
		} 
	       
	
   
}
