/*
 * Encodes bytes to, and decodes strings from, standard Base64 using the A–Z, a–z, 0–9, '+' and '/'
 * alphabet with '=' padding. A static block fills a 64-entry encode table and a 128-entry decode
 * table in which every character outside the alphabet maps to -1. encode works in 3-byte groups of
 * 4 characters each and pads the final 1 or 2 bytes. decode strips whitespace, checks the length
 * and characters, and returns null for malformed input.
 */
package com.alnotec.crypto;

public final class Base64 {

	private static char[] encodeTable;
	private static byte[] decodeTable;
	private static char padChar = '=';

	static {
		decodeTable = new byte[128];
		encodeTable = new char[64];

		for (int i = 0; i < 128; i++) {
			// (byte)255 is -1, the marker isValidBase64Char tests for; '=' keeps this value, so
			// padding is detected separately.
			decodeTable[i] = (byte)255;
		}
		for (int k = 90; k >= 65; k--) {
			decodeTable[k] = (byte)(k - 65);
		}
		for (int k = 122; k >= 97; k--) {
			decodeTable[k] = (byte)(26 + (k - 97));
		}
		for (int k = 57; k >= 48; k--) {
			decodeTable[k] = (byte)(52 + (k - 48));
		}
		decodeTable[(byte)43] = 62;
		decodeTable[(byte)47] = 63;

		for (int k = 0; k <= 25; k++) {
			encodeTable[k] = (char)(65 + k);
		}
		for (int k = 26, i = 0; k <= 51; k++, i++) {
			encodeTable[k] = (char)(97 + i);
		}
		for (int k = 52, i = 0; k <= 61; k++, i++) {
			encodeTable[k] = (char)(48 + i);
		}
		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	/**
	 * Moves the non-whitespace characters to the front of data in place and returns their count;
	 * the entries past that count are left stale.
	 */
	private static int removeWhitespace(char[] data) {
		if (data == null) return 0;

		int newSize = 0;
		int len = data.length;
		for (int i = 0; i < len; i++) {
			if (!isWhitespace(data[i]))
				data[newSize++] = data[i];
		}

		return newSize;
	}

	public static String encode(byte[] data) {
		if (data == null) return null;

		int lengthDataBits = data.length * 8;
		// Output is rounded up to whole 4-character groups: 4 bytes are 32 bits, one full group
		// with modulus 8, which gives 8 characters.
		if (lengthDataBits == 0) return "";

		int modulus = lengthDataBits % 24;
		int len = lengthDataBits / 24;

		char[] out = null;

		if (modulus == 0) {
			out = new char[4 * len];
		} else {
			out = new char[4 * (len + 1)];
		}

		int i = 0;
		int remainder = 0;
		int q = 0;
		while (q < len) {
			byte b0 = data[i++];
			byte b1 = data[i++];
			byte b2 = data[i++];
			remainder = b1 & 15; //取出四位有效位。
			byte n0 = (byte)(b0 & 3);
			// Shifting a negative byte right copies its sign bit into the top; XOR with 192, 240
			// or 252 clears those copied bits, so 0xFF >> 2 gives 63 instead of -1 and stays a
			// valid index.
			byte n0t = (b0 & (byte) 0x80) == 0 ? (byte)(b0 >> 2) : (byte)((byte)(b0 >> 2) ^ (byte)192);
			byte n1t = (b1 & (byte) 0x80) == 0 ? (byte)(b1 >> 4) : (byte)((byte)(b1 >> 4) ^ (byte)240);
			byte n1 = (byte)(n0 << 4 | n1t);
			byte n2t = (b2 & (byte) 0x80) == 0 ? (byte)(b2 >> 6) : (byte)((byte)(b2 >> 6) ^ (byte)252);
			byte n2 = (byte)(remainder << 2 | n2t);
			byte n3 = (byte)(b2 & 63);
			out[q * 4 + 0] = encodeTable[n0t];

			out[q * 4 + 1] = encodeTable[n1];
			out[q * 4 + 2] = encodeTable[n2];
			out[q * 4 + 3] = encodeTable[n3];
			q++;
		}

		// One leftover byte gives two characters plus "==": 'M' (77, bits 010011 01) encodes as
		// 'T' (19) and 'Q' (01 << 4 = 16), giving "TQ==".
		if (modulus == 8) {
			byte b0 = data[i];
			byte b1 = (byte)(b0 & 3);
			byte n0 = (b0 & (byte) 0x80) == 0 ? (byte)(b0 >> 2) : (byte)((byte)(b0 >> 2) ^ (byte)192);
			byte n1 = (byte)(b1 << 4);
			out[q * 4 + 0] = encodeTable[n0];
			out[q * 4 + 1] = encodeTable[n1];
			out[q * 4 + 2] = padChar;
			out[q * 4 + 3] = padChar;

		} else if (modulus == 16) {
			byte b0 = data[i++];
			byte b1 = data[i];

			remainder = b1 & 15; //取出四位有效位。
			byte n0 = (byte)(b0 & 3);
			byte n0t = (b0 & (byte) 0x80) == 0 ?
						(byte)(b0 >> 2) : (byte)((byte)(b0 >> 2) ^ (byte)192);
			byte n1t = (b1 & (byte) 0x80) == 0 ?
						(byte)(b1 >> 4) : (byte)((byte)(b1 >> 4) ^ (byte)240);
			byte n1 = (byte)(n0 << 4 | n1t);
			byte n2 = (byte)(remainder << 2);
			out[q * 4 + 0] = encodeTable[n0t];
			out[q * 4 + 1] = encodeTable[n1];
			out[q * 4 + 2] = encodeTable[n2];
			out[q * 4 + 3] = padChar;
		}

		return new String(out);
	}

    private static boolean isWhitespace(char ch) {
        return (ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t');
    }

	public static byte[] decode(String data) {
		if (data == null) return null;

		byte b1, b2, b3, b4;

		char[] chars = data.toCharArray();
		int len = removeWhitespace(chars);

		// Returns null for any length that is not a multiple of 4 after whitespace removal; input
		// made only of whitespace yields an empty array.
		if (len % 4 != 0) return null; // should be divisible by four

		int numberQuadruple = (len / 4);

		if (numberQuadruple == 0) return new byte[0];

		byte decodedData[] = null;

		int i = 0;
		int encodedIndex = 0;
		int dataIndex = 0;

		decodedData = new byte[numberQuadruple * 3];

		// Every quadruple except the last is decoded here; the last is handled below because only
		// it may carry padding, and an earlier '=' fails the character check.
		for (; i < numberQuadruple - 1; i++) {

			if (!isValidBase64Char(chars[dataIndex]) || !isValidBase64Char(chars[dataIndex + 1])
					|| !isValidBase64Char(chars[dataIndex + 2])
					|| !isValidBase64Char(chars[dataIndex + 3]))
				return null;

			b1 = decodeTable[chars[dataIndex++]];
			b2 = decodeTable[chars[dataIndex++]];
			b3 = decodeTable[chars[dataIndex++]];
			b4 = decodeTable[chars[dataIndex++]];

			decodedData[encodedIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
			decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
			decodedData[encodedIndex++] = (byte) ((b3 << 6) | b4);
		}

		if (!isValidBase64Char(chars[dataIndex]) || !isValidBase64Char(chars[dataIndex + 1]))
			return null;

		b1 = decodeTable[chars[dataIndex++]];
		b2 = decodeTable[chars[dataIndex++]];

		char d3 = chars[dataIndex++];
		char d4 = chars[dataIndex++];

		if (!isValidBase64Char(d3) || !isValidBase64Char(d4)) {
			if (isPadChar(d3) && isPadChar(d4)) { // last two are padded

				// With "==" only one byte is produced, and the unused low 4 bits of the second
				// character must be zero, so "TQ==" decodes but "TR==" returns null.
				if ((b2 & 0xf) != 0) // last 4 bits should be zero
					return null;

				// tmp is one byte longer than the full quadruples, and encodedIndex equals i * 3
				// here, the first free slot.
				byte[] tmp = new byte[i * 3 + 1];
				System.arraycopy(decodedData, 0, tmp, 0, i * 3);
				tmp[encodedIndex] = (byte) ((b1 << 2) | (b2 >> 4));
				return tmp;
			} else if  ( !isPadChar(d3) && isPadChar(d4)) { // last one is padded

				b3 = decodeTable[d3];

				if ((b3 & 3) != 0) // last 2 bits should be zero
					return null;
				byte[] tmp = new byte[i * 3 + 2];

				System.arraycopy(decodedData, 0, tmp, 0, i * 3);
				tmp[encodedIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
				tmp[encodedIndex] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
				return tmp;
			} else {
				return null;
			}
		} else { // no padding
			b3 = decodeTable[d3];
			b4 = decodeTable[d4];

			decodedData[encodedIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
			decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
			decodedData[encodedIndex++] = (byte) ((b3 << 6) | b4);
		}

		return decodedData;
	}

	private static boolean isPadChar(char ch) {
		return (ch == padChar);
	}

	private static boolean isValidBase64Char(char ch) {
		// Characters at or above 128 fall outside the table and count as invalid instead of
		// indexing past it.
		if (ch < 128 && decodeTable[ch] != -1)
			return true;
		return false;
	}

}
