/*
 * Stores and reads profile, city, version and crash-flag values in the private SharedPreferences
 * files userInfo, city, version and exception. Save methods write only non-empty values, so
 * passing an empty string leaves the stored value in place rather than erasing it; among these
 * methods only clearUserInfo removes profile keys. loadUserInfo returns "" for absent string keys
 * and null for an absent image set. Every write ends with commit, which finishes synchronously
 * before the method returns.
 */
package com.alnotec.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alnotec.model.ProductDetail;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UserPrefs {

	/**
	 * Copies the login fields and many ProductDetail getters into userInfo, each under the key
	 * written beside it; for example, getProductName goes to "intergral" and getProductDesc to
	 * "telephone". tempUser and LoginType must be non-null, since their methods are called
	 * directly.
	 */
	public void saveUserInfo(Activity _activity, String account,String password, String tokenID, String id,String userState,ProductDetail tempUser,String LoginType) 
	{
		// MODE_PRIVATE limits the file to this app.
		SharedPreferences sharedPreferences = _activity.getSharedPreferences("userInfo", _activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (ValidateUtils.areAllNotEmpty(account))
			editor.putString("account", account);
		if (ValidateUtils.areAllNotEmpty(password))
			editor.putString("password", password);
		if (ValidateUtils.areAllNotEmpty(tokenID))
			editor.putString("tokenID", tokenID);
		if (ValidateUtils.areAllNotEmpty(id))
			editor.putString("id", id);
		if (ValidateUtils.areAllNotEmpty(userState))
			editor.putString("userState", userState);
		
		
		// Each key is overwritten only when its getter returns a non-empty string, so fields
		// missing from this object keep their earlier stored values.
		if (ValidateUtils.areAllNotEmpty(tempUser.getProductName()))
			editor.putString("intergral", tempUser.getProductName());
		if (ValidateUtils.areAllNotEmpty(tempUser.getProductDesc()))
			editor.putString("telephone", tempUser.getProductDesc());
		if (ValidateUtils.areAllNotEmpty(tempUser.getCategoryName()))
			editor.putString("fansNum", tempUser.getCategoryName());
		if (ValidateUtils.areAllNotEmpty(tempUser.getBrandName()))
			editor.putString("attentionNum", tempUser.getBrandName());
		if (ValidateUtils.areAllNotEmpty(tempUser.getProductImage()))
			editor.putString("headerPath", tempUser.getProductImage());
		if (ValidateUtils.areAllNotEmpty(tempUser.getSizeName()))
			editor.putString("signature", tempUser.getSizeName());
		if (ValidateUtils.areAllNotEmpty(tempUser.getProductUrl()))
			editor.putString("nickName", tempUser.getProductUrl());
		
		if (ValidateUtils.areAllNotEmpty(tempUser.getColorName()))
			editor.putString("gender", tempUser.getColorName());
		if (ValidateUtils.areAllNotEmpty(tempUser.getMaterialName()))
			editor.putString("location", tempUser.getMaterialName());
		if (ValidateUtils.areAllNotEmpty(tempUser.getOriginName()))
			editor.putString("locationAreaId", tempUser.getOriginName());
		if (ValidateUtils.areAllNotEmpty(tempUser.getSellerName()))
			editor.putString("backgroundPhoto", tempUser.getSellerName());
		if (ValidateUtils.areAllNotEmpty(tempUser.getSellerPhone()))
			editor.putString("birthDay", tempUser.getSellerPhone());
		if (ValidateUtils.areAllNotEmpty(tempUser.getCreatedAt()))
			editor.putString("fitnessTime", tempUser.getCreatedAt());
		if (ValidateUtils.areAllNotEmpty(tempUser.getUpdatedAt()))
			editor.putString("sellTime", tempUser.getUpdatedAt());
		
		if (ValidateUtils.areAllNotEmpty(tempUser.getDeliveryDate()))
			editor.putString("messageCount", tempUser.getDeliveryDate());
		
		if (ValidateUtils.areAllNotEmpty(tempUser.getExpressNo()))
			editor.putString("resume", tempUser.getExpressNo());
		if (ValidateUtils.areAllNotEmpty(tempUser.getExpressCompany()))
			editor.putString("hobbies", tempUser.getExpressCompany());
	
		// Balance is checked for null rather than emptiness and stored through toString, so
		// loadUserInfo returns it as a string.
		if (tempUser.getBalance()!=null)
			editor.putString("balance", tempUser.getBalance().toString());
		if (ValidateUtils.areAllNotEmpty(tempUser.getComment()))
			editor.putString("balanceString", tempUser.getComment());
		
		
		
		
		
		if (ValidateUtils.areAllNotEmpty(tempUser.getShopName()))
			editor.putString("totalRemarks", tempUser.getShopName());
		if (ValidateUtils.areAllNotEmpty(tempUser.getShopPhone()))
			editor.putString("constellation", tempUser.getShopPhone());
		if (ValidateUtils.areAllNotEmpty(tempUser.getTagLine()))
			editor.putString("price", tempUser.getTagLine());
		if (ValidateUtils.areAllNotEmpty(tempUser.getShopLogo()))
			editor.putString("excisesTimes", tempUser.getShopLogo());
		if (ValidateUtils.areAllNotEmpty(tempUser.getShopRemark()))
			editor.putString("patternType", tempUser.getShopRemark());
		if (ValidateUtils.areAllNotEmpty(tempUser.getShopAddress()))
			editor.putString("ageStr", tempUser.getShopAddress());
		
		
		
		// The image list is stored as a string set, so duplicates collapse and order is lost; a
		// null list leaves any earlier set in place.
		if (tempUser.getImages()!=null)
		{
			
			Set<String> serviceArray=new HashSet<String>();
			for (int i =0;i<tempUser.getImages().size();i++)
			{
				serviceArray.add(tempUser.getImages().get(i));
			}
			editor.putStringSet("serviceArea", serviceArray);
		}
		
		// A "GetuserInfo" refresh keeps the stored login type; any other value replaces it.
		if (!LoginType.equals("GetuserInfo"))
			{editor.putString("LoginType", LoginType);
			
			}
		
		// commit returns whether the write succeeded; that result is not used here.
		editor.commit();
	}
   

 	/**
 	 * Accepts any Context, which lets CrashHandler call it with its stored context.
 	 */
 	public void saveException(Context _activity, String exc) {
 		if(_activity==null)
 			return;
 		if(exc==null)
 			return;
 		
		SharedPreferences sharedPreferences = _activity.getSharedPreferences("exception", _activity.MODE_PRIVATE);
 		SharedPreferences.Editor editor = sharedPreferences.edit();
 		// Null or empty flags are dropped, leaving any earlier flag stored.
 		if (ValidateUtils.areAllNotEmpty(exc))
 			editor.putString("exception", exc);
 		
 		editor.commit();
 	}
    /**
     * Writes an arbitrary string key into userInfo. A key that isn't in clearUserInfo's list
     * survives that method.
     */
    public void saveUserField(Activity _activity,String key,String value)
    {
    	if(_activity==null)
    		return;
    	if(key==null)
    		return;
    	if(value==null)
    		return;
    	
    	// Same userInfo file as saveUserInfo, so a matching key overwrites that profile field.
    	SharedPreferences sharedPreferences = _activity.getSharedPreferences("userInfo", _activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		if (ValidateUtils.areAllNotEmpty(value))
			editor.putString(key, value);
		
		
		editor.commit();
    }
    
    /**
     * Updates only the telephone key, the same one saveUserInfo fills from getProductDesc.
     */
    public void saveTelephone(Activity _activity,String telephone)
    {
    	
    	if(_activity==null)
    		return;
    	if(telephone==null)
    		return;
    
    	
    	SharedPreferences sharedPreferences = _activity.getSharedPreferences("userInfo", _activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		if (ValidateUtils.areAllNotEmpty(telephone))
			editor.putString("telephone", telephone);
		
		
		editor.commit();
    }
    
    /**
     * Replaces the stored password that AutoLogin reads to decide whether to log in silently.
     */
    public void savePassword(Activity _activity,String password)
    {
    	if(_activity==null)
    		return;
    	if(password==null)
    		return;
    	
    		SharedPreferences sharedPreferences = _activity.getSharedPreferences("userInfo", _activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		if (ValidateUtils.areAllNotEmpty(password))
			editor.putString("password", password);
		
		
		editor.commit();
    }
	
	/**
	 * Returns a new map. For a null activity the map is empty, so get returns null for every key,
	 * and callers that cast to String must allow for that.
	 */
	public HashMap<String, Object> loadUserInfo(Activity _activity)
	{
		HashMap<String, Object> dic = new HashMap<String, Object>();
		
		if(_activity==null)
			return dic;
		
		SharedPreferences userInfoPref = _activity.getSharedPreferences("userInfo", _activity.MODE_PRIVATE);
		
		// Absent string keys come back as "" and never null, so AutoLogin's emptiness check on the
		// password still works after clearUserInfo.
		dic.put("account", userInfoPref.getString("account", ""));
		dic.put("password", userInfoPref.getString("password", ""));
		dic.put("tokenID", userInfoPref.getString("tokenID", ""));
		dic.put("id", userInfoPref.getString("id", ""));
		
		dic.put("userState", userInfoPref.getString("userState", ""));
		
		dic.put("fansNum", userInfoPref.getString("fansNum", ""));
		dic.put("intergral", userInfoPref.getString("intergral", ""));
		dic.put("telephone", userInfoPref.getString("telephone", ""));
		dic.put("nickName", userInfoPref.getString("nickName", ""));
		dic.put("attentionNum", userInfoPref.getString("attentionNum", ""));
		dic.put("headerPath", userInfoPref.getString("headerPath", ""));
		dic.put("signature", userInfoPref.getString("signature", ""));
		
		
		
		dic.put("gender", userInfoPref.getString("gender", ""));
		dic.put("location", userInfoPref.getString("location", ""));
		dic.put("locationAreaId", userInfoPref.getString("locationAreaId", ""));
		dic.put("backgroundPhoto", userInfoPref.getString("backgroundPhoto", ""));
		dic.put("birthDay", userInfoPref.getString("birthDay", ""));
		dic.put("fitnessTime", userInfoPref.getString("fitnessTime", ""));
		dic.put("sellTime", userInfoPref.getString("sellTime", ""));
		
		// LoginType is read here, but clearUserInfo does not remove it, so it outlasts a cleared
		// profile.
		dic.put("LoginType", userInfoPref.getString("LoginType", ""));
		
		dic.put("balance", userInfoPref.getString("balance", ""));
		
		dic.put("balanceString", userInfoPref.getString("balanceString", ""));
		
		
		
		 dic.put("resume", userInfoPref.getString("resume", ""));
		dic.put("hobbies", userInfoPref.getString("hobbies", ""));
		dic.put("messageCount", userInfoPref.getString("messageCount", ""));
		
		
		// serviceArea is a Set<String> or null, unlike every other value in this map.
		dic.put("serviceArea", userInfoPref.getStringSet("serviceArea", null));
		
		
		dic.put("totalRemarks", userInfoPref.getString("totalRemarks", ""));
		dic.put("price", userInfoPref.getString("price", ""));
		dic.put("excisesTimes", userInfoPref.getString("excisesTimes", ""));
		dic.put("constellation", userInfoPref.getString("constellation", ""));
		dic.put("ageStr", userInfoPref.getString("ageStr", ""));
		dic.put("patternType", userInfoPref.getString("patternType", ""));
		
	
		return dic;
	}
	
	/**
	 * Removes the listed profile keys in a single commit, so all removals apply together.
	 * LoginType and any keys outside this list remain.
	 */
	public void clearUserInfo(Activity _activity)
	{
		if(_activity==null)
			return;
		
		SharedPreferences sharedPreferences = _activity.getSharedPreferences("userInfo", _activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		editor.remove("account");
		editor.remove("password");
		editor.remove("tokenID");
		editor.remove("id");
		editor.remove("userState");
		editor.remove("intergral");
		editor.remove("telephone");
		editor.remove("nickName");
		editor.remove("fansNum");
		editor.remove("attentionNum");
		editor.remove("headerPath");
		editor.remove("signature");
		editor.remove("gender");
		editor.remove("location");
		editor.remove("locationAreaId");
		editor.remove("backgroundPhoto");
		editor.remove("birthDay");
		editor.remove("fitnessTime");
		editor.remove("sellTime");
		editor.remove("balance");
		editor.remove("balanceString");
		editor.remove("messageCount");
		editor.remove("serviceArea");
		editor.remove("totalRemarks");
		editor.remove("resume");
		editor.remove("hobbies");
		editor.remove("price");
		editor.remove("excisesTimes");
		editor.remove("constellation");
		editor.remove("ageStr");
		editor.remove("patternType");
		
		editor.commit();
	}
	
	
	  /**
	   * Keeps the city name and id in a separate city file. Nothing is written if either is null,
	   * while an empty value is skipped on its own.
	   */
	  public void saveCity(Activity _activity,String cityName,String cityId)
	    {
	    	if(_activity==null)
	    		return;
	    	if(cityName==null)
	    		return;
	    	if(cityId==null)
	    		return;
	    	
	    		SharedPreferences sharedPreferences = _activity.getSharedPreferences("city", _activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		if (ValidateUtils.areAllNotEmpty(cityName))
			editor.putString("cityName", cityName);
		if (ValidateUtils.areAllNotEmpty(cityId))
			editor.putString("cityId", cityId);
		
		
		editor.commit();
	    }
	    
	   /**
	    * Returns "" for each missing value, and an empty map for a null activity.
	    */
	   public Map<String, String> loadCity(Activity _activity)
	   {
		   Map<String, String> map=new HashMap<String, String>();
		   if(_activity==null)
			   {
			   return map;
			   }
		   SharedPreferences sharedPreferences = _activity.getSharedPreferences("city", _activity.MODE_PRIVATE);
		   map.put("cityName", sharedPreferences.getString("cityName", ""));
		   map.put("cityId", sharedPreferences.getString("cityId", ""));
		   return map;
	   }
	
	
 	   /**
 	    * Stores the version string in the version file; an empty string leaves the old value.
 	    */
 	   public void saveVersion(Activity _activity,String version)
	    {
	    	
	    	if(_activity==null)
	    		return;
	    	
	    	if(version==null)
	    		return;
	    
	    	
	    	SharedPreferences sharedPreferences = _activity.getSharedPreferences("version", _activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			
			if (ValidateUtils.areAllNotEmpty(version))
				editor.putString("version", version);
			
			
			editor.commit();
	    }

	
	/**
	 * Returns "1" once CrashHandler has recorded a crash, "" if no crash was recorded, and null
	 * for a null activity. Reading does not clear the flag.
	 */
	public String loadException(Activity _activity)
	{
		if(_activity==null)
			return null;
		
		SharedPreferences versionPref = _activity.getSharedPreferences("exception", _activity.MODE_PRIVATE);
		
		return versionPref.getString("exception", "");
	}
 	/**
 	 * Returns the saved version, "" if none was saved, or null for a null activity.
 	 */
 	public String loadVersion(Activity _activity)
	{
		
		if(_activity==null)
			return null;
		
		SharedPreferences versionPref = _activity.getSharedPreferences("version", _activity.MODE_PRIVATE);
		
		return versionPref.getString("version", "");
	}
	
	
	
	
}
