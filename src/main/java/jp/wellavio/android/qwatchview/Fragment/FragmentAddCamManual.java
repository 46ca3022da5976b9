/*
 * Shows a screen with two buttons that each call cn.ChangeFragment with a different fragment type,
 * and turns the word HERE in the target-model text into a tappable link. Tapping the link shows a
 * cancelable spinner, fetches a JSON document through EasyRequest, and shows either a bulleted
 * list of models or a connection error in a dialog. ButterKnife binds the view fields in
 * onCreateView, onViewCreated reads them, and onDestroyView releases them, so these calls must run
 * in that order.
 */
package jp.wellavio.android.qwatchview.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.Communication.EasyRequest;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.data.Gson.SupportFunction;

import timber.log.Timber;

public class FragmentAddCamManual extends FragmentParent {

    @BindView(R.id.btn_add_with_caminfo)
    TextView btnAddWithCaminfo;

    @BindView(R.id.target_model)
    TextView txTargetModel;

    @BindView(R.id.btn_add_with_mac)
    RelativeLayout btnAddWithMac;

    public static final String TAG = "FragmentAddCamManual";
    private Unbinder unbinder;

    /**
     * Attaches an empty argument bundle; nothing in this class reads arguments back.
     */
    public static FragmentAddCamManual newInstance() {
        Timber.d("FragmentAddCamManual newInstance");

        FragmentAddCamManual f = new FragmentAddCamManual();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("FragmentAddCamManual onCreate");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Timber.d("FragmentAddCamManual onCreateView");

        final View v = inflater.inflate(R.layout.fragment_add_cam_manual, container, false);
        // The Unbinder is kept so onDestroyView can clear the bindings, and binding here means
        // txTargetModel is set before onViewCreated reads it.
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Timber.d("FragmentAddCamManual onViewCreated");

        super.onViewCreated(view, savedInstanceState);

        SpannableString spannableString;

        spannableString = createSpannnableString(txTargetModel.getText().toString());
        // When the text has no HERE, it stays plain and no link or movement method is installed.
        if (spannableString == null) return;
        txTargetModel.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // link would not respond.
        txTargetModel.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @OnClick({R.id.btn_add_with_caminfo, R.id.btn_add_with_mac})
    public void onClickAddCam(final View v) {
        switch (v.getId()) {
            case R.id.btn_add_with_caminfo:
                // A click is ignored rather than crashing when cn is null.
                if (cn != null) {
                    cn.ChangeFragment(Constsdef.FragmentType.FragmentCamManualSetting);
                }
                break;
            case R.id.btn_add_with_mac:
                if (cn != null) {
                    cn.ChangeFragment(Constsdef.FragmentType.FragmentAddCamWithMac);
                }
                break;
            default:
                break;
        }
    }

    private static final String SUPPORT_FUNC_JSON = "http://files.example/camera/common/support_func.json";
    private static final String HERE = "こちら";

    /**
     * Makes the word HERE in the text a link that shows the list of supported models.
     */
    private SpannableString createSpannnableString(final String text) {
        // Only the first occurrence is linked. For example, if HERE starts at index 5, the span
        // covers 5 to 5 plus HERE.length(), and other occurrences stay plain.
        int start = text.indexOf(HERE);
        SpannableString spannableString;
        if (start >= 0) {
            spannableString = new SpannableString(text);
        } else {
            return null;
        }

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the link from growing if text is inserted at either edge
        // of the word.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ProgressDialog prog = new ProgressDialog(getActivity());
                prog.setMessage(cn.getString(R.string.string_camera_confirm));
                prog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Because the dialog is cancelable, both handlers below first check isShowing and
                // drop a response that arrives after the user cancelled.
                prog.setCancelable(true);
                prog.show();

                EasyRequest er = new EasyRequest();
                er.setPriority(Request.Priority.IMMEDIATE); // highest
                er.get(SUPPORT_FUNC_JSON,
                        (NetworkResponse res) -> {
                            // This guard both discards late responses and avoids dismissing the
                            // dialog twice.
                            if (!prog.isShowing()) return;
                            prog.dismiss();
                            // The bytes are decoded with the platform default charset.
                            String data = new String(res.data);
                            // Only a body that starts with an opening brace and ends with a
                            // closing brace is parsed. Any other body is reported with the same
                            // message as a network error.
                            if (data.startsWith("{") && data.endsWith("}")) {
                                SupportFunction sf = new Gson().fromJson(data,
                                        SupportFunction.class);
                                StringBuffer strz = new StringBuffer();
                                // Each model is prefixed with a newline and a bullet. For models A
                                // and B this builds "\n・A\n・B".
                                for (String mod : sf.getSupportMacRegisterModels()) {
                                    strz.append("\n・" + mod);
                                }
                                // Strips only the leading newline, so the example becomes
                                // "・A\n・B". With an empty model list the buffer stays empty,
                                // indexOf returns -1, and the dialog body is empty.
                                if (strz.indexOf("\n") == 0) {
                                    strz.deleteCharAt(0);
                                }
                                Utils.errorDlg(getActivity(), getString(R.string.target_model), strz.toString(),
                                        "FragmentAddCamManual");
                            } else {
                                Utils.errorDlg(getActivity(), "", getString(R.string.string_internet_notconnect),
                                        "FragmentAddCamManual");
                            }

                        },
                        (VolleyError err) -> {
                            if (!prog.isShowing()) return;
                            prog.dismiss();
                            Utils.errorDlg(getActivity(), "", getString(R.string.string_internet_notconnect),
                                    "FragmentAddCamManual");
                        }
                );
            }
        }, start, start + HERE.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		
		// The check skips unbinding when onCreateView never ran and no Unbinder was stored.
		if( unbinder != null )
			unbinder.unbind();
	}
}
