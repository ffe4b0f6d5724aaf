/*
 * Connects LanguageActivity's languageView field to the view with id languageView, searching the
 * window's decor view unless another root is passed, and clears the field on unbind.
 */
package com.welmenix.sursoft.module.mine.language;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  public LanguageActivity_ViewBinding(LanguageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
    this.target = target;

    // An optional lookup sets the field to null, rather than throwing, when the view is absent.
    target.languageView = Utils.findOptionalViewAsType(source, R.id.languageView, "field 'languageView'", WrapRecyclerView.class);
  }

  @Override
  public void unbind() {
    LanguageActivity target = this.target;
    // Calling unbind a second time throws, because target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.languageView = null;
  }
}
