/*
 * Writes each uncaught exception to an appended crash log, then kills the app process. getInstance
 * keeps one shared handler but overwrites the static context on every call, and that context is
 * used for the client-info footer and the exception flag. Each report holds the time, every Build
 * field, the stack trace and the footer.
 */
package com.alnotec.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;

public class CrashHandler implements UncaughtExceptionHandler {
	public static Context appContext;

	private static CrashHandler instance = null;
	
	public UserPrefs userPrefs = new UserPrefs();
	

	private CrashHandler() {

	}

	public static synchronized CrashHandler getInstance(Context context) {
		appContext = context;
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, final Throwable ex) {

		try {
			String time = DateHelper.formatCurrentTime("yyyy-MM-dd HH:mm");
			StringBuffer sb = new StringBuffer();
			sb.append(time);
			sb.append("\n");
			Field[] fields = Build.class.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				try {
					String name = fields[i].getName();
					// Static fields are read with a null receiver; a field whose value is null or
					// can't be read throws here and is skipped, so the rest of the report is still
					// written.
					String value = fields[i].get(null).toString();
					String str = name + ":" + value;
					sb.append(str);
					sb.append("\n");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			sb.append("---------------------------------------------\n");
			
			final Writer info = new StringWriter();
			final PrintWriter pw = new PrintWriter(info);
			ex.printStackTrace(pw);
			ex.printStackTrace();
			String result = info.toString();
			
			File logfile = new File(AppConfig.crashLogDirPath);
			File logFile = new File(AppConfig.crashLogDirPath,"log.txt");
			if (!logfile.exists())
				logfile.mkdirs();
			if (!logFile.exists())
				logFile.createNewFile();
			// Append mode, so reports pile up in log.txt across crashes.
			FileOutputStream fos = new FileOutputStream(logFile, true);
			fos.write(sb.toString().getBytes());
			fos.write(result.getBytes());
			fos.write(("\n-------------------------------end_verson_info:"+ScreenUtil.getClientInfo(appContext)+"-------------------------------\n").getBytes());
			fos.flush();
			fos.close();
			
			// Stores "1" under the exception preference, which UserPrefs.loadException can read on
			// a later launch.
			userPrefs.saveException(appContext, "1");
			
			
		} catch (Exception e) {
			
			e.printStackTrace();
			android.os.Process.killProcess(android.os.Process.myPid());
		
		}
		// The process is killed even when writing the report failed.
		android.os.Process.killProcess(android.os.Process.myPid());

	}

}
