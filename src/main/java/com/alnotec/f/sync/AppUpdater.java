/*
 * Checks the server for a newer app version, then lets the user download the new APK and install
 * it only if it has the running app's package name and signatures. checkVersion reports through
 * the caller's Handler (what 10 or 11) and posts ShowUpdateDialogTask, whose confirm button runs
 * DownloadTask with a progress dialog. checkVersionInBackground instead prompts through
 * UpdatePromptRunnable, whose open button starts DownloadThread, which shows progress and the
 * install action in a notification. Both download paths build the server address from the
 * "info.jj" classpath resource, hold the whole body in memory, write it to
 * AppConfig.storageDir/file/jianjian.apk and run hasSameSignature before offering installation.
 * One of the check methods must set activity before any dialog, download or toast runs.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ServerRequester;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 应用程序更新器，处理应用版本检查和下载更新功能
 */
public class AppUpdater {
	private ServerRequester helper;
	/**
	 * Set by checkVersion or checkVersionInBackground and used for dialogs, the package manager,
	 * the class loader and NetworkErrorToast.
	 */
	Activity activity;
	private Handler handler;

	// 通知栏相关参数
	private NotificationCompat.Builder notificationBuilder;
	public NotificationManager notificationManager;
	/**
	 * One fixed id, so each notify call replaces the same notification, from progress updates to
	 * the final install prompt.
	 */
	int notificationId = 102;
	/**
	 * Set by DownloadConfirmListener before the thread starts; DownloadThread's outer loop keeps
	 * going only while this is non-null.
	 */
	DownloadThread downloadThread;

	/**
	 * 创建AppUpdater实例
	 */
	public AppUpdater() {
		this.helper = new ServerRequester();
	}

	// App更新相关参数
	private ProgressDialog progressDialog;

	/**
	 * Returns true only if the file parses as an APK whose package name equals the running app's
	 * and whose signature array matches the installed one element by element, in the same order.
	 * An unparsable file, missing signatures or a failed lookup all give false.
	 */
	private boolean hasSameSignature(File apk) {
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			if (!activity.getPackageName().equals(archive.packageName)) {
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Runs through ShowUpdateDialogTask on the handler's thread; the dialog can't be dismissed
	 * with back, and 取消 only closes it.
	 */
	final void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle("提示");
		builder.setMessage("有新的版本，是否更新");

		builder.setPositiveButton("确定", new UpdateConfirmListener(this))
				.setNegativeButton("取消", null);
		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * The request runs synchronously on the calling thread. Stores activity, handler and
	 * progressDialog, which the later dialog and download steps use.
	 */
	public Boolean checkVersion(Activity activity, Handler handler, String version, ProgressDialog progressDialog) {

		this.activity = activity;
		this.handler = handler;
		this.progressDialog = progressDialog;

		// Stays true when the response is null; in that case no message is sent and no dialog is
		// shown.
		Boolean needUpdate = true;
		JSONObject resMap = null;

		try {
			JSONObject reqMap = new JSONObject();
			reqMap.put("version", version);

			JSONObject headMap = new JSONObject();

			resMap = this.helper.postRequest(activity, "/inter/appVersion_findAppVersion.action",
					AppConfig.serverUrl, reqMap,
					headMap, "APPVERSION0001",
					AppConfig.UserSession.getToken());

			if (resMap != null) {
				// data and entity are read before rspCode is checked, so a response that lacks
				// them ends in the catch and is reported as 11.
				JSONObject dataMap = resMap.getJSONObject("data");
				String versionData = dataMap.getString("entity");
				JSONObject rspHeader = resMap.getJSONObject("rspHeader");
				String rspCode = rspHeader.getString("rspCode");

				if (rspCode.equals("0000")) {
					this.sendResult(10, resMap);
					// Boolean.parseBoolean is true only for "true", ignoring case, so an entity of
					// "false" or any other text makes needUpdate false, and that is the case that
					// posts the update dialog below.
					needUpdate = Boolean.parseBoolean(versionData);
				} else {
					this.sendResult(11, resMap);
				}
			}
			if (!needUpdate) {
				// Posted rather than called so that the dialog is built on the handler's thread.
				handler.post(new ShowUpdateDialogTask(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// resMap is still null here if the request itself threw.
			this.sendResult(11, resMap);
			try {
				// After reporting the failure, this thread pauses two seconds and then returns
				// true.
				Thread.sleep(2000);
			} catch (InterruptedException e1) {
				this.sendResult(11, resMap);
				e1.printStackTrace();
			}
		}
		return needUpdate;
	}

	/**
	 * Downloads the APK behind a modal progress dialog; doInBackground forwards to doDownload, and
	 * onProgressUpdate forwards to updateProgress.
	 */
	class DownloadTask extends AsyncTask {
		protected Void doDownload(Void... params) {
			try {
				Properties p = new Properties();
				URL updUrl;
				String fileRoot = AppConfig.storageDir + "/file/";
				String noRoot = AppConfig.storageDir + "/file/jianjian.apk";
				InputStream inputStream = null;
				HttpURLConnection conn = null;
				ByteArrayOutputStream arrayOutputStream = null;
				FileOutputStream out = null;
				File downLoadFile = null;

				ClassLoader loader = activity.getClassLoader();
				inputStream = loader.getResourceAsStream("info.jj");
				p.load(inputStream);
				inputStream.close();
				String host = p.getProperty("webport");
				String ip = p.getProperty("ip");
				String type = p.getProperty("type");

				// This system property disables HTTP keep-alive for the whole process, not just
				// this connection.
				System.setProperty("http.keepAlive", "false");
				String downUrl = "http://" + ip + ":"
						+ host + type + "/wsfile/file_downLoadAppNewVersion.action";
				try {
					updUrl = new URL(downUrl);
					conn = (HttpURLConnection) updUrl.openConnection();
					conn.setRequestMethod("POST");
					// Connect timeout of 2 * 60 * 1000 = 120000 ms.
					conn.setConnectTimeout(2 * 60 * 1000);
					conn.connect();
					int size = 10240;
					if (conn.getResponseCode() == 200) {
						inputStream = conn.getInputStream();
						// Percentages below use integer math, e.g. 512000 of 2048000 bytes gives
						// 512000 * 100 / 2048000 = 25. A length of 0 makes the division throw, and
						// the inner catch then shows the network error toast.
						int fileSize = conn.getContentLength();
						downLoadFile = new File(fileRoot);
						File noDownFile = new File(noRoot);
						if (!downLoadFile.exists()) {
							downLoadFile.mkdirs();
						}
						noDownFile.createNewFile();
						arrayOutputStream = new ByteArrayOutputStream();
						byte[] buffer = new byte[size];
						int count = 0;
						int totalLength = 0;
						while ((count = inputStream.read(buffer)) != -1) {
							totalLength += count;
							int progress = totalLength * 100 / fileSize;
							publishProgress(progress);
							arrayOutputStream.write(buffer, 0, count);
						}
						arrayOutputStream.close();
						inputStream.close();
						// The whole file is held in memory before it is written to disk.
						byte[] result = arrayOutputStream.toByteArray();

						// 写入到文件
						out = new FileOutputStream(noDownFile);
						out.write(result);
						out.close();

						// A mismatched or unreadable APK is deleted and reported with the network
						// failure toast instead of being installed.
						if (!hasSameSignature(noDownFile)) {
							noDownFile.delete();
							progressDialog.cancel();
							handler.post(new NetworkErrorToast(AppUpdater.this));
							return null;
						}
						ScreenUtil.installApk(noDownFile, activity);
						progressDialog.cancel();
					} else {
						Looper.loop();
						Toast.makeText(activity, conn.getResponseCode() + "",
								Toast.LENGTH_LONG).show();
						progressDialog.cancel();
						Looper.prepare();
					}
				} catch (Exception e) {
					e.printStackTrace();
					progressDialog.cancel();
					handler.post(new NetworkErrorToast(AppUpdater.this));
				}

			} catch (Exception e1) {
				e1.printStackTrace();
				progressDialog.cancel();
				handler.post(new NetworkErrorToast(AppUpdater.this));
			}
			return null;
		}

		protected void updateProgress(Integer... values) {
			// Sets the dialog to the published percentage; it runs on the UI thread because
			// onProgressUpdate calls it.
			progressDialog.setProgress(values[0]);
			super.onProgressUpdate(values);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The cast needs execute to be given a Void array, as UpdateConfirmListener does.
			return doDownload((Void[]) params);
		}

		@Override
		protected void onPreExecute() {
			// Replaces any dialog passed to checkVersion with a new horizontal one on a 0 to 100
			// scale that the user can't cancel; doDownload cancels it when it finishes or fails.
			progressDialog = new ProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("正在下载最新的应用程序");
			progressDialog.setMessage("请稍候");
			progressDialog.setProgress(0);
			progressDialog.setMax(100);
			progressDialog.setCancelable(false);
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			// publishProgress is given a boxed int, so the cast to Integer holds.
			updateProgress((Integer) values[0]);
		}
	}

	/**
	 * Needs handler to have been set by checkVersion. what carries the action code and obj the
	 * response, which may be null.
	 */
	protected void sendResult(int action, JSONObject result) {
		Message msg = new Message();
		msg.what = action;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	/**
	 * Uses the same source and target file as DownloadTask, but sends progress and the final
	 * install action to the notification built in checkVersionInBackground, which must have run
	 * first.
	 */
	class DownloadThread extends Thread {
		DownloadThread() {
		}

		@Override
		public void run() {
			try {
				String fileRoot = AppConfig.storageDir + "/file/";
				String noRoot = AppConfig.storageDir + "/file/jianjian.apk";
				File downLoadFile = new File(fileRoot);
				File noDownFile = new File(noRoot);
				Properties p = new Properties();
				ClassLoader loader = activity.getClassLoader();
				InputStream inputStream = loader.getResourceAsStream("info.jj");
				p.load(inputStream);
				inputStream.close();
				String host = p.getProperty("webport");
				String ip = p.getProperty("ip");
				String type = p.getProperty("type");

				System.setProperty("http.keepAlive", "false");
				String downUrl = "http://"
						+ ip
						+ ":"
						+ host + type
						+ "/wsfile/file_downLoadAppNewVersion.action";

				URL updUrl = new URL(downUrl);
				HttpURLConnection conn = (HttpURLConnection) updUrl
						.openConnection();
				conn.setRequestMethod("POST");
				conn.setConnectTimeout(2 * 60 * 1000);
				conn.connect();
				if (conn.getResponseCode() == 200) {
					inputStream = conn.getInputStream();
					int fileSize = conn.getContentLength();
					int totalLength = 0;
					// The outer loop checks the size bound and that downloadThread is still set.
					while (totalLength <= fileSize && downloadThread != null) {
						if (!downLoadFile.exists()) {
							downLoadFile.mkdirs();
						}
						noDownFile.createNewFile();
						ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
						byte[] buffer = new byte[10240];
						int count = 0;

						while ((count = inputStream.read(buffer)) != -1) {
							totalLength += count;
							notificationBuilder.setContentTitle("下载中...");
							// Each chunk re-posts the notification with a bar counted in bytes,
							// e.g. max 2048000 and progress 10240 after the first full buffer.
							updateDownloadProgress(fileSize, totalLength);
							arrayOutputStream.write(buffer, 0, count);
						}

						arrayOutputStream.close();
						inputStream.close();
						byte[] result = arrayOutputStream.toByteArray();

						// 写入到文件
						FileOutputStream out = new FileOutputStream(noDownFile);
						out.write(result);
						out.close();

						// On a signature mismatch the file is removed and the loop is left without
						// changing the notification.
						if (!hasSameSignature(noDownFile)) {
							noDownFile.delete();
							break;
						}

						Intent install = new Intent(Intent.ACTION_VIEW);
						// FLAG_ACTIVITY_NEW_TASK lets the installer start from the notification
						// rather than from inside an activity.
						install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						install.setDataAndType(Uri.fromFile(noDownFile),
								"application/vnd.android.package-archive");
						PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, install, PendingIntent.FLAG_IMMUTABLE);

						// setProgress(0, 0, false) removes the bar, and tapping the notification
						// now fires the install intent.
						notificationBuilder.setContentTitle("点击安装").setContentText("下载完成")
								.setContentIntent(contentIntent).setProgress(0, 0, false);
						notificationManager.notify(notificationId, notificationBuilder.build());
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Progress is determinate and in raw bytes; it is re-posted under notificationId, so it
	 * replaces the previous state.
	 */
	public void updateDownloadProgress(int max, int progress) {
		notificationBuilder.setProgress(max, progress, false);
		notificationManager.notify(notificationId, notificationBuilder.build());
	}

	/**
	 * Sets up the notification state that DownloadThread relies on, then checks the version
	 * synchronously. Unlike checkVersion, it sends no handler messages and only prints failures.
	 */
	public void checkVersionInBackground(Activity activity, String version, NotificationManager notificationManager) {

		this.notificationManager = notificationManager;
		this.notificationBuilder = new NotificationCompat.Builder(activity);
		// The first content intent wraps an empty Intent; DownloadThread swaps in the install
		// intent when the download is done.
		PendingIntent pendIntent = PendingIntent.getActivity(activity, 1,
				new Intent(), PendingIntent.FLAG_IMMUTABLE);
		notificationBuilder.setWhen(System.currentTimeMillis()).setContentIntent(pendIntent)
				.setDefaults(0).setAutoCancel(true).setOngoing(false).setSmallIcon(R.drawable.logo_app);

		this.activity = activity;
		Boolean needUpdate = true;
		try {
			JSONObject reqMap = new JSONObject();
			reqMap.put("version", version);
			JSONObject headMap = new JSONObject();
			JSONObject resMap = null;

			resMap = this.helper.postRequest(activity, "/inter/appVersion_findAppVersion.action",
					AppConfig.serverUrl, reqMap,
					headMap, "APPVERSION0001",
					AppConfig.UserSession.getToken());

			if (resMap != null) {
				JSONObject dataMap = resMap.getJSONObject("data");
				String versionData = dataMap.getString("entity");
				JSONObject rspHeader = resMap.getJSONObject("rspHeader");
				String rspCode = rspHeader.getString("rspCode");
				if (rspCode.equals("0000")) {
					// Read the same way as in checkVersion: an entity other than "true" makes
					// needUpdate false and triggers the prompt, while other rspCodes leave it
					// true.
					needUpdate = Boolean.parseBoolean(versionData);
				}
			}

			if (!needUpdate) {
				// The prompt dialog is built on the UI thread, since this method may run
				// elsewhere.
				activity.runOnUiThread(new UpdatePromptRunnable(this, activity));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
