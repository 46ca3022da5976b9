package jp.wellavio.android.qwatchview.Common;

import java.util.Arrays;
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

    /** MAC ranges of the models that can be added by MAC (12 hex digits each). */
    public static final List<MacAddressData> MAC_ADDRESS_RANGES = Arrays.asList(
            new MacAddressData("TS-WRLP", "00A0B0000010", "00A0B000001F"),
            new MacAddressData("TS-NS410W", "00A0B0000020", "00A0B000002F"),
            new MacAddressData("TS-NS110W", "00A0B0000030", "00A0B000003F"),
            new MacAddressData("TS-WRLA", "00A0B0000080", "00A0B000008F"),
            new MacAddressData("TS-WRFE", "00A0B0000090", "00A0B000009F"),
            new MacAddressData("TS-NS310W", "00A0B00000A0", "00A0B00000AF"),
            new MacAddressData("TS-NA230WP", "00A0B00000B0", "00A0B00000BF"),
            new MacAddressData("TS-NA220", "00A0B00000C0", "00A0B00000CF"),
            new MacAddressData("TS-NA220W", "00A0B00000D0", "00A0B00000DF"),
            new MacAddressData("TS-NS210", "00A0B00000E0", "00A0B00000EF"));
}
