/*
 * Reads connection settings from the classpath resource info.jj, parsed as a Java properties file.
 * Each getter loads the resource again into a fresh Properties object, so no parsed copy is shared
 * between calls; the ip, webPort and type fields only hold the last value each getter read.
 */
package com.alnotec.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ServerInfo {

	private String ip ;
	private String webPort ;
	private String type ;

	
	public String getIp(Context mContext){
		try {
			Properties property = new Properties();
			loadAndClose(property, mContext.getClassLoader().getResourceAsStream("info.jj")) ;
			ip = property.getProperty("ip") ;
		} catch (IOException e) {
			
			// On IOException the field is left unchanged, so this returns the previous read's
			// value, or null before any read succeeds.
			e.printStackTrace();
		}
		return ip ;
	}

	public String getWebPort(Context mContext){
		try {
			Properties property = new Properties();
			loadAndClose(property, mContext.getClassLoader().getResourceAsStream("info.jj")) ;
			webPort = property.getProperty("webport") ;
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		return webPort ;
	}

	public String getType(Context mContext) {
		try {
			Properties property = new Properties() ;
			loadAndClose(property, mContext.getClassLoader().getResourceAsStream("info.jj")) ;
			type = property.getProperty("type") ;
		}catch (IOException e){
			e.printStackTrace() ;
		}
		return type ;
	}

	/**
	 * Reads any other key (the "wxpay" and "wxlogin" addresses), with the same reload; null if unread.
	 */
	public String getSetting(Context mContext, String key) {
		Properties property = new Properties();
		try {
			loadAndClose(property, mContext.getClassLoader().getResourceAsStream("info.jj")) ;
		} catch (IOException e) {
			e.printStackTrace() ;
		}
		return property.getProperty(key) ;
	}

	/**
	 * Closes the stream in finally whether or not load succeeds; close failures are swallowed so
	 * they never hide a load exception.
	 */
	private static void loadAndClose(Properties property, InputStream in) throws IOException {
		try {
			property.load(in) ;
		} finally {
			if (in != null) {
				try {
					in.close() ;
				} catch (IOException ignored) {
				}
			}
		}
	}
}
