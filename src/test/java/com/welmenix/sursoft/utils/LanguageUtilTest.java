/*
 * Checks LanguageUtil against a plain Activity: its language codes must set the activity's
 * configuration locale. When a code is unknown, it must fall back to a supported language instead
 * of the system default.
 */
package com.welmenix.sursoft.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanguageUtilTest {

    @Test
    public void changesTheActivityLocaleByTheAppsLanguageCodes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LanguageUtil.changeAppLanguage(activity, "en");
        assertEquals(Locale.ENGLISH, activity.getResources().getConfiguration().getLocales().get(0));
        // The resource-style code "zh_rTW" must map to Locale.TRADITIONAL_CHINESE, not be read as
        // a plain language tag.
        LanguageUtil.changeAppLanguage(activity, "zh_rTW");
        assertEquals(Locale.TRADITIONAL_CHINESE, activity.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void anUnknownCodeFallsBackToASupportedSystemLanguage() {
        // Locale.setDefault is JVM-wide, so the previous default is saved and restored in finally
        // for the tests that run later.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.FRENCH);
            // With both the code and the system default set to French, the result is English, the
            // fallback when neither is supported.
            assertEquals(Locale.ENGLISH, LanguageUtil.getLocaleByLanguage("fr"));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
