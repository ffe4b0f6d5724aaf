/*
 * Maps the app's language codes to Locales and applies one to an Activity's resources.
 * changeAppLanguage resolves the code through getLocaleByLanguage and writes the Locale into the
 * current Configuration with the API that the running SDK level offers. It then pushes the
 * Configuration back with updateConfiguration.
 */
package com.welmenix.sursoft.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

public class LanguageUtil {

    private static HashMap<String, Locale> languagesList;
    private static final String TRADITIONAL_CHINESE = "zh_rTW";
    private static final String CHINESE = "zh";
    private static final String ENGLISH = "en";

    static {
        // The keys are the app's own language codes: "en", "zh" and "zh_rTW". Lookups must match
        // them exactly, including case.
        languagesList = new HashMap<String,Locale>(3){
            {
                put(ENGLISH, Locale.ENGLISH);
                put(CHINESE, Locale.CHINESE);
                put(TRADITIONAL_CHINESE,Locale.TRADITIONAL_CHINESE);
            }
        };
    }

    /**
     * 切换app当前语言
     *
     * @param context
     * @param localLanguage
     */
    public static void changeAppLanguage(Activity context, String localLanguage) {

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        // localLanguage must be non-null. "" becomes "zh", simplified Chinese.
        Locale newLocale = getLocaleByLanguage(localLanguage.length() == 0 ? "zh" : localLanguage);

        // setLocale exists from API 17 and setLocales from API 24; older devices set the public
        // locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(newLocale);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocales(new LocaleList(newLocale));
            }
        } else {
            configuration.locale = newLocale;
        }
        // Until this call, the locale changes above have no effect on the resources.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * 根据当前语言获取Locale
     *
     * @param lang
     * @return
     */
    public static Locale getLocaleByLanguage(String lang) {
        Locale locale = null;
        // An exact key match wins. Otherwise the system default is used when its language equals
        // that of any mapped locale, and English is used if none matches. For example, "fr" on a
        // zh_TW device returns the full zh_TW system locale, because Locale.TRADITIONAL_CHINESE
        // also has the language "zh"; "fr" on a German device returns Locale.ENGLISH.
        if (isContainsKeyLanguage(lang)) {
            locale = languagesList.get(lang);
        } else {
            Locale sysLocale = Locale.getDefault();
            boolean isContainsSysLanguage = false;
            // Only language codes are compared, so the system locale's country is kept in the
            // result.
            for (String key : languagesList.keySet()) {
                if (TextUtils.equals(languagesList.get(key).getLanguage(),
                        sysLocale.getLanguage())) {
                    isContainsSysLanguage = true;
                    locale = sysLocale;
                    break;
                }
            }
            if (!isContainsSysLanguage) {
                locale = Locale.ENGLISH;
            }
        }
        return locale;
    }

    private static boolean isContainsKeyLanguage(String key) {
        return languagesList.containsKey(key);
    }

}
