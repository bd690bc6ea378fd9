/*
 * Implements IEncryption by handing both directions to AesUtil with the same constant KEY.
 */
package com.ym.ecpark.common.log.encrypt;

/**
 * 加密工具.
 */
public class AesEncryption implements IEncryption {

    private static final String KEY = "YOUR_AES_KEY";

    @Override
    public String encrypt(String content) {
        return AesUtil.encrypt(content, KEY);
    }

    @Override
    public String decrypt(String content) {
        return AesUtil.decrypt(content, KEY);
    }


}
