/*
 * Starts the target activity from the current one with an explicit intent.
 */
package com.alnotec.util;

import android.app.Activity;
import android.content.Intent;

public class ActivityLauncher {

	public static void launch(Activity current, Class target) {
		Intent intent = new Intent(current, target);
		current.startActivity(intent);
	}
}
