/*
 * Drives a screen that lists cameras found by a network search run by the manager held in CAMM,
 * and offers QR-code and MAC-address registration. The fragment registers itself as the manager's
 * search listener in onStart and removes itself in onStop. While registered, the manager calls
 * DeviceSearchStart, DeviceFindingNow, DeviceFind, DeviceFindingEnd and DeviceListClear. Those
 * callbacks post to the UI thread, append "name:ip" rows from the manager's found items to
 * arryStrCam and swap in a new ArrayAdapter. A visible progress bar together with a disabled
 * refresh button marks a running search, and onRefresh reads that state before starting a new
 * search.
 */
package jp.wellavio.android.qwatchview.Fragment

import android.Manifest
import android.content.res.Resources
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import jp.wellavio.android.qwatchview.R
import jp.wellavio.android.qwatchview.Common.CheckPermissionImpl
import jp.wellavio.android.qwatchview.Common.Constsdef
import jp.wellavio.android.qwatchview.Common.RemoteConfigs
import jp.wellavio.android.qwatchview.Common.Utils.Utils
import jp.wellavio.android.qwatchview.Communication.MagicalSearchListener

import timber.log.Timber

class FragmentAddcam : FragmentParent(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
    MagicalSearchListener {
    private lateinit var magicalFindList: ListView
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var bt: Button
    /**
     * Rebuilt on each list update and null until the first one, so callers use safe calls before
     * notifyDataSetChanged.
     */
    private var mladapter: ArrayAdapter<String>? = null
    /**
     * Rows shown in the list in "name:ip" form. They are cleared before each new search and
     * appended to by updateDeviceList.
     */
    private var arryStrCam: MutableList<String>? = ArrayList()
    private lateinit var pgb: ProgressBar
    /**
     * Set only when cn is non-null at view creation; while it stays null, updateDeviceList does
     * nothing.
     */
    private var res: Resources? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Timber.d("onCreateView")
        root = inflater.inflate(R.layout.fragment_addcam, container, false)
        if (cn != null) {
            res = cn.resources
        }
        pgb = root.findViewById(R.id.progressBar1)
        bt = root.findViewById(R.id.btnMagicalRefresh)
        val btnQRreg = root.findViewById<TextView>(R.id.textbtnAddQR)
        val btnMacreg = root.findViewById<RelativeLayout>(R.id.btn_add_with_mac)
        val targetModel = root.findViewById<TextView>(R.id.target_model)
        magicalFindList = root.findViewById(R.id.listView1)
        mSwipeRefreshLayout = root.findViewById(R.id.swipe_refresh)
        mSwipeRefreshLayout.setColorSchemeColors(
            ContextCompat.getColor(
                cn,
                R.color.colorAccent
            )
        )
        bt.setOnClickListener(this)
        btnQRreg.setOnClickListener(this)
        btnMacreg.setOnClickListener(this)
        mSwipeRefreshLayout.setOnRefreshListener(this)
        // A row position indexes the manager's found-camera list directly, because arryStrCam is
        // built in that same order. The guards drop taps past the manager's current count and taps
        // on null entries.
        magicalFindList.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                adapter: AdapterView<*>?,
                view: View?,
                position: Int,
                arg3: Long
            ) {
                if (position >= cn.GetCamManager().GetMagicalCamCnt()) {
                    return
                }
                if (cn.GetCamManager().GetMagicalCamItem()[position] == null) {
                    return
                }
                cn.ShowAuthDialog(position)
            }
        }
        // Turns the HERE marker inside the target-model text into a link; text without the marker
        // is left unchanged.
        val str = createSpannnableString(targetModel.text.toString())
        if (str != null) {
            targetModel.text = str
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            targetModel.movementMethod = LinkMovementMethod.getInstance()
        }
        return root
    }

    override fun onStart() {
        super.onStart()
        if (cn != null && CAMM != null) {
            CAMM!!.setAddCamListener(this)
            // Cleared so rows are rebuilt from the manager rather than added to rows left from an
            // earlier visit.
            if (arryStrCam != null) {
                arryStrCam!!.clear()
            } else {
                arryStrCam = ArrayList()
            }
            // A search already running only shows progress and the current results. A non-negative
            // count starts a new search, keeping the button disabled until DeviceFind or
            // DeviceFindingEnd enables it. A negative count shows the idle state with the stored
            // items.
            if (CAMM!!.isRunMagicalSearch()) {
                bt.isEnabled = false
                pgb.visibility = View.VISIBLE
                updateDeviceList(false)
            } else if (CAMM!!.GetMagicalCamCnt() >= 0) {
                CAMM!!.MagicalSerch()
                bt.isEnabled = false
                pgb.visibility = View.VISIBLE
            } else {
                bt.isEnabled = true
                pgb.visibility = View.INVISIBLE
                updateDeviceList(false)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (CAMM != null) {
            // Unregistering stops manager callbacks from touching this fragment's views after it
            // stops.
            CAMM!!.removeAddCamListener()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Rows are cleared and the adapter notified at once, so old results disappear before
            // new callbacks fill the list again.
            R.id.btnMagicalRefresh -> {
                CAMM!!.setAddCamListener(this)
                if (CAMM != null) {
                    CAMM!!.MagicalSerch()
                }
                arryStrCam?.clear()
                mladapter?.notifyDataSetChanged()
                bt.isEnabled = false
                pgb.visibility = View.VISIBLE
                pgb.isIndeterminate = true
            }
            R.id.textbtnAddQR -> {
                if (cn != null) {
                    // QR registration first checks the CAMERA permission; StartWifiConnect runs
                    // only from the granted callback.
                    permission {
                        cn.StartWifiConnect(false)
                    }
                }
            }
            R.id.btn_add_with_mac -> {
                if (cn != null) {
                    cn.ChangeFragment(Constsdef.FragmentType.FragmentAddCamWithMac)
                }
            }
        }
    }

    override fun onCreateAnimation(
        transit: Int,
        enter: Boolean,
        nextAnim: Int
    ): Animation? {
        // On open, the entering fragment slides in from the top; on close, the leaving one slides
        // down. The other side of each transition gets no animation, and any other transit value
        // falls back to the parent.
        return when (transit) {
            FragmentTransaction.TRANSIT_FRAGMENT_OPEN -> if (enter) {
                AnimationUtils.loadAnimation(activity, R.anim.slide_in_top)
            } else {
                null
            }
            FragmentTransaction.TRANSIT_FRAGMENT_CLOSE -> if (!enter) {
                AnimationUtils.loadAnimation(activity, R.anim.slide_out_down)
            } else {
                null
            }
            else -> {
                return super.onCreateAnimation(transit, enter, nextAnim)
            }
        }
    }

    override fun onRefresh() {
        // A visible progress bar or a disabled button means a search is active, so a
        // pull-to-refresh then starts nothing.
        if (pgb.visibility != View.VISIBLE) {
            if (bt.isEnabled) {
                CAMM!!.setAddCamListener(this)
                if (CAMM != null) {
                    CAMM!!.MagicalSerch()
                }
                arryStrCam?.clear()
                mladapter?.notifyDataSetChanged()
                bt.isEnabled = false
                pgb.visibility = View.VISIBLE
            }
        }
        // Always reset, so the swipe spinner hides and the progress bar remains the only search
        // indicator.
        mSwipeRefreshLayout.isRefreshing = false
    }

    override fun DeviceSearchStart() {
        if (cn != null) {
            // View changes go through runOnUiThread, so this callback may be invoked from any
            // thread.
            cn.runOnUiThread {
                pgb.visibility = View.VISIBLE
                bt.isEnabled = false
                arryStrCam?.clear()
                mladapter?.notifyDataSetChanged()
            }
        }
    }

    private fun updateDeviceList(isSearchEnd: Boolean) {
        Utils.postToUiThread {
            if (res == null) return@postToUiThread
            if (isSearchEnd) {
                pgb.visibility = View.INVISIBLE
                pgb.isIndeterminate = false
                bt.isEnabled = true
            }

            cn.GetCamManager().apply {
                for (caminfo in GetMagicalCamItem()) {
                    val builder = StringBuilder()
                    builder.append(caminfo.GetDevName())
                    arryStrCam?.add("$builder:${caminfo.GetIPAddress()}")
                }
            }

            // Rows are always collected, but the adapter is replaced only while the host is in the
            // foreground, IsRun() holds and the fragment is attached. requireActivity would throw
            // if the fragment were detached.
            if (!cn.isForeground() || !IsRun() || activity == null) return@postToUiThread
            // The new adapter wraps the same arryStrCam list, so later clears of that list affect
            // these rows.
            mladapter = ArrayAdapter(
                requireActivity(),
                android.R.layout.simple_list_item_1,
                arryStrCam ?: arrayListOf()
            )
            magicalFindList.adapter = mladapter
        }
    }

    override fun DeviceFind() {
        updateDeviceList(true)
    }

    override fun DeviceFindingNow() {
        updateDeviceList(false)
    }

    /**
     * Ends the progress state without touching the rows.
     */
    override fun DeviceFindingEnd() {
        Utils.postToUiThread {
            pgb.visibility = View.INVISIBLE
            pgb.isIndeterminate = false
            bt.isEnabled = true
        }
    }

    override fun DeviceListClear() {
        // Only empties the backing list; the visible list changes at the next notify or adapter
        // swap.
        Utils.postToUiThread { arryStrCam?.clear() }
    }

    /**
     * Returns null when origin lacks HERE. Otherwise the span covers the first occurrence, from
     * idx to idx + HERE.length, exclusive at both ends.
     */
    private fun createSpannnableString(origin: String): SpannableString? {
        val idx = origin.indexOf(HERE)
        if (idx < 0) return null
        val clsObj = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The supported models are read from remote config at tap time. A null result
                // shows the not-connected message; otherwise the models are joined one per line,
                // so ["A", "B"] shows "A\nB".
                val remoteSupportFunction = RemoteConfigs().getSupportFunction()
                val supportMacRegisterModels = remoteSupportFunction?.supportMacRegisterModels
                if (supportMacRegisterModels != null) {
                    Utils.errorDlg(
                        activity,
                        getString(R.string.target_model),
                        supportMacRegisterModels.reduce {
                                acc,
                                s -> "$acc\n$s" },
                        TAG
                    )
                } else {
                    Utils.errorDlg(
                        activity,
                        "",
                        getString(R.string.string_internet_notconnect),
                        TAG
                    )
                }
            }
        }
        val span = SpannableString(origin)
        span.setSpan(clsObj, idx, idx + HERE.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /**
     * The first callback runs onNext. The second shows a warning toast. The third shows the same
     * toast and then opens the app's system settings.
     */
    private fun permission(onNext: () -> Unit) {
        CheckPermissionImpl(cn).apply {
            checkPermission(
                Manifest.permission.CAMERA,
                { onNext() },
                {
                    Toast.makeText(
                        cn.applicationContext,
                        R.string.warn_cannot_use,
                        Toast.LENGTH_LONG
                    ).show()
                },
                {
                    Toast.makeText(
                        cn.applicationContext,
                        R.string.warn_cannot_use,
                        Toast.LENGTH_LONG
                    ).show()
                    openSystemSettingForApp {}
                }
            )
        }
    }

    companion object {
        /**
         * Passed to Utils.errorDlg along with each dialog.
         */
        val TAG = "FragmentAddcam"
        private const val HERE = "こちら"
    }
}
