/*
 * The checker is driven directly. Its observer records the first int of each int[] it is passed,
 * so the list told holds the notify types in the order they fired. Three sends switch it to muted.
 * Advancing the main looper's clock then lets its count-down run until it lifts the mute.
 */
package com.renvovan.rainbowchat.logic.chat_group.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member sending MAX_SEND_COUNT messages within TIME_INTERVAL is muted, and speaks again after the count-down. */
@RunWith(RobolectricTestRunner.class)
public class ProhibitSpeechCheckerTest {

    @Test
    public void aFloodMutesTheMemberUntilTheCountDownEnds() {
        ProhibitSpeechChecker checker = new ProhibitSpeechChecker("test");
        List<Integer> told = new ArrayList<>();
        checker.setProhibitObserver((o, arg) -> told.add(((int[]) arg)[0]));
        checker.updateForSend();
        checker.updateForSend();
        assertFalse(checker.isProhibit());
        // The third call is the first after which isProhibit is true, and it has sent exactly one
        // notification.
        checker.updateForSend();
        assertTrue(checker.isProhibit());
        assertArrayEquals(new Object[]{ProhibitSpeechChecker.OBSERVER_NOTIFY_TYPE_PROHIBITNOW}, told.toArray());

        // The main looper is paused, so the count-down only advances when its clock is moved; one
        // second more than the counter gives the last tick time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(ProhibitSpeechChecker.AUTO_PROHIBIT_COUNTER_COUNT + 1));
        assertFalse(checker.isProhibit());
        assertTrue(told.contains(ProhibitSpeechChecker.OBSERVER_NOTIFY_TYPE_UNPROHIBITNOW));
    }
}
