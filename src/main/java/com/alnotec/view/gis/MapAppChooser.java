/*
 * Handles the choice made in a dialog listing map apps and opens the venue in the chosen app,
 * using the activity's target coordinates and shop name. With two names the position decides: 0
 * opens Baidu Map through a bdapp intent URI and 1 opens Amap through an androidamap URI. With one
 * name, its text 百度 or 高德 decides instead. A failed launch shows a short error toast, and the
 * dialog is dismissed at the end.
 */
package com.alnotec.view.gis;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.net.URISyntaxException;

class MapAppChooser implements DialogInterface.OnClickListener {
	final GaoDeMapActivity activity;
	private final String[] appNames;

	MapAppChooser(GaoDeMapActivity activity, String[] appNames) {
		super();
		this.activity = activity;
		this.appNames = appNames;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.i("which", "" + which);
		// The two-entry case depends on Baidu being listed first and Amap second. With a single
		// entry the position is always 0, so the name is read instead.
		if (appNames.length == 2) {
			switch (which) {
			case 0:
				try {
					// Intent.getIntent parses an intent: URI, so the scheme and package after #
					// become the intent's scheme and target package. coord_type=gcj02 labels the
					// coordinates as GCJ-02, the system Amap uses, and the shop name is
					// URI-encoded into the content parameter.
					Intent intent = Intent.getIntent("intent://map/marker?location=" 
							+ activity.targetLatitude + "," + activity.targetLongitude
							+ "&title=场馆位置&content=" + Uri.encode(activity.shopNameView.getText().toString())
							+"&coord_type=gcj02&src=examplecompany|exampleapp"
							+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
					activity.startActivity(intent);
				} catch (URISyntaxException e) {
					Toast.makeText(activity, "出错", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("androidamap://viewMap?sourceApplication=amap&poiname="+activity.shopNameView.getText()+"&lat="+
							activity.targetLatitude+"&lon="+activity.targetLongitude+"&dev=0"));
					// setPackage restricts the view intent to the Amap app.
					intent.setPackage("com.autonavi.minimap");
					intent.addCategory("android.intent.category.DEFAULT");
					activity.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(activity, "出错", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		} else if (("百度").equals(appNames[0])) {
			try {
				Intent intent = Intent.getIntent("intent://map/marker?location=" 
						+ activity.targetLatitude + "," + activity.targetLongitude
						+ "&title=场馆位置&content=" + Uri.encode(activity.shopNameView.getText().toString())
						+"&coord_type=gcj02&src=examplecompany|exampleapp"
						+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				activity.startActivity(intent);
			} catch (URISyntaxException e) {
				Toast.makeText(activity, "出错", Toast.LENGTH_SHORT).show();
			}
		} else if (("高德").equals(appNames[0])) {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("androidamap://viewMap?sourceApplication=amap&poiname="+activity.shopNameView.getText()+"&lat="+
						activity.targetLatitude+"&lon="+activity.targetLongitude+"&dev=0"));
				intent.setPackage("com.autonavi.minimap");
				intent.addCategory("android.intent.category.DEFAULT");
				activity.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(activity, "出错", Toast.LENGTH_SHORT).show();
			}
		}
		// Also reached when a single name matches neither test and nothing was launched.
		dialog.dismiss();
	}
	

}
