/*
 * Checks that SPUtils round-trips a float for the font-scale key through the application's
 * preferences.
 */
package com.welmenix.sursoft.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SPUtilsTest {

    @Test
    public void theFontScaleComesBackAsTheFloatSaved() {
        Context context = RuntimeEnvironment.getApplication();
        // Before anything is saved, get returns the supplied default, and its Float type is kept.
        assertEquals(1.0f, (Float) SPUtils.get(context, "字体大小调整", 1.0f), 0f);
        SPUtils.put(context, "字体大小调整", 1.25f);
        assertEquals(1.25f, (Float) SPUtils.get(context, "字体大小调整", 1.0f), 0f);
    }
}
