/**
 * Holds int constants grouped by resource kind in nested classes. Every field is a compile-time
 * constant, so it can be used where Java requires one, such as annotation arguments and switch
 * case labels.
 */
public final class R2 {

    /**
     * The lowercase nested class name is kept as it stands, because callers refer to it as
     * R2.style. Renaming it would break every reference.
     */
    public static final class style {
        /**
         * Entry order carries no meaning. Values are not listed in ascending order. Look a name up
         * directly rather than relying on its position or on a neighbour's value.
         */
        public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 3565;
        public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 3566;
        public static final int Base_Theme_MaterialComponents_Light = 3568;
        public static final int Base_Theme_MaterialComponents_Light_Bridge = 3569;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 3570;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 3571;
        public static final int Base_Theme_MaterialComponents_Light_Dialog = 3572;
        /**
         * This entry's value, 3577, is higher than the four Dialog entries listed after it, which
         * run from 3573 to 3576. This shows that the numbers were not assigned in listing order.
         */
        public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 3577;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 3573;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge = 3574;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 3575;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 3576;
        /**
         * The ThemeOverlay entries, 3599 to 3602, are listed before the Theme entries, 3590 to
         * 3598, that they follow numerically. Neither ordering can be used to infer the other.
         */
        public static final int Base_V14_ThemeOverlay_MaterialComponents_BottomSheetDialog = 3599;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 3600;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 3601;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 3602;
        public static final int Base_V14_Theme_MaterialComponents = 3590;
        public static final int Base_V14_Theme_MaterialComponents_Bridge = 3591;
        public static final int Base_V14_Theme_MaterialComponents_Dialog = 3592;
        public static final int Base_V14_Theme_MaterialComponents_Dialog_Bridge = 3593;
        public static final int Base_V14_Theme_MaterialComponents_Light = 3594;
        public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 3595;
        public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 3596;
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 3597;
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge = 3598;
        /**
         * 3611 and 3612 are listed before 3603 to 3610. A lookup that assumes sorted values, such
         * as a binary search over this listing, would give wrong results.
         */
        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 3611;
        public static final int Base_V21_ThemeOverlay_MaterialComponents_BottomSheetDialog = 3612;
        public static final int Base_V21_Theme_AppCompat = 3603;
        public static final int Base_V21_Theme_AppCompat_Dialog = 3604;
        public static final int Base_V21_Theme_AppCompat_Light = 3605;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = 3606;
        public static final int Base_V21_Theme_MaterialComponents = 3607;
        public static final int Base_V21_Theme_MaterialComponents_Dialog = 3608;
        public static final int Base_V21_Theme_MaterialComponents_Light = 3609;
        public static final int Base_V21_Theme_MaterialComponents_Light_Dialog = 3610;
        public static final int Base_V22_Theme_AppCompat = 3613;
        public static final int Base_V22_Theme_AppCompat_Light = 3614;
        public static final int Base_V23_Theme_AppCompat = 3615;
        public static final int Base_V23_Theme_AppCompat_Light = 3616;
        public static final int Base_V26_Theme_AppCompat = 3617;
        public static final int Base_V26_Theme_AppCompat_Light = 3618;
        public static final int Base_V26_Widget_AppCompat_Toolbar = 3619;
        public static final int Base_V28_Theme_AppCompat = 3620;
        public static final int Base_V28_Theme_AppCompat_Light = 3621;
        /**
         * 3626 is listed before 3622 to 3625. This repeats the pattern where listing order and
         * numeric order differ.
         */
        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 3626;
        public static final int Base_V7_Theme_AppCompat = 3622;
        public static final int Base_V7_Theme_AppCompat_Dialog = 3623;
        public static final int Base_V7_Theme_AppCompat_Light = 3624;
        public static final int Base_V7_Theme_AppCompat_Light_Dialog = 3625;
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 3627;
        public static final int Base_V7_Widget_AppCompat_EditText = 3628;
        public static final int Base_V7_Widget_AppCompat_Toolbar = 3629;
        public static final int Base_Widget_AppCompat_ActionBar = 3630;
        public static final int Base_Widget_AppCompat_ActionBar_Solid = 3631;
        public static final int Base_Widget_AppCompat_ActionBar_TabBar = 3632;
        public static final int Base_Widget_AppCompat_ActionBar_TabText = 3633;
        public static final int Base_Widget_AppCompat_ActionBar_TabView = 3634;
        public static final int Base_Widget_AppCompat_ActionButton = 3635;
        public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 3636;
        public static final int Base_Widget_AppCompat_ActionButton_Overflow = 3637;
        public static final int Base_Widget_AppCompat_ActionMode = 3638;
        public static final int Base_Widget_AppCompat_ActivityChooserView = 3639;
        public static final int Base_Widget_AppCompat_AutoCompleteTextView = 3640;
        public static final int Base_Widget_AppCompat_Button = 3641;
        /**
         * The ButtonBar entries, 3647 and 3648, are listed before the Button_ entries, 3642 to
         * 3646, even though their values are higher.
         */
        public static final int Base_Widget_AppCompat_ButtonBar = 3647;
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 3648;
        public static final int Base_Widget_AppCompat_Button_Borderless = 3642;
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 3643;
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 3644;
        public static final int Base_Widget_AppCompat_Button_Colored = 3645;
        public static final int Base_Widget_AppCompat_Button_Small = 3646;
        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 3649;
        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 3650;
        public static final int Base_Widget_AppCompat_CompoundButton_Switch = 3651;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle = 3652;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 3653;
        public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 3654;
        public static final int Base_Widget_AppCompat_EditText = 3655;
        public static final int Base_Widget_AppCompat_ImageButton = 3656;
        public static final int Base_Widget_AppCompat_Light_ActionBar = 3657;
        public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 3658;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 3659;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 3660;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 3661;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 3662;
        public static final int Base_Widget_AppCompat_Light_PopupMenu = 3663;
        public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 3664;
        public static final int Base_Widget_AppCompat_ListMenuView = 3665;
        public static final int Base_Widget_AppCompat_ListPopupWindow = 3666;
        public static final int Base_Widget_AppCompat_ListView = 3667;
        public static final int Base_Widget_AppCompat_ListView_DropDown = 3668;
        public static final int Base_Widget_AppCompat_ListView_Menu = 3669;
        public static final int Base_Widget_AppCompat_PopupMenu = 3670;
        public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 3671;
        public static final int Base_Widget_AppCompat_PopupWindow = 3672;
        public static final int Base_Widget_AppCompat_ProgressBar = 3673;
        public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 3674;
        public static final int Base_Widget_AppCompat_RatingBar = 3675;
        public static final int Base_Widget_AppCompat_RatingBar_Indicator = 3676;
        public static final int Base_Widget_AppCompat_RatingBar_Small = 3677;
        public static final int Base_Widget_AppCompat_SearchView = 3678;
        public static final int Base_Widget_AppCompat_SearchView_ActionBar = 3679;
        public static final int Base_Widget_AppCompat_SeekBar = 3680;
        public static final int Base_Widget_AppCompat_SeekBar_Discrete = 3681;
        public static final int Base_Widget_AppCompat_Spinner = 3682;
        public static final int Base_Widget_AppCompat_Spinner_Underlined = 3683;
        public static final int Base_Widget_AppCompat_TextView = 3684;
        public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 3685;
        public static final int Base_Widget_AppCompat_Toolbar = 3686;
        public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 3687;
        public static final int Base_Widget_Design_TabLayout = 3688;
        public static final int Base_Widget_MaterialComponents_AutoCompleteTextView = 3689;
        public static final int Base_Widget_MaterialComponents_CheckedTextView = 3690;
        public static final int Base_Widget_MaterialComponents_Chip = 3691;
        public static final int Base_Widget_MaterialComponents_MaterialCalendar_NavigationButton = 3692;
        public static final int Base_Widget_MaterialComponents_PopupMenu = 3693;
        public static final int Base_Widget_MaterialComponents_PopupMenu_ContextMenu = 3694;
        public static final int Base_Widget_MaterialComponents_PopupMenu_ListPopupWindow = 3695;
        public static final int Base_Widget_MaterialComponents_PopupMenu_Overflow = 3696;
        public static final int Base_Widget_MaterialComponents_Slider = 3697;
        public static final int Base_Widget_MaterialComponents_Snackbar = 3698;
        public static final int Base_Widget_MaterialComponents_TextInputEditText = 3699;
        public static final int Base_Widget_MaterialComponents_TextInputLayout = 3700;
        public static final int Base_Widget_MaterialComponents_TextView = 3701;
        /**
         * From here to the end of the class, values mostly rise one by one in listing order, from
         * 3702 to 3858. The exceptions are at 173.
         */
        public static final int CardView = 3702;
        public static final int CardView_Dark = 3703;
        public static final int CardView_Light = 3704;
        public static final int CustomTabPageIndicator = 3705;
        public static final int EmptyTheme = 3706;
        public static final int MaterialAlertDialog_MaterialComponents = 3707;
        public static final int MaterialAlertDialog_MaterialComponents_Body_Text = 3708;
        public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Calendar = 3709;
        public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Spinner = 3710;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Icon = 3711;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Icon_CenterStacked = 3712;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Panel = 3713;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Panel_CenterStacked = 3714;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Text = 3715;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Text_CenterStacked = 3716;
        public static final int MyTabPageIndicator_Text = 3717;
        public static final int Platform_AppCompat = 3718;
        public static final int Platform_AppCompat_Light = 3719;
        public static final int Platform_MaterialComponents = 3720;
        public static final int Platform_MaterialComponents_Dialog = 3721;
        public static final int Platform_MaterialComponents_Light = 3722;
        public static final int Platform_MaterialComponents_Light_Dialog = 3723;
        public static final int Platform_ThemeOverlay_AppCompat = 3724;
        public static final int Platform_ThemeOverlay_AppCompat_Dark = 3725;
        public static final int Platform_ThemeOverlay_AppCompat_Light = 3726;
        public static final int Platform_V21_AppCompat = 3727;
        public static final int Platform_V21_AppCompat_Light = 3728;
        public static final int Platform_V25_AppCompat = 3729;
        public static final int Platform_V25_AppCompat_Light = 3730;
        public static final int Platform_Widget_AppCompat_Spinner = 3731;
        public static final int QwatchViewBaseTheme = 3732;
        public static final int QwatchViewDialogActivityTheme = 3733;
        public static final int QwatchViewStartUp = 3734;
        public static final int QwatchViewTheme = 3735;
        public static final int RangeBarTheme = 3736;
        public static final int RtlOverlay_DialogWindowTitle_AppCompat = 3737;
        public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 3738;
        public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 3739;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 3740;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 3741;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 3742;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 3743;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 3744;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 3745;
        /**
         * 3751 is listed ahead of 3746 to 3750. This is the only break in ascending order within
         * this run.
         */
        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 3751;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 3746;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 3747;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 3748;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 3749;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 3750;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 3752;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 3753;
        public static final int ShapeAppearance_MaterialComponents = 3754;
        public static final int ShapeAppearance_MaterialComponents_LargeComponent = 3755;
        public static final int ShapeAppearance_MaterialComponents_MediumComponent = 3756;
        public static final int ShapeAppearance_MaterialComponents_SmallComponent = 3757;
        public static final int ShapeAppearance_MaterialComponents_Test = 3758;
        public static final int ShapeAppearance_MaterialComponents_Tooltip = 3759;
        /**
         * The ShapeAppearanceOverlay group begins at 3760, right after
         * ShapeAppearance_MaterialComponents_Tooltip at 3759. Here listing order and value agree.
         */
        public static final int ShapeAppearanceOverlay = 3760;
        public static final int ShapeAppearanceOverlay_BottomLeftDifferentCornerSize = 3761;
        public static final int ShapeAppearanceOverlay_BottomRightCut = 3762;
        public static final int ShapeAppearanceOverlay_Cut = 3763;
        public static final int ShapeAppearanceOverlay_DifferentCornerSize = 3764;
        public static final int ShapeAppearanceOverlay_MaterialComponents_BottomSheet = 3765;
        public static final int ShapeAppearanceOverlay_MaterialComponents_Chip = 3766;
        public static final int ShapeAppearanceOverlay_MaterialComponents_ExtendedFloatingActionButton = 3767;
        public static final int ShapeAppearanceOverlay_MaterialComponents_FloatingActionButton = 3768;
        public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 3769;
        public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Window_Fullscreen = 3770;
        public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Year = 3771;
        public static final int ShapeAppearanceOverlay_MaterialComponents_TextInputLayout_FilledBox = 3772;
        public static final int ShapeAppearanceOverlay_TopLeftCut = 3773;
        public static final int ShapeAppearanceOverlay_TopRightDifferentCornerSize = 3774;
        public static final int Spacer = 3775;
        /**
         * The Test_ entries, 3776 to 3780, are listed before the TestStyle and TestTheme entries,
         * 3781 to 3786, matching their values.
         */
        public static final int Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 3776;
        public static final int Test_Theme_MaterialComponents_MaterialCalendar = 3777;
        public static final int Test_Widget_MaterialComponents_MaterialCalendar = 3778;
        public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day = 3779;
        public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day_Selected = 3780;
        public static final int TestStyleWithLineHeight = 3781;
        public static final int TestStyleWithLineHeightAppearance = 3782;
        public static final int TestStyleWithThemeLineHeightAttribute = 3783;
        public static final int TestStyleWithoutLineHeight = 3784;
        public static final int TestThemeWithLineHeight = 3785;
        public static final int TestThemeWithLineHeightDisabled = 3786;
        /**
         * The TextAppearance_AppCompat entries run without gaps from 3787 to 3834. Even so, no
         * shown code relies on that run, so it is not a rule to preserve.
         */
        public static final int TextAppearance_AppCompat = 3787;
        public static final int TextAppearance_AppCompat_Body1 = 3788;
        public static final int TextAppearance_AppCompat_Body2 = 3789;
        public static final int TextAppearance_AppCompat_Button = 3790;
        public static final int TextAppearance_AppCompat_Caption = 3791;
        public static final int TextAppearance_AppCompat_Display1 = 3792;
        public static final int TextAppearance_AppCompat_Display2 = 3793;
        public static final int TextAppearance_AppCompat_Display3 = 3794;
        public static final int TextAppearance_AppCompat_Display4 = 3795;
        public static final int TextAppearance_AppCompat_Headline = 3796;
        public static final int TextAppearance_AppCompat_Inverse = 3797;
        public static final int TextAppearance_AppCompat_Large = 3798;
        public static final int TextAppearance_AppCompat_Large_Inverse = 3799;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 3800;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 3801;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 3802;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 3803;
        public static final int TextAppearance_AppCompat_Medium = 3804;
        public static final int TextAppearance_AppCompat_Medium_Inverse = 3805;
        public static final int TextAppearance_AppCompat_Menu = 3806;
        public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 3807;
        public static final int TextAppearance_AppCompat_SearchResult_Title = 3808;
        public static final int TextAppearance_AppCompat_Small = 3809;
        public static final int TextAppearance_AppCompat_Small_Inverse = 3810;
        public static final int TextAppearance_AppCompat_Subhead = 3811;
        public static final int TextAppearance_AppCompat_Subhead_Inverse = 3812;
        public static final int TextAppearance_AppCompat_Title = 3813;
        public static final int TextAppearance_AppCompat_Title_Inverse = 3814;
        public static final int TextAppearance_AppCompat_Tooltip = 3815;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 3816;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 3817;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 3818;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 3819;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 3820;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 3821;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 3822;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 3823;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 3824;
        public static final int TextAppearance_AppCompat_Widget_Button = 3825;
        public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 3826;
        public static final int TextAppearance_AppCompat_Widget_Button_Colored = 3827;
        public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 3828;
        public static final int TextAppearance_AppCompat_Widget_DropDownItem = 3829;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 3830;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 3831;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 3832;
        public static final int TextAppearance_AppCompat_Widget_Switch = 3833;
        public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 3834;
        /**
         * The Compat_Notification entries take 3835 to 3844 in listing order. Each _Media variant
         * directly follows its base name, for example Info at 3836 and Info_Media at 3837.
         */
        public static final int TextAppearance_Compat_Notification = 3835;
        public static final int TextAppearance_Compat_Notification_Info = 3836;
        public static final int TextAppearance_Compat_Notification_Info_Media = 3837;
        public static final int TextAppearance_Compat_Notification_Line2 = 3838;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 3839;
        public static final int TextAppearance_Compat_Notification_Media = 3840;
        public static final int TextAppearance_Compat_Notification_Time = 3841;
        public static final int TextAppearance_Compat_Notification_Time_Media = 3842;
        public static final int TextAppearance_Compat_Notification_Title = 3843;
        public static final int TextAppearance_Compat_Notification_Title_Media = 3844;
        public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 3845;
        public static final int TextAppearance_Design_Counter = 3846;
        public static final int TextAppearance_Design_Counter_Overflow = 3847;
        public static final int TextAppearance_Design_Error = 3848;
        public static final int TextAppearance_Design_HelperText = 3849;
        public static final int TextAppearance_Design_Hint = 3850;
        public static final int TextAppearance_Design_Placeholder = 3851;
        public static final int TextAppearance_Design_Prefix = 3852;
        public static final int TextAppearance_Design_Snackbar_Message = 3853;
        public static final int TextAppearance_Design_Suffix = 3854;
        public static final int TextAppearance_Design_Tab = 3855;
        public static final int TextAppearance_MaterialComponents_Badge = 3856;
        public static final int TextAppearance_MaterialComponents_Body1 = 3857;
        /**
         * The highest value shown here is 3858. A new entry needs a number that no name in this
         * class already uses.
         */
        public static final int TextAppearance_MaterialComponents_Body2 = 3858;
    }
}
