/*
 * Links FriendChattingActivity's mTitleBar field to the commonTitleBar view, and unbind clears
 * that field again. unbind may be called only once.
 */
package com.renvovan.rainbowchat.logic.chat_friend;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.hjq.bar.TitleBar;

public class FriendChattingActivity_ViewBinding implements Unbinder {
    private FriendChattingActivity target;

    public FriendChattingActivity_ViewBinding(FriendChattingActivity target) {
        // The window's decor view is used as the root, so the view is searched for across the
        // whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public FriendChattingActivity_ViewBinding(FriendChattingActivity target, View source) {
        this.target = target;

        // Fails at once if the view is missing or is not a TitleBar, instead of leaving the field
        // null.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        FriendChattingActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
    }
}
