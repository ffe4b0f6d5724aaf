/*
 * Registers the ActivityStackManager singleton for lifecycle callbacks, then opens two activities
 * and destroys a third. finishAllActivities must then finish the two live activities and leave the
 * destroyed one alone.
 */
package com.welmenix.sursoft.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityStackManagerTest {

    @Test
    public void finishAllActivitiesFinishesEveryOpenActivity() {
        // Registration comes first, so the creation of each activity below is reported to the
        // manager.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<Activity> closed = Robolectric.buildActivity(Activity.class).setup();
        // Running the full teardown sequence sends the destroy callback for this activity.
        closed.pause().stop().destroy();
        // This baseline shows that nothing has finished the activities before the call.
        assertFalse(first.isFinishing());

        ActivityStackManager.getInstance().finishAllActivities();

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        // a destroyed activity is no longer tracked
        assertFalse(closed.get().isFinishing());
    }
}
