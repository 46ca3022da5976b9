/*
 * Binds the speaker fragment's notice text and speak button, and sends every touch on the button
 * to onTouchSpeak, whose return value decides whether the touch is consumed. unbind clears both
 * fields and the listener, and it throws if called a second time.
 */
package jp.wellavio.android.qwatchview.Fragment.Camctrl;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.wellavio.android.qwatchview.R;

public final class FragmentCamctrlSpeaker_ViewBinding implements Unbinder {
  private FragmentCamctrlSpeaker target;

  private View btnSpeakView;

  public FragmentCamctrlSpeaker_ViewBinding(final FragmentCamctrlSpeaker target, View source) {
    this.target = target;

    View view;
    target.notify = Utils.findRequiredViewAsType(source, R.id.speaker_notify, "field 'notify'", TextView.class);
    view = Utils.findRequiredView(source, R.id.CamCtrlbtnSpeaker, "field 'btnSpeak' and method 'onTouchSpeak'");
    target.btnSpeak = Utils.castView(view, R.id.CamCtrlbtnSpeaker, "field 'btnSpeak'", ImageButton.class);
    btnSpeakView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        return target.onTouchSpeak(touched, event);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentCamctrlSpeaker target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notify = null;
    target.btnSpeak = null;

    // Removing the touch listener drops its reference to the fragment.
    btnSpeakView.setOnTouchListener(null);
    btnSpeakView = null;
  }
}
