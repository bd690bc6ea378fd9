package com.ym.ecpark.common.safe;

/**
 * 字符串加密、解密接口
 */
public interface IStringCrypto {

    /**
     * 加密
     *
     * @param src 明文
     * @return 密文
     */
    String encode(String src);

    /**
     * 解密
     *
     * @param secret 密文
     * @return 明文
     */
    String decode(String secret);
}
