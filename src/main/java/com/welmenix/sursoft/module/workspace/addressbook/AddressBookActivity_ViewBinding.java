/*
 * Binds the address book's index layout and input field by resource id, from the window's decor
 * view or from a given view. Both lookups are optional, so either field can stay null. unbind
 * clears both fields and works once: a second call throws IllegalStateException.
 */
package com.welmenix.sursoft.module.workspace.addressbook;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;

import me.yokeyword.indexablerv.IndexableLayout;

public class AddressBookActivity_ViewBinding implements Unbinder {
    private AddressBookActivity target;

    public AddressBookActivity_ViewBinding(AddressBookActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddressBookActivity_ViewBinding(AddressBookActivity target, View source) {
        this.target = target;

        target.indexableLayout = Utils.findOptionalViewAsType(source, R.id.indexableLayout, "field 'indexableLayout'", IndexableLayout.class);
        target.input = Utils.findOptionalViewAsType(source, R.id.input, "field 'input'", EditText.class);
    }

    @Override
    public void unbind() {
        AddressBookActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.indexableLayout = null;
        target.input = null;
    }
}
