/*
 * Sends a string body as an HTTP POST and returns the raw response bytes. postJson builds a fresh
 * client through createHttpClient on every call and shuts that client's connection manager down
 * afterwards, so no connection outlives a call. createHttpClient registers plain HTTP on port 80
 * and HTTPS on port 443, with HTTPS going through TlsSocketFactory, whose sockets come from its
 * own TLS context.
 */
package com.alnotec.f.net;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * @describe http工具类
 * 
 */
public class HttpUtil {

	/**
	 * 创建HttpClient with HTTP and HTTPS support
	 * 
	 * @return
	 */
	private static HttpClient createHttpClient() {
		try {
			HttpClient client = null;

			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// A KeyStore must be loaded before use; load(null, null) leaves it empty, and here it
			// only feeds the TlsSocketFactory superclass constructor.
			trustStore.load(null, null);

			SSLSocketFactory sf = new TlsSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sf, 443));

			ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(
					params, schemeRegistry);

			// The thread-safe manager and the params go into one client, which postJson uses once
			// and then shuts down.
			client = new DefaultHttpClient(ccm, params);

			return client;
		} catch (Exception e) {
			// Any exception during setup falls back to a client with library defaults, so callers
			// always receive a client.
			return new DefaultHttpClient();
		}
	}

	/**
	 * request post with String parameter
	 * 
	 * @param url
	 * @param content
	 * @return
	 */
	public static byte[] postJson(String url, String content) {
		// A null or empty URL returns null before any client is built; every other failure also
		// ends in null.
		if (url == null || url.length() == 0)
			return null;

		byte[] result = null;

		HttpClient client = createHttpClient();
		HttpPost httpPost = new HttpPost(url);

		HttpResponse response;

		try {
			// The default ISO-8859-1 is meant: RequestUtil.buildXml hands over UTF-8 bytes as
			// ISO-8859-1 chars, so they are sent unchanged.
			httpPost.setEntity(new StringEntity(content));
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type", "application/json");
			response = client.execute(httpPost);
			// Only status 200 reads the body; 201 or 204, for example, also yield null, as does
			// any exception, which is printed.
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toByteArray(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure alike, since each call owns the client it created.
			client.getConnectionManager().shutdown();
		}

		return result;
	}

	/**
	 * SSL connection factory that checks certificates against the system's default trust store.
	 */
	static class TlsSocketFactory extends SSLSocketFactory {
		/**
		 * Both createSocket overrides take their sockets from this context rather than from the
		 * one the superclass builds from the truststore argument.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public TlsSocketFactory(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {

			super(truststore);

			// Must run before either createSocket override is used; with null arguments JSSE picks
			// its default key managers, trust managers and random source.
			sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException, UnknownHostException {
			// Wraps an already connected socket, for example one opened through a proxy, in TLS
			// for the given host and port; autoClose decides whether closing the TLS socket also
			// closes the underlying one.
			return sslContext.getSocketFactory().createSocket(socket, host,
					port, autoClose);
		}
	}
}
