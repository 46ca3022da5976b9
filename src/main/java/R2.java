/**
 * Every field below is a compile-time constant, so Java copies its value into each class that
 * reads it. If a value changes, every class that refers to it must be recompiled, or it keeps
 * using the old number.
 */
public final class R2 {

    /**
     * Each value from 4216 through 4536 is used exactly once, by the 321 fields from
     * ActionBarLayout through Chip. ChipGroup takes 4557 through 4563. A new field must not reuse
     * any of these numbers, or code comparing them could no longer tell the two entries apart.
     */
    public static final class styleable {
        /**
         * Fields are listed by name, not by value. This entry sorts first but holds 4245, one past
         * ActionBar_titleTextStyle at 4244. When adding a field, keep its place by name and never
         * renumber others to match the listing.
         */
        public static final int ActionBarLayout_android_layout_gravity = 4245;
        /**
         * The ActionBar group takes the 29 consecutive values 4216 through 4244 in name order. For
         * example, ActionBar_title is 4216 + 27 = 4243.
         */
        public static final int ActionBar_background = 4216;
        public static final int ActionBar_backgroundSplit = 4217;
        public static final int ActionBar_backgroundStacked = 4218;
        public static final int ActionBar_contentInsetEnd = 4219;
        public static final int ActionBar_contentInsetEndWithActions = 4220;
        public static final int ActionBar_contentInsetLeft = 4221;
        public static final int ActionBar_contentInsetRight = 4222;
        public static final int ActionBar_contentInsetStart = 4223;
        public static final int ActionBar_contentInsetStartWithNavigation = 4224;
        public static final int ActionBar_customNavigationLayout = 4225;
        public static final int ActionBar_displayOptions = 4226;
        public static final int ActionBar_divider = 4227;
        public static final int ActionBar_elevation = 4228;
        public static final int ActionBar_height = 4229;
        public static final int ActionBar_hideOnContentScroll = 4230;
        public static final int ActionBar_homeAsUpIndicator = 4231;
        public static final int ActionBar_homeLayout = 4232;
        public static final int ActionBar_icon = 4233;
        public static final int ActionBar_indeterminateProgressStyle = 4234;
        public static final int ActionBar_itemPadding = 4235;
        public static final int ActionBar_logo = 4236;
        public static final int ActionBar_navigationMode = 4237;
        public static final int ActionBar_popupTheme = 4238;
        public static final int ActionBar_progressBarPadding = 4239;
        public static final int ActionBar_progressBarStyle = 4240;
        public static final int ActionBar_subtitle = 4241;
        public static final int ActionBar_subtitleTextStyle = 4242;
        public static final int ActionBar_title = 4243;
        public static final int ActionBar_titleTextStyle = 4244;
        public static final int ActionMenuItemView_android_minWidth = 4246;
        public static final int ActionMode_background = 4247;
        public static final int ActionMode_backgroundSplit = 4248;
        public static final int ActionMode_closeItemLayout = 4249;
        public static final int ActionMode_height = 4250;
        public static final int ActionMode_subtitleTextStyle = 4251;
        public static final int ActionMode_titleTextStyle = 4252;
        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 4253;
        public static final int ActivityChooserView_initialActivityCount = 4254;
        public static final int AlertDialog_android_layout = 4255;
        public static final int AlertDialog_buttonIconDimen = 4256;
        public static final int AlertDialog_buttonPanelSideLayout = 4257;
        public static final int AlertDialog_listItemLayout = 4258;
        public static final int AlertDialog_listLayout = 4259;
        public static final int AlertDialog_multiChoiceItemLayout = 4260;
        public static final int AlertDialog_showTitle = 4261;
        public static final int AlertDialog_singleChoiceItemLayout = 4262;
        /**
         * Name order and value order differ in this group. The values run dither 4263, visible
         * 4264, variablePadding 4265, constantSize 4266, enterFadeDuration 4267 and
         * exitFadeDuration 4268, so a field's position in the source says nothing about its
         * number.
         */
        public static final int AnimatedStateListDrawableCompat_android_constantSize = 4266;
        public static final int AnimatedStateListDrawableCompat_android_dither = 4263;
        public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 4267;
        public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 4268;
        public static final int AnimatedStateListDrawableCompat_android_variablePadding = 4265;
        public static final int AnimatedStateListDrawableCompat_android_visible = 4264;
        public static final int AnimatedStateListDrawableItem_android_drawable = 4270;
        public static final int AnimatedStateListDrawableItem_android_id = 4269;
        public static final int AnimatedStateListDrawableTransition_android_drawable = 4271;
        /**
         * fromId (4273) is listed before toId (4272) but numbered after it. Name order and value
         * order differ here too.
         */
        public static final int AnimatedStateListDrawableTransition_android_fromId = 4273;
        public static final int AnimatedStateListDrawableTransition_android_reversible = 4274;
        public static final int AnimatedStateListDrawableTransition_android_toId = 4272;
        /**
         * The group is the part of the name before the attribute, so AppBarLayoutStates and
         * AppBarLayout_Layout are separate from AppBarLayout. They sort before it by name but
         * follow it by value: 4283 through 4286 and 4287 through 4288, after AppBarLayout's 4275
         * through 4282.
         */
        public static final int AppBarLayoutStates_state_collapsed = 4283;
        public static final int AppBarLayoutStates_state_collapsible = 4284;
        public static final int AppBarLayoutStates_state_liftable = 4285;
        public static final int AppBarLayoutStates_state_lifted = 4286;
        public static final int AppBarLayout_Layout_layout_scrollFlags = 4287;
        public static final int AppBarLayout_Layout_layout_scrollInterpolator = 4288;
        /**
         * In every group here, the android_ entries hold the lowest values. In this group they are
         * 4275 through 4277, with touchscreenBlocksFocus at 4276 ahead of
         * keyboardNavigationCluster at 4277 despite name order.
         */
        public static final int AppBarLayout_android_background = 4275;
        public static final int AppBarLayout_android_keyboardNavigationCluster = 4277;
        public static final int AppBarLayout_android_touchscreenBlocksFocus = 4276;
        public static final int AppBarLayout_elevation = 4278;
        public static final int AppBarLayout_expanded = 4279;
        public static final int AppBarLayout_liftOnScroll = 4280;
        public static final int AppBarLayout_liftOnScrollTargetViewId = 4281;
        public static final int AppBarLayout_statusBarForeground = 4282;
        public static final int AppCompatImageView_android_src = 4289;
        public static final int AppCompatImageView_srcCompat = 4290;
        public static final int AppCompatImageView_tint = 4291;
        public static final int AppCompatImageView_tintMode = 4292;
        public static final int AppCompatSeekBar_android_thumb = 4293;
        public static final int AppCompatSeekBar_tickMark = 4294;
        public static final int AppCompatSeekBar_tickMarkTint = 4295;
        public static final int AppCompatSeekBar_tickMarkTintMode = 4296;
        /**
         * All seven entries in this group are android_ attributes, covering 4297 through 4303. By
         * value they run textAppearance 4297, drawableTop 4298, Bottom 4299, Left 4300, Right
         * 4301, Start 4302 and End 4303, which is not the listed order.
         */
        public static final int AppCompatTextHelper_android_drawableBottom = 4299;
        public static final int AppCompatTextHelper_android_drawableEnd = 4303;
        public static final int AppCompatTextHelper_android_drawableLeft = 4300;
        public static final int AppCompatTextHelper_android_drawableRight = 4301;
        public static final int AppCompatTextHelper_android_drawableStart = 4302;
        public static final int AppCompatTextHelper_android_drawableTop = 4298;
        public static final int AppCompatTextHelper_android_textAppearance = 4297;
        public static final int AppCompatTextView_android_textAppearance = 4304;
        public static final int AppCompatTextView_autoSizeMaxTextSize = 4305;
        public static final int AppCompatTextView_autoSizeMinTextSize = 4306;
        public static final int AppCompatTextView_autoSizePresetSizes = 4307;
        public static final int AppCompatTextView_autoSizeStepGranularity = 4308;
        public static final int AppCompatTextView_autoSizeTextType = 4309;
        public static final int AppCompatTextView_drawableBottomCompat = 4310;
        public static final int AppCompatTextView_drawableEndCompat = 4311;
        public static final int AppCompatTextView_drawableLeftCompat = 4312;
        public static final int AppCompatTextView_drawableRightCompat = 4313;
        public static final int AppCompatTextView_drawableStartCompat = 4314;
        public static final int AppCompatTextView_drawableTint = 4315;
        public static final int AppCompatTextView_drawableTintMode = 4316;
        public static final int AppCompatTextView_drawableTopCompat = 4317;
        public static final int AppCompatTextView_firstBaselineToTopHeight = 4318;
        public static final int AppCompatTextView_fontFamily = 4319;
        public static final int AppCompatTextView_fontVariationSettings = 4320;
        public static final int AppCompatTextView_lastBaselineToBottomHeight = 4321;
        public static final int AppCompatTextView_lineHeight = 4322;
        public static final int AppCompatTextView_textAllCaps = 4323;
        public static final int AppCompatTextView_textLocale = 4324;
        /**
         * AppCompatTheme covers 4325 through 4449, which is 125 values. Its two android_ entries
         * further down hold the lowest two, 4325 and 4326. The rest run from 4327 upward in name
         * order.
         */
        public static final int AppCompatTheme_actionBarDivider = 4327;
        public static final int AppCompatTheme_actionBarItemBackground = 4328;
        public static final int AppCompatTheme_actionBarPopupTheme = 4329;
        public static final int AppCompatTheme_actionBarSize = 4330;
        public static final int AppCompatTheme_actionBarSplitStyle = 4331;
        public static final int AppCompatTheme_actionBarStyle = 4332;
        public static final int AppCompatTheme_actionBarTabBarStyle = 4333;
        public static final int AppCompatTheme_actionBarTabStyle = 4334;
        public static final int AppCompatTheme_actionBarTabTextStyle = 4335;
        public static final int AppCompatTheme_actionBarTheme = 4336;
        public static final int AppCompatTheme_actionBarWidgetTheme = 4337;
        public static final int AppCompatTheme_actionButtonStyle = 4338;
        public static final int AppCompatTheme_actionDropDownStyle = 4339;
        public static final int AppCompatTheme_actionMenuTextAppearance = 4340;
        public static final int AppCompatTheme_actionMenuTextColor = 4341;
        public static final int AppCompatTheme_actionModeBackground = 4342;
        public static final int AppCompatTheme_actionModeCloseButtonStyle = 4343;
        public static final int AppCompatTheme_actionModeCloseDrawable = 4344;
        public static final int AppCompatTheme_actionModeCopyDrawable = 4345;
        public static final int AppCompatTheme_actionModeCutDrawable = 4346;
        public static final int AppCompatTheme_actionModeFindDrawable = 4347;
        public static final int AppCompatTheme_actionModePasteDrawable = 4348;
        public static final int AppCompatTheme_actionModePopupWindowStyle = 4349;
        public static final int AppCompatTheme_actionModeSelectAllDrawable = 4350;
        public static final int AppCompatTheme_actionModeShareDrawable = 4351;
        public static final int AppCompatTheme_actionModeSplitBackground = 4352;
        public static final int AppCompatTheme_actionModeStyle = 4353;
        public static final int AppCompatTheme_actionModeWebSearchDrawable = 4354;
        public static final int AppCompatTheme_actionOverflowButtonStyle = 4355;
        public static final int AppCompatTheme_actionOverflowMenuStyle = 4356;
        public static final int AppCompatTheme_activityChooserViewStyle = 4357;
        public static final int AppCompatTheme_alertDialogButtonGroupStyle = 4358;
        public static final int AppCompatTheme_alertDialogCenterButtons = 4359;
        public static final int AppCompatTheme_alertDialogStyle = 4360;
        public static final int AppCompatTheme_alertDialogTheme = 4361;
        /**
         * windowAnimationStyle (4326) is listed before windowIsFloating (4325) but numbered after
         * it.
         */
        public static final int AppCompatTheme_android_windowAnimationStyle = 4326;
        public static final int AppCompatTheme_android_windowIsFloating = 4325;
        public static final int AppCompatTheme_autoCompleteTextViewStyle = 4362;
        public static final int AppCompatTheme_borderlessButtonStyle = 4363;
        public static final int AppCompatTheme_buttonBarButtonStyle = 4364;
        public static final int AppCompatTheme_buttonBarNegativeButtonStyle = 4365;
        public static final int AppCompatTheme_buttonBarNeutralButtonStyle = 4366;
        public static final int AppCompatTheme_buttonBarPositiveButtonStyle = 4367;
        public static final int AppCompatTheme_buttonBarStyle = 4368;
        public static final int AppCompatTheme_buttonStyle = 4369;
        public static final int AppCompatTheme_buttonStyleSmall = 4370;
        public static final int AppCompatTheme_checkboxStyle = 4371;
        public static final int AppCompatTheme_checkedTextViewStyle = 4372;
        public static final int AppCompatTheme_colorAccent = 4373;
        public static final int AppCompatTheme_colorBackgroundFloating = 4374;
        public static final int AppCompatTheme_colorButtonNormal = 4375;
        public static final int AppCompatTheme_colorControlActivated = 4376;
        public static final int AppCompatTheme_colorControlHighlight = 4377;
        public static final int AppCompatTheme_colorControlNormal = 4378;
        public static final int AppCompatTheme_colorError = 4379;
        public static final int AppCompatTheme_colorPrimary = 4380;
        public static final int AppCompatTheme_colorPrimaryDark = 4381;
        public static final int AppCompatTheme_colorSwitchThumbNormal = 4382;
        public static final int AppCompatTheme_controlBackground = 4383;
        public static final int AppCompatTheme_dialogCornerRadius = 4384;
        public static final int AppCompatTheme_dialogPreferredPadding = 4385;
        public static final int AppCompatTheme_dialogTheme = 4386;
        public static final int AppCompatTheme_dividerHorizontal = 4387;
        public static final int AppCompatTheme_dividerVertical = 4388;
        public static final int AppCompatTheme_dropDownListViewStyle = 4389;
        public static final int AppCompatTheme_dropdownListPreferredItemHeight = 4390;
        public static final int AppCompatTheme_editTextBackground = 4391;
        public static final int AppCompatTheme_editTextColor = 4392;
        public static final int AppCompatTheme_editTextStyle = 4393;
        public static final int AppCompatTheme_homeAsUpIndicator = 4394;
        public static final int AppCompatTheme_imageButtonStyle = 4395;
        public static final int AppCompatTheme_listChoiceBackgroundIndicator = 4396;
        public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = 4397;
        public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = 4398;
        public static final int AppCompatTheme_listDividerAlertDialog = 4399;
        public static final int AppCompatTheme_listMenuViewStyle = 4400;
        public static final int AppCompatTheme_listPopupWindowStyle = 4401;
        public static final int AppCompatTheme_listPreferredItemHeight = 4402;
        public static final int AppCompatTheme_listPreferredItemHeightLarge = 4403;
        public static final int AppCompatTheme_listPreferredItemHeightSmall = 4404;
        public static final int AppCompatTheme_listPreferredItemPaddingEnd = 4405;
        public static final int AppCompatTheme_listPreferredItemPaddingLeft = 4406;
        public static final int AppCompatTheme_listPreferredItemPaddingRight = 4407;
        public static final int AppCompatTheme_listPreferredItemPaddingStart = 4408;
        public static final int AppCompatTheme_panelBackground = 4409;
        public static final int AppCompatTheme_panelMenuListTheme = 4410;
        public static final int AppCompatTheme_panelMenuListWidth = 4411;
        public static final int AppCompatTheme_popupMenuStyle = 4412;
        public static final int AppCompatTheme_popupWindowStyle = 4413;
        public static final int AppCompatTheme_radioButtonStyle = 4414;
        public static final int AppCompatTheme_ratingBarStyle = 4415;
        public static final int AppCompatTheme_ratingBarStyleIndicator = 4416;
        public static final int AppCompatTheme_ratingBarStyleSmall = 4417;
        public static final int AppCompatTheme_searchViewStyle = 4418;
        public static final int AppCompatTheme_seekBarStyle = 4419;
        public static final int AppCompatTheme_selectableItemBackground = 4420;
        public static final int AppCompatTheme_selectableItemBackgroundBorderless = 4421;
        public static final int AppCompatTheme_spinnerDropDownItemStyle = 4422;
        public static final int AppCompatTheme_spinnerStyle = 4423;
        public static final int AppCompatTheme_switchStyle = 4424;
        public static final int AppCompatTheme_textAppearanceLargePopupMenu = 4425;
        public static final int AppCompatTheme_textAppearanceListItem = 4426;
        public static final int AppCompatTheme_textAppearanceListItemSecondary = 4427;
        public static final int AppCompatTheme_textAppearanceListItemSmall = 4428;
        public static final int AppCompatTheme_textAppearancePopupMenuHeader = 4429;
        public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = 4430;
        public static final int AppCompatTheme_textAppearanceSearchResultTitle = 4431;
        public static final int AppCompatTheme_textAppearanceSmallPopupMenu = 4432;
        public static final int AppCompatTheme_textColorAlertDialogListItem = 4433;
        public static final int AppCompatTheme_textColorSearchUrl = 4434;
        public static final int AppCompatTheme_toolbarNavigationButtonStyle = 4435;
        public static final int AppCompatTheme_toolbarStyle = 4436;
        public static final int AppCompatTheme_tooltipForegroundColor = 4437;
        public static final int AppCompatTheme_tooltipFrameBackground = 4438;
        public static final int AppCompatTheme_viewInflaterClass = 4439;
        public static final int AppCompatTheme_windowActionBar = 4440;
        public static final int AppCompatTheme_windowActionBarOverlay = 4441;
        public static final int AppCompatTheme_windowActionModeOverlay = 4442;
        public static final int AppCompatTheme_windowFixedHeightMajor = 4443;
        public static final int AppCompatTheme_windowFixedHeightMinor = 4444;
        public static final int AppCompatTheme_windowFixedWidthMajor = 4445;
        public static final int AppCompatTheme_windowFixedWidthMinor = 4446;
        public static final int AppCompatTheme_windowMinWidthMajor = 4447;
        public static final int AppCompatTheme_windowMinWidthMinor = 4448;
        public static final int AppCompatTheme_windowNoTitle = 4449;
        public static final int Badge_backgroundColor = 4450;
        public static final int Badge_badgeGravity = 4451;
        public static final int Badge_badgeTextColor = 4452;
        public static final int Badge_horizontalOffset = 4453;
        public static final int Badge_maxCharacterCount = 4454;
        public static final int Badge_number = 4455;
        public static final int Badge_verticalOffset = 4456;
        public static final int BaseProgressIndicator_android_indeterminate = 4457;
        public static final int BaseProgressIndicator_hideAnimationBehavior = 4458;
        public static final int BaseProgressIndicator_indicatorColor = 4459;
        public static final int BaseProgressIndicator_minHideDelay = 4460;
        public static final int BaseProgressIndicator_showAnimationBehavior = 4461;
        public static final int BaseProgressIndicator_showDelay = 4462;
        public static final int BaseProgressIndicator_trackColor = 4463;
        public static final int BaseProgressIndicator_trackCornerRadius = 4464;
        public static final int BaseProgressIndicator_trackThickness = 4465;
        public static final int BottomAppBar_backgroundTint = 4466;
        public static final int BottomAppBar_elevation = 4467;
        public static final int BottomAppBar_fabAlignmentMode = 4468;
        public static final int BottomAppBar_fabAnimationMode = 4469;
        public static final int BottomAppBar_fabCradleMargin = 4470;
        public static final int BottomAppBar_fabCradleRoundedCornerRadius = 4471;
        public static final int BottomAppBar_fabCradleVerticalOffset = 4472;
        public static final int BottomAppBar_hideOnScroll = 4473;
        public static final int BottomAppBar_paddingBottomSystemWindowInsets = 4474;
        public static final int BottomAppBar_paddingLeftSystemWindowInsets = 4475;
        public static final int BottomAppBar_paddingRightSystemWindowInsets = 4476;
        public static final int BottomNavigationView_itemHorizontalTranslationEnabled = 4477;
        /**
         * elevation (4479) is listed first, but maxWidth holds the lower value, 4478. As
         * elsewhere, android_ entries take the lowest numbers in the group.
         */
        public static final int BottomSheetBehavior_Layout_android_elevation = 4479;
        public static final int BottomSheetBehavior_Layout_android_maxWidth = 4478;
        public static final int BottomSheetBehavior_Layout_backgroundTint = 4480;
        public static final int BottomSheetBehavior_Layout_behavior_draggable = 4481;
        public static final int BottomSheetBehavior_Layout_behavior_expandedOffset = 4482;
        public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 4483;
        public static final int BottomSheetBehavior_Layout_behavior_halfExpandedRatio = 4484;
        public static final int BottomSheetBehavior_Layout_behavior_hideable = 4485;
        public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 4486;
        public static final int BottomSheetBehavior_Layout_behavior_saveFlags = 4487;
        public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 4488;
        public static final int BottomSheetBehavior_Layout_gestureInsetBottomIgnored = 4489;
        public static final int BottomSheetBehavior_Layout_paddingBottomSystemWindowInsets = 4490;
        public static final int BottomSheetBehavior_Layout_paddingLeftSystemWindowInsets = 4491;
        public static final int BottomSheetBehavior_Layout_paddingRightSystemWindowInsets = 4492;
        public static final int BottomSheetBehavior_Layout_paddingTopSystemWindowInsets = 4493;
        public static final int BottomSheetBehavior_Layout_shapeAppearance = 4494;
        public static final int BottomSheetBehavior_Layout_shapeAppearanceOverlay = 4495;
        public static final int ButtonBarLayout_allowStacking = 4496;
        public static final int CameraView_fullScreen = 4497;
        public static final int CameraView_heightRatio = 4498;
        public static final int CameraView_widthRatio = 4499;
        public static final int Capability_queryPatterns = 4500;
        public static final int Capability_shortcutMatchRequired = 4501;
        /**
         * minHeight (4503) is listed before minWidth (4502) but numbered after it.
         */
        public static final int CardView_android_minHeight = 4503;
        public static final int CardView_android_minWidth = 4502;
        public static final int CardView_cardBackgroundColor = 4504;
        public static final int CardView_cardCornerRadius = 4505;
        public static final int CardView_cardElevation = 4506;
        public static final int CardView_cardMaxElevation = 4507;
        public static final int CardView_cardPreventCornerOverlap = 4508;
        public static final int CardView_cardUseCompatPadding = 4509;
        public static final int CardView_contentPadding = 4510;
        public static final int CardView_contentPaddingBottom = 4511;
        public static final int CardView_contentPaddingLeft = 4512;
        public static final int CardView_contentPaddingRight = 4513;
        public static final int CardView_contentPaddingTop = 4514;
        /**
         * This group is not in name order. The seven android_ entries take 4515 through 4521 in
         * the order they appear. The remaining entries follow alphabetically from 4522 through
         * 4536.
         */
        public static final int Chip_android_textAppearance = 4515;
        public static final int Chip_android_textSize = 4516;
        public static final int Chip_android_textColor = 4517;
        public static final int Chip_android_ellipsize = 4518;
        public static final int Chip_android_maxWidth = 4519;
        public static final int Chip_android_text = 4520;
        public static final int Chip_android_checkable = 4521;
        public static final int Chip_checkedIcon = 4522;
        public static final int Chip_checkedIconEnabled = 4523;
        public static final int Chip_checkedIconTint = 4524;
        public static final int Chip_checkedIconVisible = 4525;
        public static final int Chip_chipBackgroundColor = 4526;
        public static final int Chip_chipCornerRadius = 4527;
        public static final int Chip_chipEndPadding = 4528;
        public static final int Chip_chipIcon = 4529;
        public static final int Chip_chipIconEnabled = 4530;
        public static final int Chip_chipIconSize = 4531;
        public static final int Chip_chipIconTint = 4532;
        public static final int Chip_chipIconVisible = 4533;
        public static final int Chip_chipMinHeight = 4534;
        public static final int Chip_chipMinTouchTargetSize = 4535;
        public static final int Chip_chipStartPadding = 4536;
        /**
         * ChipGroup starts at 4557, which is 21 above Chip_chipStartPadding (4536), and runs
         * through 4563 in name order. No field here uses the values in between.
         */
        public static final int ChipGroup_checkedChip = 4557;
        public static final int ChipGroup_chipSpacing = 4558;
        public static final int ChipGroup_chipSpacingHorizontal = 4559;
        public static final int ChipGroup_chipSpacingVertical = 4560;
        public static final int ChipGroup_selectionRequired = 4561;
        public static final int ChipGroup_singleLine = 4562;
        public static final int ChipGroup_singleSelection = 4563;

    }
}
