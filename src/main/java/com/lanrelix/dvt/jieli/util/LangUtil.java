/*
 * Turns the phone's default Locale into the language code sent to the device; only Chinese gets a
 * region suffix.
 */
package com.lanrelix.dvt.jieli.util;

import java.util.Locale;

/**
 * 把手机当前语言换成告诉设备的语言代码。
 */
public class LangUtil {

    /**
     * 语言代码取 "语言" 或带地区的 "语言_地区"(简繁中文要区分)，例如 zh_CN、zh_TW、en、ja。
     */
    public static String getDeviceLanguageCode() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            // Traditional means TW, HK or MO, or the Hant script, so zh-Hant-SG gives zh_TW; every
            // other zh, bare zh included, gives zh_CN.
            boolean traditional = "TW".equals(country) || "HK".equals(country) || "MO".equals(country)
                    || "Hant".equals(locale.getScript());
            return traditional ? "zh_TW" : "zh_CN";
        }
        return language;
    }
}
