/*
 * Binds the fields of a FragmentAddCamWithMac to views found in the given source view and sends
 * clicks on the next button to onClickNext through a debouncing listener. unbind reverses this by
 * clearing the same fields and the listener, so the fragment no longer holds the views.
 */
package jp.wellavio.android.qwatchview.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.wellavio.android.qwatchview.R;

public class FragmentAddCamWithMac_ViewBinding implements Unbinder {
  private FragmentAddCamWithMac target;

  private View btnNextView;

  public FragmentAddCamWithMac_ViewBinding(final FragmentAddCamWithMac target, View source) {
    this.target = target;

    View view;
    target.stringPlsInputMac = Utils.findRequiredViewAsType(source, R.id.string_pls_input_mac, "field 'stringPlsInputMac'", TextView.class);
    target.etMac = Utils.findRequiredViewAsType(source, R.id.et_mac, "field 'etMac'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClickNext'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    // Kept here so unbind can remove the click listener after the fragment's own btnNext field has
    // been set to null.
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNext(v);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentAddCamWithMac target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stringPlsInputMac = null;
    target.etMac = null;
    target.btnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
