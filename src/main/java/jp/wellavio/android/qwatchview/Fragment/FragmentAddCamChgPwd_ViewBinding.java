/*
 * Connects the password-change fragment to its layout. It looks up the two password fields and the
 * Next button in the inflated view, assigns them to the fragment's fields, and routes debounced
 * clicks on the button to onClickNext. unbind nulls those fields and removes the button listener;
 * a second unbind throws IllegalStateException.
 */
package jp.wellavio.android.qwatchview.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.wellavio.android.qwatchview.R;

public class FragmentAddCamChgPwd_ViewBinding implements Unbinder {
  private FragmentAddCamChgPwd target;

  private View viewBtnNext;

  public FragmentAddCamChgPwd_ViewBinding(final FragmentAddCamChgPwd target, View source) {
    this.target = target;

    View view;
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClickNext'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    // Kept so unbind can remove the listener after the fragment's own button field has been
    // nulled.
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentAddCamChgPwd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNewPwd = null;
    target.etConfirmPwd = null;
    target.btnNext = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
