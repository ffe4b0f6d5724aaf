/*
 * Fills AssistantActivity.mTitleBar with the view whose id is commonTitleBar, and clears it again
 * on unbind. The lookup has to run before the activity's initView uses the field, and unbind can
 * run only once per binding.
 */
package com.welmenix.sursoft.module.bugu.assistant;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.hjq.bar.TitleBar;

public class AssistantActivity_ViewBinding implements Unbinder {
    private AssistantActivity target;

    /**
     * Uses the window's decor view as the search root, so the activity's content must already be
     * set when this runs.
     */
    public AssistantActivity_ViewBinding(AssistantActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AssistantActivity_ViewBinding(AssistantActivity target, View source) {
        this.target = target;

        // The optional lookup leaves mTitleBar null rather than throwing when the layout lacks
        // that id.
        target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        AssistantActivity target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
    }
}
