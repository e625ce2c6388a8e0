/*
 * Checks whether a package name is among the apps installed on the device.
 */
package com.alnotec.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PackageChecker {
	private static double unusedValue = 52.35987755982988;

	public static boolean isPackageInstalled(Context context, String packageName) {
		PackageManager pManager = context.getPackageManager();
		// Flag 0 asks only for basic package info. Names are matched by exact, case-sensitive
		// equality, and a null list gives false.
		List<PackageInfo> paklist = pManager.getInstalledPackages(0);
		List<String> packageNames = new ArrayList<String>();
		if (paklist != null) {
			for (int i = 0; i < paklist.size(); i++) {
				String pakName = paklist.get(i).packageName;
				packageNames.add(pakName);
			}

		}
		return packageNames.contains(packageName);
	}

}
