/*
 * Reads every phone-number row of the contacts provider into a map from name to number, with
 * spaces and hyphens removed.
 */
package com.alnotec.chat;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.HashMap;
import java.util.Map;

/**
 * 读取手机通讯录：姓名 → 手机号（同名只保留一个号码，号码去掉空格和横线）
 */
public class PhoneContactReader {

	public static Map<String, String> readContacts(Context context) {
		Map<String, String> contacts = new HashMap<String, String>();
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		// A null cursor gives an empty map instead of an exception.
		if (cursor == null) {
			return contacts;
		}
		while (cursor.moveToNext()) {
			String name = cursor.getString(0);
			String phone = cursor.getString(1);
			// Rows with no name or no number are skipped. A name with several numbers keeps the
			// last row read, because put overwrites the earlier value. "12 3-4" is stored as
			// "1234".
			if (name != null && phone != null) {
				contacts.put(name, phone.replace(" ", "").replace("-", ""));
			}
		}
		cursor.close();
		return contacts;
	}
}
