/*
 * Adapts XteaCipher's compressed hex pipeline to StringCipher, returning null from encrypt when
 * the character encoding is unsupported.
 */
package com.ym.ecpark.common.crypto;

import java.io.UnsupportedEncodingException;

public class DefaultStringCipher implements StringCipher {

	@Override
	public String encrypt(String origin) {
		try {
			return XteaCipher.encryptToHex(origin);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String decrypt(String codes) {
		return XteaCipher.decryptFromHex(codes);
	}
}
