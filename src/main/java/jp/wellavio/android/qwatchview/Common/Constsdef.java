package jp.wellavio.android.qwatchview.Common;

import java.util.AbstractList;
import java.util.List;

import jp.wellavio.android.qwatchview.data.MacAddressData;

/**
 * The app's enums and fixed values.
 */
public class Constsdef {

    /** Screens; name() is the fragment tag. */
    public enum FragmentType {
        FragmentLivelist, FragmentLive, FragmentAddcam, FragmentLicense, FragmentAddCamWithMac,
        FragmentAddCamChgPwd, FragmentAddCamWithMacAccount, FragmentCamManualSetting, FragmentCamSetting,
        FragmentChangeAccount, FragmentSelectAccount, FragmentMakeQR, FragmentWebAccountEdit,
        FragmentWebCamsetting, FragmentWebQRCode, FragmentWebCamCtrl, FragmentCamCtrlRec, FragmentCamCtrlPan,
        FragmentCamCtrlMode, FragmentCamCtrlLib, FragmentCamCtrlShare, FragmentCamCtrlSetting,
        FragmentCamCtrlSpeaker, FragmentCamCtrlEvent, FragmentCamCtrlSensor, FragmentCamCtrlLibFull,
        FragmentCamCtrlLibFullTs, FragmentSettingEvent, FragmentSettingSensitivity
    }

    /** The aTag keys of assets/guidance.xml (toString() is name()). */
    public enum aTagType {
        top, list, edit, add, add_manual, edit_manual, menu_account, menu_library, menu_rec, menu_pantilt,
        menu_transmit, menu_setting, menu_share, menu_mode, menu_event, menu_sensor, menu_event_setting,
        menu_event_setting_sensitivity, qa_noconnect
    }

    /** User group of the account the app logs in with. */
    public enum UserType { admin, operator, viewer, unknown }

    public enum SaveLocation { LocLocal, LocSDCard, LocNAS, LocSDorNAS }

    public enum SaveRecType { RecPIC, RecMOV }

    /** How the camera names library paths (CamModelUtils.libraryPathType). */
    public enum PathType { ABSOLUTE, RELATIVE, OTHER }

    public enum PanType { PanUp, PanDown, PanRight, PanLeft, PanUpRight, PanUpLeft, PanDownRight, PanDownLeft, PanHome, PanStop }

    public enum DewrapMode { FishEye, Stretch, ePTZ }

    /** Compared with DebugUtils.JSON_URL_MODE_PRODUCT. */
    public static final String JSON_URL_MODE = "product";

    /** MAC ranges per model: setting qv.mac.ranges, "model:min-max;..." (12 hex digits each), read at each use. */
    public static final List<MacAddressData> MAC_ADDRESS_RANGES = new AbstractList<MacAddressData>() {
        private List<MacAddressData> now() { return MacAddressData.parseList(System.getProperty("qv.mac.ranges", "")); }
        @Override public MacAddressData get(int i) { return now().get(i); }
        @Override public int size() { return now().size(); }
    };
}
