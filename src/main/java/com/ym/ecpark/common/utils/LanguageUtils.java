/*
 * Returns the default locale as a BCP 47 tag, with its parts joined by hyphens.
 */
package com.ym.ecpark.common.utils;

import java.util.Locale;

public class LanguageUtils {

    /**
     * The system language tag, for example "zh-CN".
     */
    public static String getLanguage() {
        return Locale.getDefault().toLanguageTag();
    }
}
