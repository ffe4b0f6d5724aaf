/*
 * Looks up the title bar, indexed list and search input views by id and assigns them to the
 * activity's fields, then clears them again on unbind.
 */
package com.welmenix.sursoft.module.bugu.addressList;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.hjq.bar.TitleBar;

import me.yokeyword.indexablerv.IndexableLayout;

public class AddressListActivity_ViewBinding implements Unbinder {
    private AddressListActivity target;

    public AddressListActivity_ViewBinding(AddressListActivity target) {
        // With no source given, views are searched in the window's decor view, so the binding must
        // be created after the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    public AddressListActivity_ViewBinding(AddressListActivity target, View source) {
        this.target = target;

        // The optional lookup leaves a field null when its id is missing from the layout, instead
        // of failing.
        target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
        target.indexableLayout = Utils.findOptionalViewAsType(source, R.id.indexableLayout, "field 'indexableLayout'", IndexableLayout.class);
        target.input = Utils.findOptionalViewAsType(source, R.id.input, "field 'input'", EditText.class);
    }

    @Override
    public void unbind() {
        AddressListActivity target = this.target;
        // A second unbind throws because target was already cleared by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
        target.indexableLayout = null;
        target.input = null;
    }
}
