/*
 * Runs on the UI thread after a successful collection query and copies data.entity from
 * accountJson into the activity. accountUserName goes to ownerView and tipText, and accountId goes
 * to cardNumView and cardNumber.
 */
package com.alnotec.view.my.function.wealth;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class ShowAccountInfoRunnable implements Runnable {
				final QueryCollectionThread thread;

				ShowAccountInfoRunnable(QueryCollectionThread thread) {
					this.thread = thread;
				}

				@Override
				public void run() {
					try {
						final JSONObject collectionPart = thread.activity.accountJson
								.getJSONObject("data").getJSONObject("entity");
						Log.i("到账时间", collectionPart.toString());
						// A missing key stops the copy at that point, and the fields already set
						// stay in place.
						thread.activity.ownerView.setText(collectionPart
								.getString("accountUserName"));
						thread.activity.tipText = collectionPart
								.getString("accountUserName");
						thread.activity.cardNumView.setText(collectionPart
								.getString("accountId"));
						thread.activity.cardNumber = collectionPart
								.getString("accountId");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
