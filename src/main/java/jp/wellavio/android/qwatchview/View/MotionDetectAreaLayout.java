/*
 * Hosts the motion detection grid together with a pencil, eraser and trash button. The buttons
 * forward to the grid's edit-mode and clear calls. The selected tool is shown by giving its button
 * a half-translucent accent background while the other tool button goes transparent. The pencil
 * starts selected, matching the grid's default edit mode.
 */
package jp.wellavio.android.qwatchview.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.R;

public class MotionDetectAreaLayout extends RelativeLayout implements View.OnClickListener {
    Context context;
    View root;

    MotionDetectAreaView mdArea;
    LinearLayout icons;
    ImageButton btnEditor;
    ImageButton btnEraser;
    ImageButton btnDelete;

    public MotionDetectAreaLayout(Context context) {
        this(context, null);
    }

    public MotionDetectAreaLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MotionDetectAreaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the parent attaches the layout's children directly, so the
        // findViewById calls below search this view's own subtree.
        root = inflater.inflate(R.layout.view_motion_detect_area, this);

        mdArea = root.findViewById(R.id.area);

        btnEditor = root.findViewById(R.id.btn_editor);
        btnEraser = root.findViewById(R.id.btn_eraser);
        btnDelete = root.findViewById(R.id.btn_trash_box);

        btnEditor.setOnClickListener(this);
        btnEraser.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        // 初期状態はペンを選択
        btnEditor.setBackgroundColor(Utils.getTranslucentColorResource(this.context, 128, R.color.colorAccent));
        btnEraser.setBackgroundColor(Color.TRANSPARENT);
        btnDelete.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_editor:
                mdArea.setEditModePencil();
                // An alpha of 128 out of 255 makes the highlight about half opaque.
                btnEditor.setBackgroundColor(Utils.getTranslucentColorResource(this.context, 128, R.color.colorAccent));
                btnEraser.setBackgroundColor(Color.TRANSPARENT);
                break;

            case R.id.btn_eraser:
                mdArea.setEditModeEraser();
                btnEditor.setBackgroundColor(Color.TRANSPARENT);
                btnEraser.setBackgroundColor(Utils.getTranslucentColorResource(this.context, 128, R.color.colorAccent));
                break;

            case R.id.btn_trash_box:
                // Clears and saves all cells; neither the edit mode nor the tool highlight
                // changes.
                mdArea.deleteAllArea();
                break;

            default:
                break;
        }
    }
}
