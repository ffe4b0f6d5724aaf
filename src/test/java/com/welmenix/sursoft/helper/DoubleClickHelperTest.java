/*
 * DoubleClickHelper.isOnDoubleClick keeps static timing state, so these calls form one sequence.
 * The first call is false, a second call 1000 ms later is true, the call straight after resets to
 * false, and a call after a 2000 ms gap is false.
 */
package com.welmenix.sursoft.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoubleClickHelperTest {

    @Test
    public void onlyASecondClickInsideTheWindowIsADoubleClick() {
        assertFalse(DoubleClickHelper.isOnDoubleClick());
        // With a 1000 ms gap, the next call still falls inside the window.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        assertTrue(DoubleClickHelper.isOnDoubleClick());
        // a double click starts counting again
        assertFalse(DoubleClickHelper.isOnDoubleClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        // With a 2000 ms gap, the call falls outside the window.
        assertFalse(DoubleClickHelper.isOnDoubleClick());
    }
}
