/*
 * Binds the title bar and news list of SBNoCommentActivity and clears them again in unbind. Both
 * lookups are optional, so either field is left null when the layout lacks that id, and a second
 * unbind call throws IllegalStateException.
 */
package com.welmenix.sursoft.module.browser;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.bar.TitleBar;

public class SBNoCommentActivity_ViewBinding implements Unbinder {
    private SBNoCommentActivity target;

    public SBNoCommentActivity_ViewBinding(SBNoCommentActivity target) {
        // Searches from the window's decor view, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    public SBNoCommentActivity_ViewBinding(SBNoCommentActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);

        target.newsView = Utils.findOptionalViewAsType(source,
                R.id.newsView, "field 'newsView'", WrapRecyclerView.class);

    }

    @Override
    public void unbind() {
        SBNoCommentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail at the null check.
        this.target = null;

        target.mTitleBar =null;
        target.newsView =null;
    }
}
