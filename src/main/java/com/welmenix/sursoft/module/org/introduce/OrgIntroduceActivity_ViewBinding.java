/*
 * Wires the three view fields of OrgIntroduceActivity to views in its layout and clears them
 * again. The views are looked up as optional, so an id missing from the layout leaves its field
 * null. unbind nulls the fields and the stored target.
 */
package com.welmenix.sursoft.module.org.introduce;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;

public class OrgIntroduceActivity_ViewBinding implements Unbinder {
  private OrgIntroduceActivity target;

  public OrgIntroduceActivity_ViewBinding(OrgIntroduceActivity target) {
    // With no source given, the window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public OrgIntroduceActivity_ViewBinding(OrgIntroduceActivity target, View source) {
    this.target = target;

    target.ivLogo = Utils.findOptionalViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.tvName = Utils.findOptionalViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDetail = Utils.findOptionalViewAsType(source, R.id.tvDetail, "field 'tvDetail'", EditText.class);
  }

  @Override
  public void unbind() {
    OrgIntroduceActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvName = null;
    target.tvDetail = null;
  }
}
