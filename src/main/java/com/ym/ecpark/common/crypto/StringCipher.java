/*
 * Contract for reversible string-to-string encoding, implemented by DefaultStringCipher.
 */
package com.ym.ecpark.common.crypto;

public interface StringCipher {

    String encrypt(String origin);
    String decrypt(String codes);

}
