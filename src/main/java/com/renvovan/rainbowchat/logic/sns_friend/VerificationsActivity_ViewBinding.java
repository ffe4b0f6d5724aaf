/*
 * Butter Knife binding that looks up the optional commonTitleBar view as a TitleBar, stores it in
 * the activity's mTitleBar, and clears that field on unbind. The one-argument constructor uses the
 * window's decor view as the search root.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.hjq.bar.TitleBar;

public class VerificationsActivity_ViewBinding implements Unbinder {

    private VerificationsActivity target;

    public VerificationsActivity_ViewBinding(VerificationsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VerificationsActivity_ViewBinding(VerificationsActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        VerificationsActivity target = this.target;
        // A second unbind throws, because target is nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
    }

}
