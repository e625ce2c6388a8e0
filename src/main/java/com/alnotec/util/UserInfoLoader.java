/*
 * Turns a login response into the user session held in AppConfig.UserSession. parseUserEntity
 * copies fields from the JSON into a ProductDetail, saves them through UserPrefs, then calls
 * loadUserInfo. loadUserInfo reads the saved values back into a fresh ProductDetail and installs
 * it as the global session. The global session therefore reflects what storage returns, not the
 * object parseUserEntity returns. Both methods reuse ProductDetail setters under unrelated names,
 * so each JSON key and each stored key must stay paired with the same setter.
 */
package com.alnotec.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import com.alnotec.model.ProductDetail;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoLoader {
	/**
	 * Store used by loadUserInfo; parseUserEntity saves through its own separate UserPrefs
	 * instance.
	 */
	private static UserPrefs userStore = new UserPrefs();
	
	/**
	 * Requires data.entity.id, data.entity.memberStatus and rspHeader.transactionId. If any of
	 * these is missing, or any later step throws, the exception is printed and null is returned.
	 */
	public static ProductDetail parseUserEntity(Activity c, JSONObject obj, String loginTime, String account, String password) {
		ProductDetail userSession = new ProductDetail();
		try {
			UserPrefs store = new UserPrefs();
			JSONObject dataObj = obj.getJSONObject("data");
			JSONObject entityObj = dataObj.getJSONObject("entity");

			String userId = entityObj.getString("id");
			String userState = entityObj.getString("memberStatus");
			// The transaction id from the response header becomes the session token.
			String tockenId = obj.getJSONObject("rspHeader").getString("transactionId");

			userSession.setMemberId(userId);
			userSession.setToken(tockenId);
			userSession.setMarketPrice(userState);

			// Each optional key is copied only when present, through one setter. loadUserInfo
			// feeds that same setter from a differently named stored key; for example,
			// setCategoryName gets followers here and fansNum there.
			if (ValidateUtils.hasJsonKey(entityObj, "intergral")) {
				userSession.setProductName(entityObj.getString("intergral"));
			}
			if (ValidateUtils.hasJsonKey(entityObj, "nickName")) {
				userSession.setProductUrl(entityObj.getString("nickName"));
			}
			if (ValidateUtils.hasJsonKey(entityObj, "telephone")) {
				userSession.setProductDesc(entityObj.getString("telephone"));
			}
			if (ValidateUtils.hasJsonKey(entityObj, "followers")) {
				userSession.setCategoryName(entityObj.getString("followers"));
			}
			if (ValidateUtils.hasJsonKey(entityObj, "followings")) {
				userSession.setBrandName(entityObj.getString("followings"));
			}
			if (ValidateUtils.hasJsonKey(entityObj, "headerPath")) {
				userSession.setProductImage(entityObj.getString("headerPath"));
			}
			if (ValidateUtils.hasJsonKey(entityObj, "signature")) {
				userSession.setSizeName(entityObj.getString("signature"));
			}
			if (ValidateUtils.hasJsonKey(entityObj, "gender")) {
				userSession.setColorName(entityObj.getString("gender"));
			}
			if (ValidateUtils.hasJsonKey(entityObj, "location")) {
				userSession.setMaterialName(entityObj.getString("location"));
			}
			if (ValidateUtils.hasJsonKey(entityObj, "location_areaId")) {
				userSession.setOriginName(entityObj.getString("location_areaId"));
			}
			if (ValidateUtils.hasJsonKey(entityObj, "backgroundPhoto")) {
				userSession.setSellerName(entityObj.getString("backgroundPhoto"));
			}
			if (ValidateUtils.hasJsonKey(entityObj, "birthday_str")) {
				userSession.setSellerPhone(entityObj.getString("birthday_str"));
			}
			if (ValidateUtils.hasJsonKey(entityObj, "fitnessTime")) {
				userSession.setCreatedAt(entityObj.getString("fitnessTime"));
			}
			if (ValidateUtils.hasJsonKey(entityObj, "sell_time")) {
				userSession.setUpdatedAt(entityObj.getString("sell_time"));
			}

			if (ValidateUtils.hasJsonKey(entityObj, "notices")) {
				userSession.setDeliveryDate(entityObj.getString("notices"));
			}
			if (ValidateUtils.hasJsonKey(entityObj, "resume")) {
				userSession.setExpressNo(entityObj.getString("resume"));
			}
			if (ValidateUtils.hasJsonKey(entityObj, "money")) {
				// money is read as a number, so a non-numeric value throws and the whole parse
				// returns null.
				userSession.setBalance(entityObj.getDouble("money"));
			}
			if (ValidateUtils.hasJsonKey(entityObj, "money_str")) {
				userSession.setComment(entityObj.getString("money_str"));
			}
			if (ValidateUtils.hasJsonKey(entityObj, "totalRemarks")) {
				userSession.setShopName(entityObj.getString("totalRemarks"));
			}
			if (ValidateUtils.hasJsonKey(entityObj, "price")) {
				userSession.setTagLine(entityObj.getString("price"));
			}
			if (ValidateUtils.hasJsonKey(entityObj, "constellation")) {
				userSession.setShopPhone(entityObj.getString("constellation"));
			}
			if (ValidateUtils.hasJsonKey(entityObj, "ageStr")) {
				userSession.setShopAddress(entityObj.getString("ageStr"));
			}
			if (ValidateUtils.hasJsonKey(entityObj, "excisesTimes")) {
				userSession.setShopLogo(entityObj.getString("excisesTimes"));
			}
			if (ValidateUtils.hasJsonKey(entityObj, "patternType")) {
				userSession.setShopRemark(entityObj.getString("patternType"));
			}
			if (ValidateUtils.hasJsonKey(entityObj, "hobbies")) {
				userSession.setExpressCompany(entityObj.getString("hobbies"));
			}
			// Builds one "id,areaName" string per array item, so id 7 with areaName North becomes
			// "7,North". An item is skipped unless it has both keys, and an element that is not an
			// object throws, which makes the parse return null.
			if (ValidateUtils.hasJsonKey(entityObj, "areaMaps")) {
				JSONArray areaMapArray = entityObj.getJSONArray("areaMaps");
				ArrayList<String> areaArr = new ArrayList<String>();
				JSONObject areaItemObj = null;
				for (int i = 0; i < areaMapArray.length(); i++) {
					areaItemObj = (JSONObject) areaMapArray.get(i);
					StringBuffer area = new StringBuffer();
					if (ValidateUtils.hasJsonKey(areaItemObj, "id")) {
						area = area.append(areaItemObj.getString("id"));
						if (ValidateUtils.hasJsonKey(areaItemObj, "areaName")) {
							area = area.append("," + areaItemObj.getString("areaName"));
							areaArr.add(area.toString());
						}
					}

				}
				userSession.setImages(areaArr);
			}

			// The stored account is the given one if non-empty, else the current session's, else
			// an empty string. The session's account is read here, before loadUserInfo replaces
			// the session.
			if (ValidateUtils.areAllNotEmpty(new String[] { account })) {
				store.saveUserInfo(c, loginTime, account, tockenId,
						userId, userState, userSession, password);
			} else if (ValidateUtils.areAllNotEmpty(new String[] { AppConfig.UserSession.getAccount() })) {
				store.saveUserInfo(c, loginTime,
						AppConfig.UserSession.getAccount(), tockenId,userId,
						userState, userSession, password);
			}else {
				store.saveUserInfo(c, loginTime,"", tockenId,
						userId, userState, userSession, password);
			}
			// Must run after the save, because it rebuilds AppConfig.UserSession from storage.
			// That rebuilt session also carries the stored account and password, which this method
			// never sets on the object it returns.
			loadUserInfo(c);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return userSession;

	}

	/**
	 * Copies each stored string that ValidateUtils.areAllNotEmpty accepts into a fresh
	 * ProductDetail and installs it as AppConfig.UserSession. Returns the raw map so callers can
	 * read keys directly. Fields absent from storage keep ProductDetail's defaults.
	 */
	public static HashMap<String, Object> loadUserInfo(Activity c) {
		HashMap<String, Object> map = userStore.loadUserInfo(c);
		ProductDetail userSession = new ProductDetail();

		// Values are cast to String, so a stored value of another type throws ClassCastException
		// before the session is replaced.
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("account") })) {
			userSession.setAccount((String) map.get("account"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("password") })) {
			userSession.setStockCount((String) map.get("password"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("tokenID") })) {
			userSession.setToken((String) map.get("tokenID"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("id") })) {
			userSession.setMemberId((String) map.get("id"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("intergral") })) {
			userSession.setProductName((String) map.get("intergral"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("telephone") })) {
			userSession.setProductDesc((String) map.get("telephone"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("userState") })) {
			userSession.setMarketPrice((String) map.get("userState"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("fansNum") })) {
			userSession.setCategoryName((String) map.get("fansNum"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("nickName") })) {
			userSession.setProductUrl((String) map.get("nickName"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("attentionNum") })) {
			userSession.setBrandName((String) map.get("attentionNum"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("headerPath") })) {
			userSession.setProductImage((String) map.get("headerPath"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("signature") })) {
			userSession.setSizeName((String) map.get("signature"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("gender") })) {
			userSession.setColorName((String) map.get("gender"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("location") })) {
			userSession.setMaterialName((String) map.get("location"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("locationAreaId") })) {
			userSession.setOriginName((String) map.get("locationAreaId"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("backgroundPhoto") })) {
			userSession.setSellerName((String) map.get("backgroundPhoto"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("birthDay") })) {
			userSession.setSellerPhone((String) map.get("birthDay"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("fitnessTime") })) {
			userSession.setCreatedAt((String) map.get("fitnessTime"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("sellTime") })) {
			userSession.setUpdatedAt((String) map.get("sellTime"));
		}

		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("messageCount") })) {
			userSession.setDeliveryDate((String) map.get("messageCount"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("resume") })) {
			userSession.setExpressNo((String) map.get("resume"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("hobbies") })) {
			userSession.setExpressCompany((String) map.get("hobbies"));
		}
		// balance is stored as text and parsed here. A non-numeric value throws
		// NumberFormatException and leaves the previous session in place.
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("balance") })) {
			userSession
					.setBalance(Double.parseDouble((String) map.get("balance")));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("balanceString") })) {
			userSession.setComment((String) map.get("balanceString"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("patternType") })) {
			userSession.setShopRemark((String) map.get("patternType"));
		}
		// serviceArea is the one value read here as a set. The list takes whatever order the set's
		// iterator yields.
		if (map.get("serviceArea") != null) {
			Set<String> serviceAreaSet = (Set<String>) map.get("serviceArea");

			ArrayList<String> areaArr = new ArrayList<String>();
			Iterator<String> serviceArea = serviceAreaSet.iterator();
			while (serviceArea.hasNext()) {
				areaArr.add(serviceArea.next());
			}
			userSession.setImages(areaArr);
		}
		
		
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("totalRemarks") })) {
			userSession.setShopName((String) map.get("totalRemarks"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("price") })) {
			userSession.setTagLine((String) map.get("price"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("excisesTimes") })) {
			userSession.setShopLogo((String) map.get("excisesTimes"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("constellation") })) {
			userSession.setShopPhone((String) map.get("constellation"));
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { (String) map.get("ageStr") })) {
			userSession.setShopAddress((String) map.get("ageStr"));
		}

		// The session is replaced wholesale, so anything set on the previous session is dropped.
		AppConfig.UserSession=userSession;
		return map;
	}
}
