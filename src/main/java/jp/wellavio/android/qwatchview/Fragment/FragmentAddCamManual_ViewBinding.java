/*
 * Finds the fragment's three views by id, casts them into the fragment's fields, and routes clicks
 * on both buttons to onClickAddCam through debouncing listeners. unbind reverses all of this and
 * may run only once per instance.
 */
package jp.wellavio.android.qwatchview.Fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.wellavio.android.qwatchview.R;

public class FragmentAddCamManual_ViewBinding implements Unbinder {
  private FragmentAddCamManual target;

  private View caminfoButtonView;

  private View macButtonView;

  public FragmentAddCamManual_ViewBinding(final FragmentAddCamManual target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message when the id is missing from the
    // layout or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.btn_add_with_caminfo, "field 'btnAddWithCaminfo' and method 'onClickAddCam'");
    target.btnAddWithCaminfo = Utils.castView(view, R.id.btn_add_with_caminfo, "field 'btnAddWithCaminfo'", TextView.class);
    // The button views are kept here so unbind can remove their listeners after the fragment
    // fields are nulled.
    caminfoButtonView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not switch
    // fragments twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickAddCam(clicked);
      }
    });
    target.txTargetModel = Utils.findRequiredViewAsType(source, R.id.target_model, "field 'txTargetModel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_with_mac, "field 'btnAddWithMac' and method 'onClickAddCam'");
    target.btnAddWithMac = Utils.castView(view, R.id.btn_add_with_mac, "field 'btnAddWithMac'", RelativeLayout.class);
    macButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickAddCam(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentAddCamManual target = this.target;
    // A second unbind on the same instance throws, because target is nulled on the first call just
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAddWithCaminfo = null;
    target.txTargetModel = null;
    target.btnAddWithMac = null;

    // Removing the listeners stops the views from holding anonymous classes that reference the
    // fragment.
    caminfoButtonView.setOnClickListener(null);
    caminfoButtonView = null;
    macButtonView.setOnClickListener(null);
    macButtonView = null;
  }
}
