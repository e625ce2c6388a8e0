package com.alnotec.util;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUploader {

	private static String lastResponse;

	public static String uploadFile(File file, String RequestURL) {

		String BOUNDARY = "*****";
		String LINE_END = "\r\n";
		String PRE = "--";

		try {
			URL url = new URL(RequestURL);
			Log.i("urlurlurlurl", url.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(200000);
			conn.setConnectTimeout(200000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);

			if (file != null) {
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				StringBuffer sb = null;
				String params = "";

				sb = new StringBuffer();
				sb.append(PRE).append(BOUNDARY).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"file1\";filename=\"").append("image.jpg")
						.append("\"").append(LINE_END);
				sb.append(LINE_END);
				params = sb.toString();

				dos.writeBytes(params);
				InputStream is = new FileInputStream(file);
				byte[] bytes = new byte[1024];
				int len = 0;
				while ((len = is.read(bytes)) != -1) {
					dos.write(bytes, 0, len);
				}
				is.close();
				dos.writeBytes(LINE_END);
				dos.writeBytes(PRE + BOUNDARY + PRE + LINE_END);

				dos.flush();

				int res = conn.getResponseCode();
				Log.i("ResponseCode", res + "");
				if (res == 200) {

					InputStream input = conn.getInputStream();
					StringBuffer sb1 = new StringBuffer();
					int ss;
					while ((ss = input.read()) != -1) {
						sb1.append((char) ss);
					}
					lastResponse = sb1.toString();
				
					dos.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lastResponse;
	}
}
