/*
 * Implements the string crypto interface by handing each string to Tea's Base64 methods; encode
 * returns null when an UnsupportedEncodingException is thrown.
 */
package com.ym.ecpark.common.safe;

import java.io.UnsupportedEncodingException;

public class TeaCrypto implements IStringCrypto {


    @Override
    public String encode(String src) {
        try {
            return Tea.encryptByBase64Tea(src);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String decode(String src) {
        return Tea.decryptByBase64Tea(src);
    }

}
