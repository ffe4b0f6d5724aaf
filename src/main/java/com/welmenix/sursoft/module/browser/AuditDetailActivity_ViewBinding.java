/*
 * Connects AuditDetailActivity to its views. The constructor looks up the title bar, hint layout
 * and bottom bar into the activity's fields, then attaches click listeners to the cancel and pass
 * buttons that forward to onViewClicked. The buttons are kept in fields so that unbind can detach
 * their listeners. unbind clears all of this and may run only once.
 */
package com.welmenix.sursoft.module.browser;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.widget.HintLayout;
import com.hjq.bar.TitleBar;

public
class AuditDetailActivity_ViewBinding implements Unbinder {
    private AuditDetailActivity target;

    private View view7f0900bb;

    private View view7f090474;

    public
    AuditDetailActivity_ViewBinding(AuditDetailActivity target) {
        // Without an explicit root, views are searched under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public
    AuditDetailActivity_ViewBinding(final AuditDetailActivity target, View source) {
        this.target = target;

        View view;
        // Optional lookups leave a field null when its view is absent, while the two buttons use
        // required lookups that fail when missing.
        target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
        target.mHintLayout = Utils.findOptionalViewAsType(source, R.id.hl_browser_hint, "field 'mHintLayout'", HintLayout.class);
        target.bottomView = Utils.findOptionalViewAsType(source, R.id.bottomView, "field 'bottomView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.cancelButton, "method 'onViewClicked'");
        view7f0900bb = view;
        // The debouncing listener drops taps that arrive in quick succession, so a fast double tap
        // does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public
            void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.passButton, "method 'onViewClicked'");
        view7f090474 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public
            void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public
    void unbind() {
        AuditDetailActivity target = this.target;
        // The target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mHintLayout = null;
        target.bottomView = null;

        view7f0900bb.setOnClickListener(null);
        view7f0900bb = null;
        view7f090474.setOnClickListener(null);
        view7f090474 = null;
    }
}
