/*
 * Connects the sensitivity fragment's annotated view fields and its two buttons to the views in
 * its layout, and undoes this on unbind. The constructor looks up each view by id in the given
 * root, stores it in the fragment, and wires both buttons to the fragment's onClick. After unbind,
 * the fragment's view fields are null.
 */
package jp.wellavio.android.qwatchview.Fragment.Camctrl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appyvet.rangebar.RangeBar;

import jp.wellavio.android.qwatchview.R;

public class FragmentCamctrlSettingSensitivity_ViewBinding implements Unbinder {
  private FragmentCamctrlSettingSensitivity target;

  private View btnBackView;
  private View btnDoneView;

  /**
   * Every lookup is required, so a missing id or a wrong view type throws instead of leaving a
   * field null. The description strings appear only in that error.
   */
  public FragmentCamctrlSettingSensitivity_ViewBinding(final FragmentCamctrlSettingSensitivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    btnBackView = view;
    // The debouncing listener keeps one quick double tap from running onClick twice, so Back or
    // Done does not pop twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onClick'");
    target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", Button.class);
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.explain, "field 'tvExplain'", TextView.class);
    target.imgAlert = Utils.findRequiredViewAsType(source, R.id.alert, "field 'imgAlert'", ImageView.class);
    target.rangebar = Utils.findRequiredViewAsType(source, R.id.rangebar, "field 'rangebar'", RangeBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.labelRangeLeft = Utils.findRequiredViewAsType(source, R.id.label_range_left, "field 'labelRangeLeft'", TextView.class);
    target.labelRangeRight = Utils.findRequiredViewAsType(source, R.id.label_range_right, "field 'labelRangeRight'", TextView.class);
    target.tvExplain2 = Utils.findRequiredViewAsType(source, R.id.explain2, "field 'tvExplain2'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentCamctrlSettingSensitivity target = this.target;
    // A second unbind throws, because target is cleared here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnDone = null;
    target.tvExplain = null;
    target.imgAlert = null;
    target.rangebar = null;
    target.tvTitle = null;
    target.labelRangeLeft = null;
    target.labelRangeRight = null;
    target.tvExplain2 = null;

    // Detaching the listeners drops their references to the fragment.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
