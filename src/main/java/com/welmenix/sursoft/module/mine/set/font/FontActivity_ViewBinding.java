/*
 * Binds FontActivity's title bar, font size slider and three preview text views by id, with no
 * click handlers; the activity wires its own listeners after binding. Every lookup is required, so
 * a missing view makes construction throw. unbind, allowed only once, nulls all five fields.
 */
package com.welmenix.sursoft.module.mine.set.font;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.custom.FontSizeView;
import com.hjq.bar.TitleBar;

public class FontActivity_ViewBinding implements Unbinder {
  private FontActivity target;

  public FontActivity_ViewBinding(FontActivity target) {
    // Uses the window's decor view as the search root when none is given.
    this(target, target.getWindow().getDecorView());
  }

  public FontActivity_ViewBinding(FontActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.commonTitleBar, "field 'titleBar'", TitleBar.class);
    target.fsvFontSize = Utils.findRequiredViewAsType(source, R.id.fsv_font_size, "field 'fsvFontSize'", FontSizeView.class);
    target.tv_font_size1 = Utils.findRequiredViewAsType(source, R.id.tv_font_size1, "field 'tv_font_size1'", TextView.class);
    target.tv_font_size2 = Utils.findRequiredViewAsType(source, R.id.tv_font_size2, "field 'tv_font_size2'", TextView.class);
    target.tv_font_size3 = Utils.findRequiredViewAsType(source, R.id.tv_font_size3, "field 'tv_font_size3'", TextView.class);
  }

  @Override
  public void unbind() {
    FontActivity target = this.target;
    // Reached on a second call, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.fsvFontSize = null;
    target.tv_font_size1 = null;
    target.tv_font_size2 = null;
    target.tv_font_size3 = null;
  }
}
