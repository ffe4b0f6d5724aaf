/*
 * Connects the fields of a FriendInfoActivity to views looked up by resource id, and clears them
 * again on unbind. Every lookup is optional, so a view that is missing from the layout leaves its
 * field null instead of throwing.
 */
package com.welmenix.sursoft.module.bugu.friendInfo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.SettingBar;
import com.hjq.bar.TitleBar;

public class FriendInfoActivity_ViewBinding implements Unbinder {
    private FriendInfoActivity target;

    public FriendInfoActivity_ViewBinding(FriendInfoActivity target) {
        // Searches the window's decor view, so it has to be built after the content view is set,
        // or the lookups find nothing.
        this(target, target.getWindow().getDecorView());
    }

    public FriendInfoActivity_ViewBinding(FriendInfoActivity target, View source) {
        this.target = target;

        // findOptionalViewAsType returns null when the id is absent and casts to the given class
        // when it is present. The quoted text names the field in error messages.
        target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
        target.headerImageView = Utils.findOptionalViewAsType(source, R.id.imageView2, "field 'headerImageView'", ImageView.class);
        target.tvStatus = Utils.findOptionalViewAsType(source, R.id.sns_friend_list_form_item_status, "field 'tvStatus'", TextView.class);
        target.nameBar = Utils.findOptionalViewAsType(source, com.welmenix.widget.R.id.name, "field 'nameBar'", SettingBar.class);
        target.sexBar = Utils.findOptionalViewAsType(source, R.id.sex, "field 'sexBar'", SettingBar.class);
        target.qianmingBar = Utils.findOptionalViewAsType(source, R.id.qianmingBar, "field 'qianmingBar'", SettingBar.class);
        target.anguNum = Utils.findOptionalViewAsType(source, R.id.anguNum, "field 'anguNum'", SettingBar.class);
        target.anguIdView = Utils.findOptionalViewAsType(source, R.id.textView, "field 'anguIdView'", TextView.class);
        target.addButton = Utils.findOptionalViewAsType(source, R.id.addButton, "field 'addButton'", Button.class);
    }

    @Override
    public void unbind() {
        FriendInfoActivity target = this.target;
        // A second unbind throws, so each binding may be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means any later unbind call hits the check above.
        this.target = null;

        // Nulling the fields stops the activity from holding its views after unbinding.
        target.mTitleBar = null;
        target.headerImageView = null;
        target.tvStatus = null;
        target.nameBar = null;
        target.sexBar = null;
        target.qianmingBar = null;
        target.anguNum = null;
        target.anguIdView = null;
        target.addButton = null;
    }
}
