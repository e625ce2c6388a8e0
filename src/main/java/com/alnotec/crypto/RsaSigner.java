/*
 * Signs the UTF-8 bytes of content with SHA1withRSA, using a Base64-encoded PKCS#8 RSA private key
 * loaded through the "BC" provider, and returns the signature in Base64. On any failure, such as a
 * key that does not decode or a missing provider, it prints the stack trace and returns null.
 */
package com.alnotec.crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey));

			KeyFactory keyf = KeyFactory.getInstance("RSA", "BC");

			PrivateKey key = keyf.generatePrivate(priPKCS8);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));

			byte[] signed = signature.sign();

			return Base64.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
