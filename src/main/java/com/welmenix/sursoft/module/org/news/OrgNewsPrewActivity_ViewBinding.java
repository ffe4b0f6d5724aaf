/*
 * Fills OrgNewsPrewActivity's title bar and hint layout from its view tree and clears them on
 * unbind. No click listeners are set.
 */
package com.welmenix.sursoft.module.org.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.widget.HintLayout;
import com.hjq.bar.TitleBar;

/**
 * Fills the activity's bound fields from its view tree.
 */
public class OrgNewsPrewActivity_ViewBinding implements Unbinder {
    private OrgNewsPrewActivity target;

    public OrgNewsPrewActivity_ViewBinding(OrgNewsPrewActivity target) {
        // The decor view of the activity's window is the root that is searched.
        this(target, target.getWindow().getDecorView());
    }

    public OrgNewsPrewActivity_ViewBinding(OrgNewsPrewActivity target, View source) {
        this.target = target;

        // Each lookup requires the id to exist with the given type; the quoted text names the
        // field when it does not.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
        target.mHintLayout = Utils.findRequiredViewAsType(source, R.id.hl_browser_hint, "field 'mHintLayout'", HintLayout.class);
    }

    @Override
    public void unbind() {
        OrgNewsPrewActivity target = this.target;
        // unbind works once. Dropping target makes a second call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mHintLayout = null;
    }
}
