/*
 * Connects the account-entry fragment to its layout. It looks up the user and password fields and
 * the Register button, assigns them to the fragment, and routes debounced clicks to
 * onClickRegister, which takes no view argument. unbind nulls those fields and removes the button
 * listener; calling it twice throws IllegalStateException.
 */
package jp.wellavio.android.qwatchview.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.wellavio.android.qwatchview.R;

public class FragmentAddCamWithMacAccount_ViewBinding implements Unbinder {
  private FragmentAddCamWithMacAccount target;

  private View viewBtnRegister;

  public FragmentAddCamWithMacAccount_ViewBinding(final FragmentAddCamWithMacAccount target,
      View source) {
    this.target = target;

    View view;
    target.etUser = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'etUser'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClickRegister'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    // Kept so unbind can detach the listener after the fragment's button field is nulled.
    viewBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegister();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentAddCamWithMacAccount target = this.target;
    // target is cleared right after this check, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUser = null;
    target.etPwd = null;
    target.btnRegister = null;

    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
  }
}
