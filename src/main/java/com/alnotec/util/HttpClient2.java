/*
 * Sends a JSON string as a UTF-8 POST body and reads the whole reply as a UTF-8 string, with
 * 15-second connect and read timeouts.
 */
package com.alnotec.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以 POST 方式发送 JSON 请求体，返回服务器应答的字符串
 */
public class HttpClient2 {
	private static final int TIMEOUT = 15000;

	public String post(URL url, String json) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			byte[] body = json.getBytes("UTF-8");
			// The fixed length is the byte count, not the character count: a body of 3 Chinese
			// characters is 9 UTF-8 bytes.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			// Statuses of 400 and above are read from the error stream, so an error body comes
			// back as text instead of being thrown. A null error stream gives an empty string.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					answer.write(buffer, 0, n);
				}
				in.close();
			}
			return answer.toString("UTF-8");
		} finally {
			// Disconnects even when writing or reading throws.
			conn.disconnect();
		}
	}
}
