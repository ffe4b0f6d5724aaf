// Stand-in for SmartSwipe's SmartSwipeBack (com.billy.android.swipe): swipe right from the left edge to close an activity.
package com.billy.android.swipe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SmartSwipeBack {

    /** Wraps the window content of every activity created from now on in an edge-swipe layout. */
    public static void activitySlidingBack(Application application, ActivitySwipeBackFilter filter) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                View content = decor.getChildAt(0);
                decor.removeView(content);
                SwipeLayout layout = new SwipeLayout(activity, filter);
                layout.addView(content);
                decor.addView(layout, 0);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public interface ActivitySwipeBackFilter {

        /** Whether the activity may be closed by the swipe now. */
        boolean onFilter(Activity activity);
    }

    /**
     * Takes over a horizontal drag that starts at the left edge: the content follows the finger and the activity
     * finishes when it is let go past a third of the width. Other touches go to the content as usual.
     */
    private static class SwipeLayout extends FrameLayout {

        private final Activity activity;
        private final ActivitySwipeBackFilter filter;
        private final int edge;
        private final int touchSlop;
        private float downX, downY;
        private boolean fromEdge;

        SwipeLayout(Context context, ActivitySwipeBackFilter filter) {
            super(context);
            this.activity = (Activity) context;
            this.filter = filter;
            edge = Math.round(24 * getResources().getDisplayMetrics().density);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                fromEdge = downX < edge && (filter == null || filter.onFilter(activity));
                return false;
            }
            float dx = ev.getX() - downX;
            return fromEdge && ev.getActionMasked() == MotionEvent.ACTION_MOVE && dx > touchSlop
                    && dx > Math.abs(ev.getY() - downY);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            View content = getChildAt(0);
            float dx = Math.max(0, ev.getX() - downX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    return fromEdge;
                case MotionEvent.ACTION_MOVE:
                    content.setTranslationX(dx);
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dx > getWidth() / 3f) {
                        activity.finish();
                        return true;
                    }
                    // fall through: not far enough, slide back
                case MotionEvent.ACTION_CANCEL:
                    content.animate().translationX(0);
                    return true;
                default:
                    return true;
            }
        }
    }
}
