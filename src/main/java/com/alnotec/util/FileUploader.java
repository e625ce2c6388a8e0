/*
 * Uploads one file as a single multipart field named file1 over HTTP POST and returns the response
 * body as text. The file name sent is always image.jpg, whatever the real file is. A null file, a
 * non-200 status or any exception returns null, and the finally block closes every stream and the
 * connection.
 */
package com.alnotec.util;

import android.util.Log;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUploader {

	public static String uploadFile(File file, String RequestURL) {

		// The boundary must match the one announced in the Content-Type header; in the body it is
		// framed by the -- prefix.
		String BOUNDARY = "*****";
		String LINE_END = "\r\n";
		String PRE = "--";

		String response = null;
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		InputStream is = null;
		InputStream input = null;
		try {
			URL url = new URL(RequestURL);
			Log.i("urlurlurlurl", url.toString());
			conn = (HttpURLConnection) url.openConnection();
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
				dos = new DataOutputStream(conn.getOutputStream());
				StringBuffer sb = null;
				String params = "";

				sb = new StringBuffer();
				sb.append(PRE).append(BOUNDARY).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"file1\";filename=\"").append("image.jpg")
						.append("\"").append(LINE_END);
				sb.append(LINE_END);
				params = sb.toString();

				dos.writeBytes(params);
				is = new FileInputStream(file);
				// Copies the file into the request body in 1 KB chunks.
				byte[] bytes = new byte[1024];
				int len = 0;
				while ((len = is.read(bytes)) != -1) {
					dos.write(bytes, 0, len);
				}
				is.close();
				dos.writeBytes(LINE_END);
				// The closing delimiter, --*****-- followed by CRLF, ends the multipart body.
				dos.writeBytes(PRE + BOUNDARY + PRE + LINE_END);

				dos.flush();

				// getResponseCode sends the request and waits for the reply, bounded by the
				// 200-second read timeout.
				int res = conn.getResponseCode();
				Log.i("ResponseCode", res + "");
				if (res == 200) {

					input = conn.getInputStream();
					InputStreamReader reader = new InputStreamReader(input, "UTF-8");
					StringBuffer sb1 = new StringBuffer();
					int ss;
					// Reads the UTF-8 reply one char at a time until the end of the stream.
					while ((ss = reader.read()) != -1) {
						sb1.append((char) ss);
					}
					response = sb1.toString();
				
					dos.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(input);
			closeQuietly(is);
			closeQuietly(dos);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return response;
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
