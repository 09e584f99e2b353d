/*
 * Decrypts Base64 text with AES in CBC mode with block padding, using one static BouncyCastle
 * cipher that is reinitialised with the given key on every call.
 */
package com.zenletix.reader.android.util;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.DecoderException;

public class CipherHelper {
	private static BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
			new CBCBlockCipher(new AESEngine()));

	// Decodes the message and decrypts it with the given key; returns null if the data is invalid.
	public static byte[] decrypt(byte[] msg, String key) {
		byte[] enc = null;
		try {
			enc = Base64.decode(msg);
			// The key's default-charset bytes must be 16, 24 or 32 long for AES; other lengths
			// make the engine throw IllegalArgumentException, which the catch below does not
			// cover.
			cipher.init(false, new KeyParameter(key.getBytes()));
			// getOutputSize gives only an upper bound, and doFinal strips the padding, so len can
			// end smaller and the result is copied into an array of exactly len bytes.
			byte[] out = new byte[cipher.getOutputSize(enc.length)];
			int len = cipher.processBytes(enc, 0, enc.length, out, 0);
			len += cipher.doFinal(out, len);

			byte[] result = new byte[len];

			System.arraycopy(out, 0, result, 0, result.length);

			return result;
		} catch (InvalidCipherTextException | DecoderException | DataLengthException e) {
			e.printStackTrace();
		}
		return null;
	}
}
