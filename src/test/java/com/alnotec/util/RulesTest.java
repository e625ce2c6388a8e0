/*
 * Checks the app's pure helper rules, each against fixed inputs and expected outputs: phone and
 * blank-field checks, character width, password tips written into a TextView, two-decimal input
 * trimming, exact decimal arithmetic, time-slot filtering, relative day labels, and an RSA
 * signature made by RsaSigner and checked with the JDK. Robolectric supplies an Activity so that
 * the view-based checks have a real Context. The tests share no state.
 */
package com.alnotec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnotec.crypto.Base64;
import com.alnotec.crypto.RsaSigner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules that the pay, booking and profile screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void validation() {
		// An eleven-digit number starting 13 passes, a second digit of 2 fails, and ten digits
		// fail.
		assertTrue(ValidateUtils.isMobileNumber("13812345678"));
		assertFalse(ValidateUtils.isMobileNumber("12812345678"));
		assertFalse(ValidateUtils.isMobileNumber("1381234567"));
		// A string of spaces counts as empty, so the whole check fails.
		assertFalse(ValidateUtils.areAllNotEmpty("a", "  "));
		// "ab中" is three characters but measures 4, so the CJK character counts twice.
		assertEquals(4, ValidateUtils.getChineseAwareLength("ab中"));
		// The full-width A (U+FF21) becomes A and the ideographic space (U+3000) becomes an
		// ordinary space.
		assertEquals("A b", ValidateUtils.toHalfWidth("\uff21\u3000b"));

		TextView tips = new TextView(Robolectric.setupActivity(android.app.Activity.class));
		// A return of true goes with the length tip being shown, so true here means the
		// five-character password was rejected.
		assertTrue(ValidateUtils.validatePasswordWithView("12345", "12345", tips));
		assertEquals("密码长度应为6到32个字符", tips.getText().toString());
		// A matching six-character pair returns false and hides the tip view again.
		assertFalse(ValidateUtils.validatePasswordWithView("123456", "123456", tips));
		assertEquals(View.GONE, tips.getVisibility());

		EditText input = new EditText(tips.getContext());
		// Digits past the second decimal are cut off, while a trailing point with no digits is
		// left as it is.
		assertEquals("12.34", ValidateUtils.limitTwoDecimals("12.345", input));
		assertEquals("12.", ValidateUtils.limitTwoDecimals("12.", input));
	}

	@Test
	public void moneyArithmetic() {
		// The delta is zero, so results must be exact; plain double addition of 0.1 and 0.2 would
		// give 0.30000000000000004.
		assertEquals(0.3, DecimalMath.addDecimal(0.1, 0.2), 0);
		assertEquals(0.7, DecimalMath.subtractDecimal(1.0, 0.3), 0);
		assertEquals(1999.0, DecimalMath.multiplyScaled(19.99, 100.0, 2), 0);
		assertEquals(-1, DecimalMath.compareDecimal(10.0, 10.5));
	}

	@Test
	public void timeSlotsAfterNowAndUntilNine() {
		String[] slots = { "08:00", "14:30", "20:00", "21:00", "21:30" };
		// At 14:10, 08:00 has passed and 21:30 is past the 21:00 cutoff; 21:00 itself is kept, so
		// the cutoff is inclusive.
		assertEquals(Arrays.asList("14:30", "20:00", "21:00"),
				Arrays.asList(TimeUtils.filterTimeSlots("2026-12-16 14:10:00", slots)));
		// One day ahead of the base time is formatted as month and day with no year.
		assertEquals("3月2日", DateHelper.formatRelativeDay("2026-03-01 10:00:00", "明天"));
		// Three days ahead is formatted as yyyy-MM-dd.
		assertEquals("2026-03-04", DateHelper.formatRelativeDate("2026-03-01 10:00:00", "大后天"));
	}

	@Test
	public void rsaSignatureVerifies() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		// The private key goes in as Base64 of its PKCS#8 encoding; the check below uses
		// SHA1WithRSA over the UTF-8 bytes of the same string, so the signer must use that
		// algorithm and charset.
		String signed = RsaSigner.sign("partner=\"1\"&total_fee=\"0.01\"",
				Base64.encode(pair.getPrivate().getEncoded()));
		assertNotNull(signed);
		Signature check = Signature.getInstance("SHA1WithRSA");
		check.initVerify(pair.getPublic());
		check.update("partner=\"1\"&total_fee=\"0.01\"".getBytes("UTF-8"));
		assertTrue(check.verify(Base64.decode(signed)));
	}
}
