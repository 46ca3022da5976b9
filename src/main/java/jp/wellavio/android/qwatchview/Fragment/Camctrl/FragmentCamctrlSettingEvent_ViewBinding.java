/*
 * Connects the settings fragment's annotated fields and handlers to its layout. The constructor
 * looks up each required view by id, stores it in the target's fields, and forwards a debounced
 * click on the done button and item clicks on the list. unbind() clears those fields and
 * listeners; a second call throws.
 */
package jp.wellavio.android.qwatchview.Fragment.Camctrl;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.wellavio.android.qwatchview.R;

public class FragmentCamctrlSettingEvent_ViewBinding implements Unbinder {
  private FragmentCamctrlSettingEvent target;

  private View btnDoneView;

  private View listSettingView;

  public FragmentCamctrlSettingEvent_ViewBinding(final FragmentCamctrlSettingEvent target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onClick'");
    target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", Button.class);
    btnDoneView = view;
    // The debouncing listener lets only one click through per short burst before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.list_setting, "field 'listSetting' and method 'onItemClick'");
    target.listSetting = Utils.castView(view, R.id.list_setting, "field 'listSetting'", ListView.class);
    listSettingView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Passes the raw position, which still includes the header row; the fragment subtracts the
        // header count itself.
        target.onItemClick(p1, p2);
      }
    });
    target.tvRecDisabled = Utils.findRequiredViewAsType(source, R.id.event_rec_disabled, "field 'tvRecDisabled'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentCamctrlSettingEvent target = this.target;
    // The target is nulled first, so any later unbind() call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDone = null;
    target.progress = null;
    target.listSetting = null;
    target.tvRecDisabled = null;

    // Detaching both listeners lets the views stop holding references back to the fragment.
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    ((AdapterView<?>) listSettingView).setOnItemClickListener(null);
    listSettingView = null;
  }
}
