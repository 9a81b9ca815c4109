package com.hjq.language;

import java.util.Locale;

/** Stand-in for MultiLanguages' LocaleContract: the locales the app offers. */
public final class LocaleContract {
    private LocaleContract() {
    }

    public static Locale getSimplifiedChineseLocale() {
        return Locale.SIMPLIFIED_CHINESE;
    }

    public static Locale getEnglishLocale() {
        return Locale.ENGLISH;
    }
}
