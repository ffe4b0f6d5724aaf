/*
 * Binds the organisation detail screen's views and click handling. Thirteen views are required,
 * and each gets a debouncing listener that passes the tapped view to
 * OrgDetailActivity.onViewClicked. Eight of these are also stored in activity fields after a
 * type-checked cast; the five section rows are only clickable. Ten further views are optional
 * lookups that may be null. The binding keeps its own reference to every clickable view, because
 * unbind nulls the activity's fields first and then uses those references to remove each listener.
 */
package com.welmenix.sursoft.module.org.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.widget.XCollapsingToolbarLayout;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

public class OrgDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, and a second unbind then fails because the
     * field is null.
     */
    private OrgDetailActivity target;

    /**
     * Private copies of the clickable views; for the five ll rows these are the only references,
     * since the activity has no fields for them.
     */
    private View bgView;
    private View ivLogoView;
    private View tvMemberView;
    private View tvChatView;
    private View tvMoreIntView;
    private View tvNewsAlertView;
    private View tvActAlertView;
    private View tvDongtaiAlertView;
    private View llIntroduceView;
    private View llNewsView;
    private View llActivityView;
    private View llTrendsView;
    private View llPhotoView;

    public OrgDetailActivity_ViewBinding(OrgDetailActivity target) {
        // Uses the window's decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The target is final because every anonymous click listener below captures it.
     */
    public OrgDetailActivity_ViewBinding(final OrgDetailActivity target, View source) {
        this.target = target;

        // One local variable is reused for each required view while its field, saved reference and
        // listener are set up.
        View view;
        // A required lookup throws if the id is missing; the description text names the
        // onViewClicked binding in that error.
        view = Utils.findRequiredView(source, R.id.bg, "method 'onViewClicked'");
        // castView checks that the view is an ImageView, so a layout that uses another type for
        // this id fails at bind time.
        target.ivBg = Utils.castView(view, R.id.bg, "field 'ivBg'", ImageView.class);
        bgView = view;
        // The debouncing listener drops rapid repeat taps, so onViewClicked runs once per quick
        // burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivLogo, "method 'onViewClicked'");
        target.ivLogo = Utils.castView(view, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
        ivLogoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Optional lookups: these stay null when the layout lacks the id, and they get no click
        // handling.
        target.tvName = Utils.findOptionalViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvDetail = Utils.findOptionalViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        // Same pattern as above: required, cast into the activity field, saved for unbind and
        // forwarded to onViewClicked.
        view = Utils.findRequiredView(source, R.id.tvMember, "method 'onViewClicked'");
        target.tvMember = Utils.castView(view, R.id.tvMember, "field 'tvMember'", TextView.class);
        tvMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvChat, "method 'onViewClicked'");
        target.tvChat = Utils.castView(view, R.id.tvChat, "field 'tvChat'", TextView.class);
        tvChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMoreInt, "method 'onViewClicked'");
        target.tvMoreInt = Utils.castView(view, R.id.tvMoreInt, "field 'tvMoreInt'", TextView.class);
        tvMoreIntView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvNewsAlert, "method 'onViewClicked'");
        target.tvNewsAlert = Utils.castView(view, R.id.tvNewsAlert, "field 'tvNewsAlert'", TextView.class);
        tvNewsAlertView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvActAlert, "method 'onViewClicked'");
        target.tvActAlert = Utils.castView(view, R.id.tvActAlert, "field 'tvActAlert'", TextView.class);
        tvActAlertView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvDongtaiAlert, "method 'onViewClicked'");
        target.tvDongtaiAlert = Utils.castView(view, R.id.tvDongtaiAlert, "field 'tvDongtaiAlert'", TextView.class);
        tvDongtaiAlertView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The list and empty-state views are optional, so code that toggles them must allow for
        // null.
        target.newsRecyclerView = Utils.findOptionalViewAsType(source, R.id.rv_news_list, "field 'newsRecyclerView'", WrapRecyclerView.class);
        target.emptyView_news = Utils.findOptionalViewAsType(source, R.id.emptyView_news, "field 'emptyView_news'", ConstraintLayout.class);
        target.actRecyclerView = Utils.findOptionalViewAsType(source, R.id.rv_act_list, "field 'actRecyclerView'", WrapRecyclerView.class);
        target.dongtaiRecyclerView = Utils.findOptionalViewAsType(source, R.id.rv_dongtai_list, "field 'dongtaiRecyclerView'", WrapRecyclerView.class);
        target.emptyView_act = Utils.findOptionalViewAsType(source, R.id.emptyView_act, "field 'emptyView_act'", ConstraintLayout.class);
        target.emptyView_dongtai = Utils.findOptionalViewAsType(source, R.id.emptyView_dongtai, "field 'emptyView_dongtai'", ConstraintLayout.class);
        // The collapsing toolbar and app bar are optional too; with the lookup type
        // XCollapsingToolbarLayout, the id must refer to that class.
        target.mCollapsingToolbarLayout = Utils.findOptionalViewAsType(source, R.id.ctl_home_bar, "field 'mCollapsingToolbarLayout'", XCollapsingToolbarLayout.class);
        target.appBarLayout = Utils.findOptionalViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        // Required only for its click: the activity gets no field, and this saved reference is
        // what unbind uses later.
        view = Utils.findRequiredView(source, R.id.llIntroduce, "method 'onViewClicked'");
        llIntroduceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llNews, "method 'onViewClicked'");
        llNewsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llActivity, "method 'onViewClicked'");
        llActivityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llTrends, "method 'onViewClicked'");
        llTrendsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The last required click target; each of the thirteen listeners created here is removed
        // in unbind.
        view = Utils.findRequiredView(source, R.id.llPhoto, "method 'onViewClicked'");
        llPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        OrgDetailActivity target = this.target;
        // Binding twice or unbinding twice is not supported; the second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every activity field that was set in the constructor, including the optional
        // ones, which may already be null.
        target.ivBg = null;
        target.ivLogo = null;
        target.tvName = null;
        target.tvDetail = null;
        target.tvMember = null;
        target.tvChat = null;
        target.tvMoreInt = null;
        target.tvNewsAlert = null;
        target.tvActAlert = null;
        target.tvDongtaiAlert = null;
        target.newsRecyclerView = null;
        target.emptyView_news = null;
        target.actRecyclerView = null;
        target.dongtaiRecyclerView = null;
        target.emptyView_act = null;
        target.emptyView_dongtai = null;
        target.mCollapsingToolbarLayout = null;
        target.appBarLayout = null;

        // Removing the listener breaks the view's link to the listener, which holds the captured
        // activity, and then the saved reference is dropped.
        bgView.setOnClickListener(null);
        bgView = null;
        ivLogoView.setOnClickListener(null);
        ivLogoView = null;
        tvMemberView.setOnClickListener(null);
        tvMemberView = null;
        tvChatView.setOnClickListener(null);
        tvChatView = null;
        tvMoreIntView.setOnClickListener(null);
        tvMoreIntView = null;
        tvNewsAlertView.setOnClickListener(null);
        tvNewsAlertView = null;
        tvActAlertView.setOnClickListener(null);
        tvActAlertView = null;
        tvDongtaiAlertView.setOnClickListener(null);
        tvDongtaiAlertView = null;
        // The five row views are detached the same way even though the activity never had fields
        // for them.
        llIntroduceView.setOnClickListener(null);
        llIntroduceView = null;
        llNewsView.setOnClickListener(null);
        llNewsView = null;
        llActivityView.setOnClickListener(null);
        llActivityView = null;
        llTrendsView.setOnClickListener(null);
        llTrendsView = null;
        llPhotoView.setOnClickListener(null);
        llPhotoView = null;
    }
}
