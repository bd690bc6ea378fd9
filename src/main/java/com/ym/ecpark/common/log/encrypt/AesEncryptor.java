/*
 * Encrypts text by passing it with a fixed key string to AesUtil.encrypt.
 */
package com.ym.ecpark.common.log.encrypt;

public class AesEncryptor implements Encryptor {
    @Override
    public String encrypt(String content) {
        return AesUtil.encrypt(content, "AES_KEY_PLACEHOLDER");
    }
}
