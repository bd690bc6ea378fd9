package com.ym.ecpark.common.log.encrypt;

/**
 * 加密工具接口类.
 */
public interface IEncryption {

    /**
     * 加密
     *
     * @param content String 原字符串数据
     * @return 加密后的字符串数据
     */
    String encrypt(String content);

    /**
     * 解密
     *
     * @param content String 加密后的字符串数据
     * @return 解密后的字符串数据
     */
    String decrypt(String content);

}
