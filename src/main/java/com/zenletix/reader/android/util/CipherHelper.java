package com.zenletix.reader.android.util;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.b_2;

public class CipherHelper {
	private static b_2 cipher = new org.bouncycastle.crypto.c.c(
			new org.bouncycastle.crypto.b.a_2(new org.bouncycastle.crypto.a.a_2()));

	// Decodes the message and decrypts it with the given key; returns null if the data is invalid.
	public static byte[] decrypt(byte[] msg, String key) {
		// The cipher is one static instance that is re-initialised with the key on every call, so
		// concurrent decrypts share and overwrite its state.
		byte[] enc = null;
		try {
			enc = org.bouncycastle.util.encoders.a_2.a(msg);
			cipher.a(false, new org.bouncycastle.crypto.d.a_2(key.getBytes()));
			// The buffer is sized for the worst case; len holds the bytes actually written by the
			// update and final steps, and the result is trimmed to that length.
			byte[] out = new byte[cipher.b(enc.length)];
			int len = cipher.a(enc, 0, enc.length, out, 0);
			len += cipher.a(out, len);

			byte[] result = new byte[len];

			System.arraycopy(out, 0, result, 0, result.length);

			return result;
		} catch (InvalidCipherTextException e) {
			e.printStackTrace();
		}
		return null;
	}
}
