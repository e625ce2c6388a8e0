/*
 * Builds and parses flat XML and signature strings. buildXml writes a name/value list as one-level
 * XML, createSign and createMd5Sign join the same kind of list into name=value& pairs plus a key
 * and digest it, and parseXml reads one-level XML back into a map. No state is kept, so instances
 * are interchangeable.
 */
package com.alnotec.f.net;

import android.util.Xml;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class RequestUtil {

	private static String escapeXml(String s) {
		if (s == null)
			return null;
		// & is replaced first so the & inside &lt; and &gt; is not escaped again: a<b&c becomes
		// a&lt;b&amp;c. Quotes are left as they are.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public String createNonce() {
		Random random = new Random();
		// nextInt(10000) yields 0 to 9999; the decimal text of that number is what gets digested.
		return DigestUtil.digest(
				String.valueOf(random.nextInt(10000)).getBytes());
	}

	/**
	 * 把参数列表拼成xml
	 * 
	 * @param parameters
	 * @return
	 */
	public String buildXml(List<NameValuePair> parameters) {
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (int i = 0; i < parameters.size(); i++) {
			sb.append("<" + parameters.get(i).getName() + ">");
			// A null value appends the text null, as StringBuilder does for null strings; names
			// are written as given.
			sb.append(escapeXml(parameters.get(i).getValue()));
			sb.append("</" + parameters.get(i).getName() + ">");
		}
		sb.append("</xml>");
		String xml = sb.toString();

		// 把xml转成ISO8859-1
		try {
			// getBytes uses the platform default charset.
			xml = new String(xml.getBytes(), "ISO8859-1");
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}

		return xml;
	}

	/**
	 * 按 name=value& 拼接参数，再拼接 key=密钥，摘要后转成大写
	 */
	public String createSign(List<NameValuePair> parameters, String key) {

		StringBuilder sb = new StringBuilder();
		// Pairs are joined in list order with no sorting, so the caller fixes the order: for
		// [(a,1),(b,2)] and key k the digested text is a=1&b=2&key=k.
		for (int i = 0; i < parameters.size(); i++) {
			sb.append(parameters.get(i).getName());
			sb.append('=');
			sb.append(parameters.get(i).getValue());
			sb.append('&');
		}

		sb.append("key=");
		sb.append(key);
		return DigestUtil.digest(sb.toString().getBytes()).toUpperCase();

	}

	public Map<String, String> parseXml(String result) {
		Map<String, String> map;
		try {
			map = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(result));

			int event = parser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {

				String nodeName = parser.getName();

				switch (event) {
				case XmlPullParser.START_TAG:
					// Every START_TAG other than the root stores its text; a repeated name keeps
					// the last value, and a tag with child elements makes nextText throw, which
					// ends in null.
					if (!"xml".equals(nodeName))
						map.put(nodeName, parser.nextText());
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = parser.next();
			}

			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public long getTimestamp() {
		// Whole seconds since the epoch; integer division drops the milliseconds.
		return System.currentTimeMillis() / 1000;
	}

	public String createMd5Sign(List<NameValuePair> parameters, String key) {
		// Builds exactly the same text as createSign and digests it the same way.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parameters.size(); i++) {
			sb.append(parameters.get(i).getName());
			sb.append('=');
			sb.append(parameters.get(i).getValue());
			sb.append('&');
		}

		sb.append("key=");
		sb.append(key);
		return DigestUtil.digest(sb.toString().getBytes()).toUpperCase();
	}
}
