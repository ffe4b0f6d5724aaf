/*
 * Connects ZXingActivity to its layout. It looks up the barcode view into bv_barcode and sends
 * debounced clicks on the back view to onViewClicked. unbind clears both, and it can run only
 * once.
 */
package com.welmenix.sursoft.module.zxing;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.welmenix.schoolunite.R;

public class ZXingActivity_ViewBinding implements Unbinder {
  private ZXingActivity target;

  /**
   * Held so that unbind can detach the back view's listener.
   */
  private View backRef;

  public ZXingActivity_ViewBinding(ZXingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZXingActivity_ViewBinding(final ZXingActivity target, View source) {
    this.target = target;

    target.bv_barcode = Utils.findRequiredViewAsType(source, R.id.bv_barcode, "field 'bv_barcode'", DecoratedBarcodeView.class);
    // A required lookup, so a layout without the back id fails here.
    View view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ZXingActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bv_barcode = null;

    backRef.setOnClickListener(null);
    backRef = null;
  }
}
