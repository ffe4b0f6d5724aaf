/*
 * Connects SelectAddressActivity to its layout. It looks up mRecyclerView and gives settingBar a
 * debouncing listener that forwards clicks to onViewClicked. unbind clears the field and the
 * listener, and a second call throws.
 */
package com.welmenix.sursoft.module.org.address;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;

/**
 * Fills the activity's bound list and sends clicks on settingBar to onViewClicked.
 */
public class SelectAddressActivity_ViewBinding implements Unbinder {
    private SelectAddressActivity target;
    /**
     * Holds settingBar so that unbind can remove its listener.
     */
    private View view;

    public SelectAddressActivity_ViewBinding(SelectAddressActivity target) {
        // The window's decor view is the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    public SelectAddressActivity_ViewBinding(final SelectAddressActivity target, View source) {
        this.target = target;

        // The lookup fails if the id is missing or the view has another type; the quoted text
        // names the field in that failure.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_status_list, "field 'mRecyclerView'", WrapRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.settingBar, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SelectAddressActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later call hits the check above.
        this.target = null;

        target.mRecyclerView = null;
        view.setOnClickListener(null);
        view = null;
    }
}
