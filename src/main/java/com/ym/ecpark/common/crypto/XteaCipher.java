/*
 * Block cipher over 8-byte blocks with 32 rounds, combined with gzip, hex and Base64 layers.
 * encryptToHex compresses the text, hex-encodes the bytes, pads and enciphers the hex string, then
 * Base64-encodes the result. decryptFromHex runs the same steps in reverse. All blocks use the
 * shared static key.
 */
package com.ym.ecpark.common.crypto;

import android.util.Base64;

import com.ym.ecpark.common.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class XteaCipher {

	private final static int[] key = {};

	private static byte[] encryptBlock(byte[] data, int offset, int[] key, int round){
		final int delta = 0x9e3779b9;
		// toInts converts from the offset to the end of the array, and only the first two words
		// are used as the block halves.
		int v[] = toInts(data, offset);
		int v0, v1, sum = 0;

		v0 = v[0];
		v1 = v[1];
		int k0 = key[0], k1 = key[1], k2 = key[2], k3 = key[3];
		for(int i = 0; i < round; i++){
			sum += delta;
			v0 += ((v1 << 4) + k0) ^ (v1 + sum) ^ ((v1 >> 5) + k1);
			v1 += ((v0 << 4) + k2) ^ (v0 + sum) ^ ((v0 >> 5) + k3);
		}
		v[0] = v0;
		v[1] = v1;

		return toBytes(v, 0);
	}

	private static byte[] decryptBlock(byte[] data, int offset, int[] key, int round){
		final int delta = 0x9e3779b9;
		int v[] = toInts(data, offset);
		int v0, v1, sum;

		int k0 = key[0], k1 = key[1], k2 = key[2], k3 = key[3];
		// Decryption must start from the sum that encryption ended on. The 32- and 16-round cases
		// use precomputed constants, and any other count multiplies delta by the number of rounds.
		if(round == 32){
			sum = 0xc6ef3720;
		}else if(round == 16){
			sum = 0xe3779b90;
		}else {
			sum = delta * round;
		}

		int i;
		v0 = v[0];
		v1 = v[1];
		// The rounds undo encryption in reverse order: v1 is restored before v0, and sum is
		// decremented after each round.
		for(i = 0; i < round; i++){
			v1 -= ((v0 << 4) + k2) ^ (v0 + sum) ^ ((v0 >> 5) + k3);
			v0 -= ((v1 << 4) + k0) ^ (v1 + sum) ^ ((v1 >> 5) + k1);
			sum -= delta;
		}
		v[0] = v0;
		v[1] = v1;

		return toBytes(v, 0);
	}


	/**
	 * Packs bytes big-endian, with the byte at j as the high byte of the int.
	 */
	private static int[] toInts(byte[] bytes, int off) {
		int[] vals = new int[bytes.length >> 2];
		for(int i=0, j=off; j < bytes.length; i++, j += 4){
			// The lower three bytes go through unsignedByte so that sign extension cannot set the
			// higher bits. The top byte's sign bits are shifted out, so it needs no such step.
			vals[i] = (unsignedByte(bytes[j+3])) | (unsignedByte(bytes[j+2]) << 8) | (unsignedByte(bytes[j+1]) << 16) | (bytes[j] << 24);
		}
		return vals;
	}

	private static byte[] toBytes(int[] ints, int off) {
		byte[] vals = new byte[ints.length << 2];
		for(int i = 0, j = off; j < vals.length; i++, j += 4 ){
			vals[j+3] = (byte) ((ints[i]) & 0xff);
			vals[j+2] = (byte) ((ints[i]>> 8) & 0xff);
			vals[j+1] = (byte) ((ints[i]>> 16) & 0xff);
			vals[j] = (byte) ((ints[i]>> 24) & 0xff);
		}
		return vals;
	}

	/**
	 * Maps a signed byte to 0..255, for example -128 becomes 128.
	 */
	private static int unsignedByte(byte b) {
		int i = b;
		if(i < 0){
			i += 256;
		}
		return i;
	}

	public static byte[] encrypt(String content) {
		// getBytes uses the platform default charset.
		byte[] data = content.getBytes();
		// The pad length is always between 1 and 8. For example, 13 bytes give a pad of 3 and a
		// 16-byte buffer. A length that is already a multiple of 8 gets a full extra block of 8.
		int pad = 8 - ((data.length % 8));
		byte[] rv = new byte[data.length + pad];
		// The first byte records the pad count. The remaining pad bytes stay zero, and the data
		// starts at index pad.
		rv[0] = (byte)(pad);
		System.arraycopy(data, 0, rv, pad, data.length);

		byte[] ret = new byte[rv.length];
		for(int i=0; i < ret.length; i+= 8){
			byte[] block = encryptBlock(rv, i, key, 32);
			System.arraycopy(block, 0, ret, i, 8);
		}
		return ret;
	}

	public static String encryptToHex(String encStr) throws UnsupportedEncodingException {
		String encoded = Base64.encodeToString(encrypt(toHex(GzipUtil.compress(encStr))), Base64.DEFAULT);
		// The Base64 output is passed through StringUtils.normalize before it is returned.
		return encoded != null ? StringUtils.normalize(encoded) : encoded;
	}

	public static String decrypt(byte[] data){
		byte[] ret = new byte[data.length];
		byte[] block = null;
		for(int i=0; i < data.length; i+= 8){
			block = decryptBlock(data, i, key, 32);
			System.arraycopy(block, 0, ret, i, 8);
		}
		// The first decrypted byte holds the pad count that encrypt wrote.
		int pads = ret[0];
		return new String(ret, pads, (block != null ? block.length : 0) - pads);
	}
	
	public static String decryptFromHex(String encStr) {
		byte[] bytes = null;
		try {
			// Any failure while decoding or deciphering is swallowed, leaving bytes null, so
			// decompress returns null.
			bytes = fromHex(decrypt(Base64.decode(encStr, Base64.DEFAULT)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return GzipUtil.decompress(bytes);
	}


	/**
	 * Converts byte data to hexadecimal representation.
	 * @param b Data to be converted to hexadecimal text.
	 * @return Hexadecimal representation in capital characters.
	 */
	private static String toHex(byte[] b)
	{
		StringBuilder sb = new StringBuilder();
		for (byte bt : b) {
			// toHexString sign-extends a negative byte, for example -1 gives "ffffffff". Taking
			// the last two characters gives "ff". A small value such as 5 gives "5", which is
			// padded to "05".
			String s = Integer.toHexString(bt);
			switch (s.length()) {
				case 0:
				case 1:
					s = "0" + s;
					break;
				default:
					s = s.substring(s.length() - 2);
					break;
			}
			sb.append(s);
		}
		return sb.toString().toUpperCase(Locale.getDefault());
	}

	/**
	 * Converts hexadecimal representation to byte buffer.
	 * @param h Should be hex string of size 2*n (2, 4, 6, 8, ...)
	 * @return byte buffer of length: h.length()/2
	 */
	private static byte[] fromHex(String h)
	{
		if ((h.length() % 2) != 0) {
			h = "" + h;
		}
		byte[] bts = new byte[h.length() / 2];
		for (int i = 0; i < bts.length; i++) {
			bts[i] = (byte) (16 * hexDigitValue(h.charAt(2 * i)) +
					hexDigitValue(h.charAt(2 * i + 1)));
		}
		return bts;
	}

	private static int hexDigitValue(char d)
	{
		// Accepts either letter case. Any non-hex character silently counts as 0.
		if (d >= '0' && d <= '9') {
			return d - '0';
		}
		if (d >= 'A' && d <= 'F') {
			return d - 'A' + 0x0a;
		}
		if (d >= 'a' && d <= 'f') {
			return d - 'a' + 0x0a;
		}
		return 0;
	}
}
