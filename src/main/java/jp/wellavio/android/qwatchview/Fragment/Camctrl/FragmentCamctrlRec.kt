/*
 * Shows the save controls for the current camera: where captures go (local, SD card or NAS),
 * whether they are pictures or movies, and one button that takes a snapshot or starts and stops
 * video recording. onCreateView reads the current camera from CAMM once, seeds the local recording
 * flags from it and calls InitLayoutRec, which brings the location and type into a consistent
 * pair. Clicks change the camera's settings only through setLocation and setRecType, which keep
 * the button labels in step. Each change then calls update, which rereads the camera's recording
 * state on the UI thread and picks the record button's drawable. The flags bRecSmb and bRecSd,
 * together with the counter nRecBuf, are shared by onClick, onTouch and update.
 */
package jp.wellavio.android.qwatchview.Fragment.Camctrl

import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import jp.wellavio.android.qwatchview.R
import jp.wellavio.android.qwatchview.Common.Caminfo
import jp.wellavio.android.qwatchview.Common.CheckPermissionImpl
import jp.wellavio.android.qwatchview.Common.Constsdef.SaveLocation
import jp.wellavio.android.qwatchview.Common.Constsdef.SaveRecType
import jp.wellavio.android.qwatchview.Common.Utils.Utils

class FragmentCamctrlRec : FragmentCamctrlParent(), View.OnClickListener, View.OnTouchListener {
    private var res: Resources? = null
    /**
     * Becomes false only for the two product short names checked in onCreateView; when false, an
     * SD card or NAS location is forced to movie and cannot be switched back to picture.
     */
    private var allowExternalSnapshot = true
    var cam: Caminfo? = null
    /**
     * Counts update refreshes since the last start or stop; SetRecEnable copies the camera's
     * recording state only once this count has reached 3.
     */
    var nRecBuf = 0
    /**
     * Local view of NAS (bRecSmb) and SD card (bRecSd) recording; isRec is true when either is
     * set.
     */
    var bRecSmb = false
    var bRecSd = false
    private lateinit var btLoc: TextView
    private lateinit var btType: TextView
    private lateinit var btRec: ImageButton
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_camctrl_rec, container, false)
        v.setBackgroundColor(Color.rgb(238, 238, 238))
        // res is set only here; onClick, onTouch and update all return early while it is null, so
        // the controls do nothing without it.
        if (cn != null) {
            res = cn.resources
        }
        // Taken once per view creation; the code below uses cam!!, so a current camera is assumed
        // to exist, whereas onTouch looks the camera up again and tolerates null.
        cam = CAMM.GetCurrentCaminfo()
        if (cam!!.GetProdShortName() == "TS-WRLA") {
            allowExternalSnapshot = false
        } else if (cam!!.GetProdShortName() == "TS-WRLP") {
            allowExternalSnapshot = false
        }
        btLoc = v.findViewById(R.id.CamCtrlbtnSaveLocation)
        btType = v.findViewById(R.id.CamCtrlbtnSaveType)
        btRec = v.findViewById(R.id.CamCtrlbtnSave)
        btLoc.setOnClickListener(this)
        btType.setOnClickListener(this)
        btRec.setOnClickListener(this)
        btRec.setOnTouchListener(this)
        // Only on a fresh creation are the flags seeded from the camera; on recreation they keep
        // their current field values.
        if (savedInstanceState == null) {
            bRecSmb = cam!!.IsRecordingSamba()
            bRecSd = cam!!.IsRecordingSd()
        }
        InitLayoutRec()
        return v
    }

    fun InitLayoutRec() {
        // When recording is not enabled, the settings fall back to Local plus picture whatever
        // they were before.
        if (cam!!.IsRecEnable()) {
            if (cam!!.GetSaveLocation() == SaveLocation.LocLocal) {
                btLoc.setText(R.string.string_local)
                // Local is always paired with picture, because the type button refuses to toggle
                // on Local.
                setRecType(cam!!, SaveRecType.RecPIC)
            } else {
                if (!allowExternalSnapshot) {
                    setRecType(cam!!, SaveRecType.RecMOV)
                }
                when (cam!!.GetSaveLocation()) {
                    SaveLocation.LocSDCard -> btLoc.setText(R.string.string_sdcard)
                    SaveLocation.LocNAS -> btLoc.setText(R.string.string_landisk)
                    else -> {
                    }
                }
            }
            // The type label is set here because the external branch above changes the type only
            // when snapshots are disallowed.
            if (cam!!.GetSaveType() == SaveRecType.RecPIC) {
                btType.setText(R.string.string_picture)
            } else {
                btType.setText(R.string.string_movie)
            }
        } else {
            setLocation(cam!!, SaveLocation.LocLocal)
            setRecType(cam!!, SaveRecType.RecPIC)
        }
        update()
    }

    private fun SetRecEnable(recSmb: Boolean, recSd: Boolean) {
        // Example: after a start sets bRecSd to true and nRecBuf to 0, the next three calls only
        // raise nRecBuf to 3, and the fourth adopts the camera's values, so the locally set state
        // outlives three refreshes.
        if (nRecBuf < 3) {
            nRecBuf++
            return
        }
        bRecSmb = recSmb
        bRecSd = recSd
    }

    private val isRec: Boolean
        get() = bRecSmb || bRecSd

    fun UpdateLayout() {
        if (IsRun()) {
            update()
        }
    }

    override fun onClick(v: View) {
        if (cn == null || res == null) {
            return
        }
        when (v.id) {
            R.id.CamCtrlbtnSaveLocation -> {
                if (!cam!!.IsRecEnable()) {
                    return
                }
                val currentLoc = cam!!.GetSaveLocation()
                // Cycles the location. For an SD-or-NAS camera with Samba enabled, SD card goes to
                // NAS; any other external location goes back to Local, where a movie setting is
                // reset to picture.
                if (currentLoc == SaveLocation.LocSDCard || currentLoc == SaveLocation.LocNAS) {
                    if (cam!!.GetIPCamSaveLocation() == SaveLocation.LocSDorNAS && cam!!.GetSaveLocation() == SaveLocation.LocSDCard && cam!!.IsSambaEnable()) {
                        setLocation(cam!!, SaveLocation.LocNAS)
                    } else {
                        setLocation(cam!!, SaveLocation.LocLocal)
                        if (cam!!.GetSaveType() == SaveRecType.RecMOV) {
                            setRecType(cam!!, SaveRecType.RecPIC)
                        }
                    }
                    update()
                } else if (currentLoc == SaveLocation.LocLocal) {
                    // Leaving Local is refused with a toast while the camera is in always-record
                    // mode.
                    if (cam!!.isAlwaysRecord) {
                        Utils.showToast(cn, R.string.string_during_always_rec)
                        return
                    }
                    when (cam!!.GetIPCamSaveLocation()) {
                        SaveLocation.LocSDCard -> if (cam!!.IsSDCardEnable()) {
                            setLocation(cam!!, SaveLocation.LocSDCard)
                            if (!allowExternalSnapshot) {
                                setRecType(cam!!, SaveRecType.RecMOV)
                            }
                        }
                        SaveLocation.LocNAS -> if (cam!!.IsSambaEnable()) {
                            setLocation(cam!!, SaveLocation.LocNAS)
                            if (!allowExternalSnapshot) {
                                setRecType(cam!!, SaveRecType.RecMOV)
                            }
                        }
                        // SD-or-NAS prefers the SD card when it is enabled, and NAS otherwise; if
                        // neither is enabled the location stays Local, but update still runs.
                        SaveLocation.LocSDorNAS -> if (cam!!.IsSDCardEnable()) {
                            setLocation(cam!!, SaveLocation.LocSDCard)
                            if (!allowExternalSnapshot) {
                                setRecType(cam!!, SaveRecType.RecMOV)
                            }
                        } else if (cam!!.IsSambaEnable()) {
                            setLocation(cam!!, SaveLocation.LocNAS)
                            if (!allowExternalSnapshot) {
                                setRecType(cam!!, SaveRecType.RecMOV)
                            }
                        }
                        else -> {
                        }
                    }
                    update()
                }
            }
            R.id.CamCtrlbtnSaveType -> {
                if (!cam!!.IsRecEnable()) {
                    return
                }
                // The type is fixed while the location is Local.
                if (cam!!.GetSaveLocation() == SaveLocation.LocLocal) {
                    return
                }
                val type = cam!!.GetSaveType()
                if (type == SaveRecType.RecPIC) {
                    setRecType(cam!!, SaveRecType.RecMOV)
                    update()
                } else if (type == SaveRecType.RecMOV && allowExternalSnapshot) {
                    setRecType(cam!!, SaveRecType.RecPIC)
                    update()
                }
            }
            R.id.CamCtrlbtnSave -> {
                val saveType = cam!!.GetSaveType()
                if (saveType == SaveRecType.RecPIC) {
                    var home: Any? = cam
                    if (cam == null) {
                        home = cn
                    }
                    // A local snapshot runs through permission(); when the live view's mode is 0,
                    // the frame is saved in the app at the camera's resolution, otherwise CAMM is
                    // asked to save with true as the first flag.
                    if (cam!!.GetSaveLocation() == SaveLocation.LocLocal) {
                        permission {
                            val frame = fLive
                            if (frame?.camView?.mode == 0) {
                                frame.camView.saveSnapshot(
                                    cam!!.GetResolutionX(),
                                    cam!!.GetResolutionY()
                                )
                            } else {
                                CAMM.CtrlCamCurrentSaveSnapshot(true, home, CAMM)
                            }
                            if (cn != null && fLive != null) {
                                fLive!!.FlashView()
                            }
                        }
                    } else {
                        // An external snapshot goes straight to CAMM with false as the first flag,
                        // needs no storage permission, and also flashes the live view.
                        CAMM.CtrlCamCurrentSaveSnapshot(false, home, CAMM)
                        if (cn != null && fLive != null) {
                            fLive!!.FlashView()
                        }
                    }
                } else if (saveType == SaveRecType.RecMOV) {
                    if (!isRec) {
                        var home: Any? = cam
                        if (cam == null) {
                            home = cn
                        }
                        // Starting waits on an asynchronous parameter fetch; if that wait returns
                        // false, nothing is started and no flag changes.
                        if (cam!!.GetPublicCamParaminfoAsync(home, 5000).AsyncSignalWait()) {
                            if (cam!!.GetProdShortName() == "TS-WLCAM") {
                                // For the product "TS-WLCAM" at a resolution of "1280x960",
                                // recording is refused with a toast.
                                if (cam!!.GetResolution() == "1280x960") {
                                    Utils.showToast(cn, R.string.string_resolusion_vga_qvga)
                                    return
                                }
                            }
                            // With the SD card selected, bRecSd is set, and bRecSmb is also set
                            // unless the camera is SD-or-NAS; a NAS location sets only bRecSmb.
                            // Resetting nRecBuf lets these flags survive the next three updates.
                            if (cam!!.GetSaveLocation() == SaveLocation.LocSDCard) {
                                bRecSd = true
                                if (cam!!.GetIPCamSaveLocation() != SaveLocation.LocSDorNAS) {
                                    bRecSmb = true
                                }
                            } else {
                                bRecSmb = true
                            }
                            CAMM.CtrlCamCurrentRecVideoStart(false)
                            btRec.setBackgroundResource(R.drawable.livectrlbtn_rec_rec_rr)
                            nRecBuf = 0
                        }
                    } else {
                        // With an SD-or-NAS camera, stopping is refused while the other target is still recording
                        var Served = true
                        if (cam!!.GetIPCamSaveLocation() == SaveLocation.LocSDorNAS) {
                            // Example: NAS selected, Samba not recording and SD recording gives
                            // Served false, so the SD card failure toast is shown and nothing is
                            // stopped.
                            Served = !((cam!!.GetSaveLocation() == SaveLocation.LocNAS && !cam!!.IsRecordingSamba() && cam!!.IsRecordingSd()) || (cam!!.GetSaveLocation() == SaveLocation.LocSDCard && !cam!!.IsRecordingSd() && cam!!.IsRecordingSamba()))
                        }
                        if (!Served) {
                            if (cam!!.IsRecordingSd()) {
                                Utils.showToast(cn, R.string.string_fail_to_stop_rec_sdcard)
                            } else {
                                Utils.showToast(cn, R.string.string_fail_to_stop_rec_landisk)
                            }
                            return
                        }
                        // Mirrors the start: the flags are cleared for the same targets that
                        // starting sets.
                        if (cam!!.GetSaveLocation() == SaveLocation.LocSDCard) {
                            bRecSd = false
                            if (cam!!.GetIPCamSaveLocation() != SaveLocation.LocSDorNAS) {
                                bRecSmb = false
                            }
                        } else {
                            bRecSmb = false
                        }
                        CAMM.CtrlCamCurrentRecVideoStop(false)
                        btRec.setBackgroundResource(R.drawable.livectrlbtn_rec_rec)
                        nRecBuf = 0
                    }
                }
            }
        }
    }

    /**
     * Changes the drawable only in picture mode while recording, and returns false so the click
     * still reaches onClick.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (cn == null || res == null) {
            return false
        }
        val cam = CAMM.GetCurrentCaminfo() ?: return false
        when (view.id) {
            R.id.CamCtrlbtnSave -> {
                if (cam.GetSaveType() != SaveRecType.RecPIC) {
                    return false
                }
                if (isRec) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> btRec.setBackgroundResource(R.drawable.livectrlbtn_rec_rec_rg)
                        MotionEvent.ACTION_MOVE -> if (!btRec.isPressed) {
                            btRec.setBackgroundResource(R.drawable.livectrlbtn_rec_rec_r)
                        }
                        MotionEvent.ACTION_UP -> btRec.setBackgroundResource(R.drawable.livectrlbtn_rec_rec_r)
                    }
                }
            }
        }
        return false
    }

    private fun update() {
        // Posts to the UI thread, so the flags and drawables change after this call returns, not
        // during it.
        if (CAMM == null || cn == null || res == null) {
            return
        }
        cn.runOnUiThread {
            SetRecEnable(cam!!.IsRecordingSamba(), cam!!.IsRecordingSd())
            if (cam!!.GetSaveLocation() != SaveLocation.LocLocal) {
                if (cam!!.GetSaveType() == SaveRecType.RecMOV && isRec) {
                    if (cam!!.GetIPCamSaveLocation() == SaveLocation.LocSDorNAS) {
                        // For an SD-or-NAS camera, the recording drawable with the rr suffix is
                        // shown only when the selected target is the one recording; otherwise the
                        // r drawable is shown.
                        if (cam!!.GetSaveLocation() == SaveLocation.LocSDCard && bRecSd || cam!!.GetSaveLocation() == SaveLocation.LocNAS && bRecSmb) {
                            btRec.setBackgroundResource(R.drawable.livectrlbtn_rec_rec_rr)
                        } else {
                            btRec.setBackgroundResource(R.drawable.livectrlbtn_rec_rec_r)
                        }
                    } else {
                        btRec.setBackgroundResource(R.drawable.livectrlbtn_rec_rec_rr)
                    }
                } else if (cam!!.GetSaveType() == SaveRecType.RecPIC && isRec) {
                    btRec.setBackgroundResource(R.drawable.livectrlbtn_rec_rec_r)
                } else if (!isRec) {
                    btRec.setBackgroundResource(R.drawable.livectrlbtn_rec_rec)
                }
                when (cam!!.GetIPCamSaveLocation()) {
                    SaveLocation.LocSDCard -> btLoc.setText(R.string.string_sdcard)
                    SaveLocation.LocNAS -> btLoc.setText(R.string.string_landisk)
                    else -> {
                    }
                }
                // Keeps the external setting while recording is enabled and always-record is off;
                // otherwise the selection falls back to Local plus picture.
                if (cam!!.IsRecEnable() && !cam!!.isAlwaysRecord) {
                    return@runOnUiThread
                }
                setLocation(cam!!, SaveLocation.LocLocal)
                setRecType(cam!!, SaveRecType.RecPIC)
            } else {
                // This test always holds inside this branch, so the drawable depends only on
                // isRec.
                if (cam!!.GetSaveLocation() == SaveLocation.LocLocal) {
                    if (isRec) {
                        btRec.setBackgroundResource(R.drawable.livectrlbtn_rec_rec_r)
                    } else {
                        btRec.setBackgroundResource(R.drawable.livectrlbtn_rec_rec)
                    }
                }
            }
        }
    }

    /**
     * Writes the type to the camera first and then updates the label, so the two never differ
     * after a call.
     */
    private fun setRecType(cam: Caminfo, type: SaveRecType) {
        cam.SetSaveType(type)
        when (type) {
            SaveRecType.RecPIC -> btType.setText(R.string.string_picture)
            SaveRecType.RecMOV -> btType.setText(R.string.string_movie)
            else -> {
            }
        }
    }

    /**
     * Same pattern as setRecType for the location label; a value outside the three listed leaves
     * the label unchanged.
     */
    private fun setLocation(cam: Caminfo, loc: SaveLocation) {
        cam.SetSaveLocation(loc)
        when (loc) {
            SaveLocation.LocSDCard -> btLoc.setText(R.string.string_sdcard)
            SaveLocation.LocNAS -> btLoc.setText(R.string.string_landisk)
            SaveLocation.LocLocal -> btLoc.setText(R.string.string_local)
            else -> {
            }
        }
    }

    private fun permission(onNext: () -> Unit) {
        // From Android Q on, the action runs directly; below that, WRITE_EXTERNAL_STORAGE is
        // requested first, and both failure callbacks show a warning, the last one also opening
        // the app's system settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            onNext()
        } else {
            CheckPermissionImpl(cn).also {
                it.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", {
                    onNext()
                }, {
                    Toast.makeText(cn.applicationContext, R.string.warn_cannot_use, Toast.LENGTH_LONG).show()
                }, {
                    Toast.makeText(cn.applicationContext, R.string.warn_cannot_use, Toast.LENGTH_LONG).show()
                    it.openSystemSettingForApp {}
                })
            }
        }
    }
}
