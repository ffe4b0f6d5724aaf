/*
 * Wires SBNewsActivity's views and click handling once its layout is set, and clears them again on
 * teardown. The constructor looks up each view under the given root and writes it into the
 * activity's fields. Four of them (tvCollect, tvGood, ivCollect, ivGood) are required, and each
 * gets a listener that forwards its click to onViewClicked. The title bar, list, empty view, input
 * and refresh layout are optional and stay null when the layout lacks them. unbind may run once,
 * after which the activity holds none of these view references.
 */
package com.welmenix.sursoft.module.browser;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class SBNewsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected and rejected.
     */
    private SBNewsActivity target;

    /**
     * Each clickable view is kept only so unbind can detach its listener; the four fields hold
     * tvCollect, tvGood, ivCollect and ivGood, in that order.
     */
    private View view7f0803d1;
    private View view7f0803cc;
    private View view7f0802aa;
    private View view7f080300;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set
     * when this runs.
     */
    public SBNewsActivity_ViewBinding(SBNewsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SBNewsActivity_ViewBinding(final SBNewsActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
        // findRequiredView throws when the id is absent from the layout; the description string
        // only feeds that error message.
        view = Utils.findRequiredView(source, R.id.tvCollect, "method 'onViewClicked'");
        target.tvCollect = Utils.castView(view, R.id.tvCollect, "field 'tvCollect'", TextView.class);
        view7f0803d1 = view;
        // The debouncing listener drops a click that follows another too quickly, so rapid
        // repeated taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four views share one handler, which must tell them apart by the view it
                // receives.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvGood, "method 'onViewClicked'");
        target.tvGood = Utils.castView(view, R.id.tvGood, "field 'tvGood'", TextView.class);
        view7f0803cc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivCollect, "method 'onViewClicked'");
        target.ivCollect = Utils.castView(view, R.id.ivCollect, "field 'ivCollect'", ImageView.class);
        view7f0802aa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivGood, "method 'onViewClicked'");
        target.ivGood = Utils.castView(view, R.id.ivGood, "field 'ivGood'", ImageView.class);
        view7f080300 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Optional lookups return null instead of throwing, so the activity must null-check these
        // fields before use.
        target.newsView = Utils.findOptionalViewAsType(source, R.id.newsView, "field 'newsView'", WrapRecyclerView.class);
        target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
        target.input = Utils.findOptionalViewAsType(source, R.id.input, "field 'input'", EditText.class);
        target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_status_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        SBNewsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.tvCollect = null;
        target.tvGood = null;
        target.ivCollect = null;
        target.ivGood = null;
        target.newsView = null;
        target.emptyView = null;
        target.input = null;
        target.mRefreshLayout = null;

        // Listeners are removed before the references are dropped, so a late click cannot reach
        // the activity after teardown.
        view7f0803d1.setOnClickListener(null);
        view7f0803d1 = null;
        view7f0803cc.setOnClickListener(null);
        view7f0803cc = null;
        view7f0802aa.setOnClickListener(null);
        view7f0802aa = null;
        view7f080300.setOnClickListener(null);
        view7f080300 = null;
    }
}
