/*
 * Connects VoteCommentActivity's annotated fields to views found under a root view, and routes
 * clicks on tvSend and clTheme to onViewClicked. unbind undoes both. Build it only after the
 * activity's content view is set, and call unbind at most once.
 */
package com.welmenix.sursoft.module.workspace.vote.comment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VoteCommentActivity_ViewBinding implements Unbinder {
    private VoteCommentActivity target;
    private View tvSendView;
    private View clThemeView;
    public VoteCommentActivity_ViewBinding(VoteCommentActivity target) {
        // Without an explicit root, the lookups search the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public VoteCommentActivity_ViewBinding(final VoteCommentActivity target, View source) {
        this.target = target;
        // Optional lookups: a missing id leaves the field null instead of failing.
        target.tvName = Utils.findOptionalViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvContent = Utils.findOptionalViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        target.tvTime = Utils.findOptionalViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.ivHeader = Utils.findOptionalViewAsType(source, R.id.ivHeader, "field 'ivHeader'", ImageView.class);
        target.commonTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'commonTitleBar'", TitleBar.class);
        target.newsView = Utils.findOptionalViewAsType(source, R.id.newsView, "field 'newsView'", WrapRecyclerView.class);
        target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_status_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.input = Utils.findOptionalViewAsType(source, R.id.input, "field 'input'", EditText.class);
        View view;
        // Click targets are required, so a missing tvSend or clTheme makes construction throw.
        view = Utils.findRequiredView(source, R.id.tvSend, "method 'onViewClicked'");
        // Kept so unbind can later detach the listener from this view.
        tvSendView = view;
        // DebouncingOnClickListener ignores a click that arrives right after another, so a fast
        // double tap does not post twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.clTheme, "method 'onViewClicked'");
        clThemeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VoteCommentActivity target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvContent = null;
        target.tvTime = null;
        target.ivHeader = null;
        target.commonTitleBar = null;
        target.newsView = null;
        target.mRefreshLayout = null;
        target.input = null;

        // Removing the listeners drops the views' references back to the activity.
        tvSendView.setOnClickListener(null);
        tvSendView = null;
        clThemeView.setOnClickListener(null);
        clThemeView = null;
    }
}
