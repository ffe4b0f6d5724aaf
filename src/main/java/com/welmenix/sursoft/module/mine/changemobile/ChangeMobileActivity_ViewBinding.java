/*
 * Connects ChangeMobileActivity's title bar, old-phone label, phone and code inputs, and two
 * buttons to its fields by view id, and clears them again on unbind. The send-code button is
 * stored as a CountdownView and the confirm button as a Button. Both buttons are required and send
 * clicks to the same onViewClicked, which therefore has to tell them apart by view id. The other
 * four lookups are optional and may leave their fields null.
 */
package com.welmenix.sursoft.module.mine.changemobile;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.custom.CountdownView;
import com.hjq.bar.TitleBar;

public class ChangeMobileActivity_ViewBinding implements Unbinder {
  private ChangeMobileActivity target;

  private View sendCodeView;

  private View okView;

  public ChangeMobileActivity_ViewBinding(ChangeMobileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeMobileActivity_ViewBinding(final ChangeMobileActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
    // The view with id textView14 fills the oldPhone field.
    target.oldPhone = Utils.findOptionalViewAsType(source, R.id.textView14, "field 'oldPhone'", TextView.class);
    target.verifyPhoneInput = Utils.findOptionalViewAsType(source, R.id.verifyPhoneInput, "field 'verifyPhoneInput'", AppCompatEditText.class);
    target.veryfyCodeInput = Utils.findOptionalViewAsType(source, R.id.veryfyCodeInput, "field 'veryfyCodeInput'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.sendCodeButton, "method 'onViewClicked'");
    // castView fails unless the view under sendCodeButton is a CountdownView.
    target.mCountdownView = Utils.castView(view, R.id.sendCodeButton, "field 'mCountdownView'", CountdownView.class);
    sendCodeView = view;
    // Debounced like the confirm button, so a fast double tap does not fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.okButton, "method 'onViewClicked'");
    target.okButton = Utils.castView(view, R.id.okButton, "field 'okButton'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeMobileActivity target = this.target;
    // A repeat unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.oldPhone = null;
    target.verifyPhoneInput = null;
    target.veryfyCodeInput = null;
    target.mCountdownView = null;
    target.okButton = null;

    // Both listeners are removed, so neither view keeps the activity reachable through its
    // anonymous listener.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
