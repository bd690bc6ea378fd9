/*
 * Single-method text transform that FileLogAppender applies to each chunk when encryption is
 * enabled.
 */
package com.ym.ecpark.common.log.encrypt;

public interface Encryptor {
    String encrypt(String str);
}
