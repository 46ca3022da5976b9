/*
 * Runs a hold-to-talk control that keeps a camera speaker session open while the mic button is
 * held down. Each touch on the button first passes a RECORD_AUDIO permission check. The
 * isSpeakerEnabled setter then starts or stops the session through CAMM and updates the button
 * image, the orientation lock and the status text. CamSpeak reports progress back through
 * onSpeakStateChanged, and setSpeakerNotify turns each state code into a status message, an app
 * mute change and a fade of the notify label. Pausing the fragment switches speaking off, and
 * touches that the detect layout reports on the button area raise explanatory toasts.
 */
package jp.wellavio.android.qwatchview.Fragment.Camctrl

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnTouch
import butterknife.Unbinder

import com.github.florent37.viewanimator.ViewAnimator

import jp.wellavio.android.qwatchview.R
import jp.wellavio.android.qwatchview.Common.Caminfo
import jp.wellavio.android.qwatchview.Common.CheckPermissionImpl
import jp.wellavio.android.qwatchview.Common.Utils.AnalyticsUtils
import jp.wellavio.android.qwatchview.Common.Utils.DisplayUtils
import jp.wellavio.android.qwatchview.Common.Utils.Utils
import jp.wellavio.android.qwatchview.Communication.CamSpeak
import jp.wellavio.android.qwatchview.View.CamctrlDetect
import jp.wellavio.android.qwatchview.View.CamctrlDetectLayout

import timber.log.Timber

class FragmentCamctrlSpeaker : FragmentCamctrlParent(), CamctrlDetect, CamSpeak.onSpeakStateChangeListener {

    @BindView(R.id.CamCtrlbtnSpeaker)
    internal lateinit var btnSpeak: ImageButton
    @BindView(R.id.speaker_notify)
    internal lateinit var notify: TextView
    private var res: Resources? = null
    private var viewAnimator: ViewAnimator? = null
    private lateinit var unbinder: Unbinder

    /**
     * Only the READY notification sets this to true. The getter therefore reports false between
     * the press and the camera becoming ready.
     */
    private var isMicOn: Boolean = false
    var isSpeakerEnabled: Boolean
        get() = isMicOn
        set(enable) {
            // Until onAttach has set res, or while CAMM or cn is null, the setter does nothing, so
            // the button state and the session cannot change.
            if (CAMM != null && cn != null && res != null) {
                if (enable) {
                    // Passing this as the listener routes CamSpeak state changes to
                    // onSpeakStateChanged.
                    CAMM.StartSpeaker(cn, this)
                    btnSpeak.isPressed = true
                    btnSpeak.setImageDrawable(ContextCompat.getDrawable(cn, R.drawable.micbutton_w))
                    // The orientation stays locked for the whole session. The disable branch below
                    // releases it.
                    DisplayUtils.lockOrientation(cn, true)
                    setSpeakerNotify(NOTIFY_SPEAKER_CONNECTING, true)
                    AnalyticsUtils.sendUseFunc(cam, "speaker")
                } else {
                    // Clears the flag at once instead of waiting for the FINISH callback, so the
                    // getter turns false as soon as the button is released.
                    isMicOn = false
                    CAMM.StopSpeaker()
                    btnSpeak.isPressed = false
                    btnSpeak.setImageDrawable(ContextCompat.getDrawable(cn, R.drawable.micbutton))
                    DisplayUtils.lockOrientation(cn, false)
                    setSpeakerNotify(NOTIFY_SPEAKER_FINISH, false)
                }
            }
        }
    var cam: Caminfo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")

        val view = inflater.inflate(R.layout.fragment_camctrl_speaker, container, false)
        unbinder = ButterKnife.bind(this, view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setBackgroundColor(Color.rgb(238, 238, 238))
        cam = CAMM.GetCurrentCaminfo()

        ccdl = view.findViewById<View>(R.id.CamCtrlspeaker_DetectLayout) as CamctrlDetectLayout
        ccdl.setCallback(this)

        // When there is no current camera, the button keeps whatever enabled state and alpha the
        // layout gives it.
        if (cam != null) {
            if (cam!!.IsSpeakerEnable()) {
                btnSpeak.isEnabled = true
                btnSpeak.alpha = 1.0f
            } else {
                btnSpeak.isEnabled = false
                btnSpeak.alpha = 0.2f
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The isSpeakerEnabled setter needs res to be non-null before it will act.
        res = cn.resources
    }

    override fun onPause() {
        super.onPause()
        // Ends an active session when the fragment leaves the foreground. This runs before
        // onDestroyView unbinds the views.
        isSpeakerEnabled = false
    }

    @OnTouch(R.id.CamCtrlbtnSpeaker)
    fun onTouchSpeak(v: View, event: MotionEvent): Boolean {
        when (v.id) {
            // Every event, including each move, goes through the permission check. The action is
            // handled only in the granted callback.
            R.id.CamCtrlbtnSpeaker -> permission {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> isSpeakerEnabled = true
                    MotionEvent.ACTION_UP -> isSpeakerEnabled = false
                    MotionEvent.ACTION_MOVE -> if (!btnSpeak.isPressed) {
                        btnSpeak.setImageDrawable(ContextCompat.getDrawable(cn, R.drawable.micbutton_w))
                    }
                }
            }
        }
        // Returning false leaves the event unconsumed, so the ImageButton's own touch handling
        // still runs.
        return false
    }

    /**
     * CamctrlDetectLayout invokes this with touch coordinates. A hit on the button shows a
     * no-admin toast when IsBuiltIn(10) is true and the user is not an admin. Otherwise, when
     * IsBuiltIn(10) is false, it shows a not-supported toast naming the device.
     */
    override fun TouchDetect(x: Int, y: Int) {
        if (cam != null) {
            if (IsHit(btnSpeak, x, y)) {
                if (cam!!.IsBuiltIn(10)) {
                    if (!cam!!.IsAdmin()) {
                        Utils.showToast(cn, cam!!.getUserGroupName() + cn.getString(R.string.string_fail_noadmin))
                    }
                } else {
                    Utils.showToast(cn, cn.getString(R.string.string_fail_notfunk01) + cam!!.GetDevName() + cn.getString(R.string.string_fail_notfunk02))
                }
            }
        }
    }

    private fun setSpeakerNotify(type: Int, show: Boolean) {
        Timber.d("setSpeakerNotify type:$type, show:$show")
        // Posts the work to the UI thread because it touches views, the activity mute state and
        // isMicOn.
        cn.runOnUiThread {
            when (type) {
                NOTIFY_SPEAKER_CONNECTING -> notify.setText(R.string.string_speaker_connecting)
                NOTIFY_SPEAKER_READY -> {
                    cn.setApplicationMute(true)
                    isMicOn = true
                    notify.setText(R.string.string_speaker_ready)
                }
                NOTIFY_SPEAKER_MIC_ERROR -> notify.setText(R.string.string_speaker_mic_error)
                // A connection error and too many users show the same message.
                NOTIFY_SPEAKER_CONNECT_ERROR,
                NOTIFY_SPEAKER_TOO_MANY_USERS -> notify.setText(R.string.string_speaker_too_many_users)
                NOTIFY_SPEAKER_FINISH -> {
                    // Ending the session sets the application mute from the activity's audio-play
                    // flag.
                    cn.setApplicationMute(cn.getIsAudioPlay())
                    isMicOn = false
                }
            }

            Timber.d("notify changed : " + notify.getText())
            if (show) {
                // Fades in only while the button is still held and the label is not fully visible.
                // The duration scales with the remaining distance, so an alpha of 0.4 fades in
                // over 500 × 0.6 = 300 ms.
                if (btnSpeak.isPressed && notify.alpha < 1.0f) {
                    viewAnimator?.cancel()
                    viewAnimator = ViewAnimator.animate(notify)
                            .interpolator(LinearInterpolator())
                            ?.alpha(notify.alpha, 1f)
                            ?.duration((500 * (1f - notify.alpha)).toLong())
                            ?.start()
                }
            } else {
                // Fades out from the current alpha in proportion to it, so an alpha of 0.4 takes
                // 500 × 0.4 = 200 ms. Cancelling first keeps a running fade-in from competing with
                // this one.
                viewAnimator?.cancel()
                viewAnimator = ViewAnimator.animate(notify)
                        .interpolator(LinearInterpolator())
                        ?.alpha(notify.alpha, 0f)
                        ?.duration((500 * (notify.alpha)).toLong())
                        ?.start()
            }
        }
    }

    override fun onSpeakStateChanged(type: Int, show: Boolean) {
        setSpeakerNotify(type, show)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this call the bound views must not be touched, which is why onPause (earlier in
        // the lifecycle) is where speaking is switched off.
        unbinder.unbind()
    }

    companion object {
        const val TAG = "FragmentCamctrlSpeaker"

        /**
         * State codes that CamSpeak passes as type. FINISH uses -1.
         */
        const val NOTIFY_SPEAKER_CONNECTING = 0
        const val NOTIFY_SPEAKER_READY = 1
        const val NOTIFY_SPEAKER_MIC_ERROR = 2
        const val NOTIFY_SPEAKER_CONNECT_ERROR = 3
        const val NOTIFY_SPEAKER_TOO_MANY_USERS = 4
        const val NOTIFY_SPEAKER_FINISH = -1
    }

    /**
     * Runs onNext only in the granted callback of CheckPermissionImpl. The other two callbacks
     * show a warning toast, and the third also opens the app's system settings page.
     */
    private fun permission(onNext: () -> Unit) {
        val activity: Activity = cn
        val permission = CheckPermissionImpl(activity)
        permission
                .checkPermission(
                        Manifest.permission.RECORD_AUDIO,
                        {
                            onNext.invoke()
                        },
                        {
                            Toast.makeText(cn.applicationContext, R.string.warn_cannot_use, Toast.LENGTH_LONG).show()
                        },
                        {
                            Toast.makeText(cn.applicationContext, R.string.warn_cannot_use, Toast.LENGTH_LONG).show()
                            permission.openSystemSettingForApp {}
                        }
                )
    }
}
