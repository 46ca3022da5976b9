/**
 * Maps names to fixed int values in four nested holder classes, styleable, style, drawable and id,
 * and has no methods, no mutable state and no call order. Every field is public static final int
 * with a literal initializer, so it is a compile-time constant: javac copies the value into each
 * class that reads it, which lets these names serve as switch case labels and annotation
 * arguments, and a reader compiled against one value keeps it until that reader is itself
 * recompiled. The shown values fall in disjoint ranges: drawable 1740–1973, id 2500–2713, style
 * 3471–3858, styleable 4216–5783. Source order is mostly alphabetical while numbers follow their
 * own order, so neighbouring declarations need not hold neighbouring values.
 */
public final class R2 {

    /**
     * Holds the styleable entries, named Group_attribute, with values from 4216 up to 0x1697,
     * which is 5783. In the groups here that mix both kinds, the names with android_ after the
     * group name take the group's lowest numbers and the plain names follow. For example,
     * AppCompatTheme_android_windowIsFloating is 4325 and AppCompatTheme_actionBarDivider is 4327,
     * although the android_ lines come later in the source.
     */
    public static final class styleable {
        /**
         * Declared first but holds 4245, one past ActionBar_titleTextStyle at 4244, so the 29
         * ActionBar_ entries below take 4216 through 4244 and this single-entry group comes after
         * them by value while preceding them in the source.
         */
        public static final int ActionBarLayout_android_layout_gravity = 4245;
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
        /**
         * Resumes the count at 4246, directly after the 4245 above, so by value the order is
         * ActionBar_, ActionBarLayout_, then ActionMenuItemView_.
         */
        public static final int ActionMenuItemView_android_minWidth = 4246;
        /**
         * Six ActionMode_ entries take 4247 through 4252 in source order, and ActivityChooserView_
         * continues with 4253 and 4254.
         */
        public static final int ActionMode_background = 4247;
        public static final int ActionMode_backgroundSplit = 4248;
        public static final int ActionMode_closeItemLayout = 4249;
        public static final int ActionMode_height = 4250;
        public static final int ActionMode_subtitleTextStyle = 4251;
        public static final int ActionMode_titleTextStyle = 4252;
        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 4253;
        public static final int ActivityChooserView_initialActivityCount = 4254;
        /**
         * Eight AlertDialog_ entries take 4255 through 4262. android_layout holds the group's
         * lowest value, ahead of buttonIconDimen at 4256.
         */
        public static final int AlertDialog_android_layout = 4255;
        public static final int AlertDialog_buttonIconDimen = 4256;
        public static final int AlertDialog_buttonPanelSideLayout = 4257;
        public static final int AlertDialog_listItemLayout = 4258;
        public static final int AlertDialog_listLayout = 4259;
        public static final int AlertDialog_multiChoiceItemLayout = 4260;
        public static final int AlertDialog_showTitle = 4261;
        public static final int AlertDialog_singleChoiceItemLayout = 4262;
        /**
         * Source order here says nothing about numeric order. By value the six entries run dither
         * 4263, visible 4264, variablePadding 4265, constantSize 4266, enterFadeDuration 4267 and
         * exitFadeDuration 4268. Code that needs a specific one must name it rather than count
         * from the first declaration.
         */
        public static final int AnimatedStateListDrawableCompat_android_constantSize = 4266;
        public static final int AnimatedStateListDrawableCompat_android_dither = 4263;
        public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 4267;
        public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 4268;
        public static final int AnimatedStateListDrawableCompat_android_variablePadding = 4265;
        public static final int AnimatedStateListDrawableCompat_android_visible = 4264;
        /**
         * android_id holds 4269 and android_drawable 4270, the reverse of their source order.
         */
        public static final int AnimatedStateListDrawableItem_android_drawable = 4270;
        public static final int AnimatedStateListDrawableItem_android_id = 4269;
        /**
         * By value this group runs drawable 4271, toId 4272, fromId 4273, reversible 4274, so toId
         * sits below fromId even though it is declared last.
         */
        public static final int AnimatedStateListDrawableTransition_android_drawable = 4271;
        public static final int AnimatedStateListDrawableTransition_android_fromId = 4273;
        public static final int AnimatedStateListDrawableTransition_android_reversible = 4274;
        public static final int AnimatedStateListDrawableTransition_android_toId = 4272;
        /**
         * AppBarLayoutStates_ (4283–4286) and AppBarLayout_Layout_ (4287–4288) are declared ahead
         * of the AppBarLayout_ entries yet numbered after them. AppBarLayout_ holds 4275 through
         * 4282, so by value the order is AppBarLayout_, then States, then Layout.
         */
        public static final int AppBarLayoutStates_state_collapsed = 4283;
        public static final int AppBarLayoutStates_state_collapsible = 4284;
        public static final int AppBarLayoutStates_state_liftable = 4285;
        public static final int AppBarLayoutStates_state_lifted = 4286;
        public static final int AppBarLayout_Layout_layout_scrollFlags = 4287;
        public static final int AppBarLayout_Layout_layout_scrollInterpolator = 4288;
        /**
         * The three android_ entries hold 4275 (background), 4276 (touchscreenBlocksFocus) and
         * 4277 (keyboardNavigationCluster), ahead of elevation at 4278. The last two are swapped
         * relative to their source order.
         */
        public static final int AppBarLayout_android_background = 4275;
        public static final int AppBarLayout_android_keyboardNavigationCluster = 4277;
        public static final int AppBarLayout_android_touchscreenBlocksFocus = 4276;
        public static final int AppBarLayout_elevation = 4278;
        public static final int AppBarLayout_expanded = 4279;
        public static final int AppBarLayout_liftOnScroll = 4280;
        public static final int AppBarLayout_liftOnScrollTargetViewId = 4281;
        public static final int AppBarLayout_statusBarForeground = 4282;
        /**
         * AppCompatImageView_ takes 4289 through 4292, with android_src lowest at 4289.
         */
        public static final int AppCompatImageView_android_src = 4289;
        public static final int AppCompatImageView_srcCompat = 4290;
        public static final int AppCompatImageView_tint = 4291;
        public static final int AppCompatImageView_tintMode = 4292;
        /**
         * AppCompatSeekBar_ continues with 4293 through 4296, with android_thumb first.
         */
        public static final int AppCompatSeekBar_android_thumb = 4293;
        public static final int AppCompatSeekBar_tickMark = 4294;
        public static final int AppCompatSeekBar_tickMarkTint = 4295;
        public static final int AppCompatSeekBar_tickMarkTintMode = 4296;
        /**
         * All seven AppCompatTextHelper_ entries are android_ names. By value they run
         * textAppearance 4297, drawableTop 4298, drawableBottom 4299, drawableLeft 4300,
         * drawableRight 4301, drawableStart 4302 and drawableEnd 4303.
         */
        public static final int AppCompatTextHelper_android_drawableBottom = 4299;
        public static final int AppCompatTextHelper_android_drawableEnd = 4303;
        public static final int AppCompatTextHelper_android_drawableLeft = 4300;
        public static final int AppCompatTextHelper_android_drawableRight = 4301;
        public static final int AppCompatTextHelper_android_drawableStart = 4302;
        public static final int AppCompatTextHelper_android_drawableTop = 4298;
        public static final int AppCompatTextHelper_android_textAppearance = 4297;
        /**
         * android_textAppearance takes 4304. The 20 plain names then follow in source order, from
         * autoSizeMaxTextSize at 4305 to textLocale at 4324.
         */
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
         * The AppCompatTheme_ group spans 4325 to 4449, which is 125 entries (4449 − 4325 + 1).
         * Its plain names start here at 4327 because the two android_ names declared further down
         * take 4325 and 4326.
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
         * android_windowAnimationStyle is 4326, one above android_windowIsFloating at 4325,
         * although it is declared first.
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
        /**
         * The window* entries close the group: windowActionBar is 4440 and windowNoTitle is 4449,
         * the last value before Badge_ starts at 4450.
         */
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
        /**
         * Seven Badge_ entries take 4450 through 4456, directly after AppCompatTheme_windowNoTitle
         * at 4449.
         */
        public static final int Badge_backgroundColor = 4450;
        public static final int Badge_badgeGravity = 4451;
        public static final int Badge_badgeTextColor = 4452;
        public static final int Badge_horizontalOffset = 4453;
        public static final int Badge_maxCharacterCount = 4454;
        public static final int Badge_number = 4455;
        public static final int Badge_verticalOffset = 4456;
        /**
         * BaseProgressIndicator_ spans 4457 to 4465, with android_indeterminate at the group's
         * lowest value.
         */
        public static final int BaseProgressIndicator_android_indeterminate = 4457;
        public static final int BaseProgressIndicator_hideAnimationBehavior = 4458;
        public static final int BaseProgressIndicator_indicatorColor = 4459;
        public static final int BaseProgressIndicator_minHideDelay = 4460;
        public static final int BaseProgressIndicator_showAnimationBehavior = 4461;
        public static final int BaseProgressIndicator_showDelay = 4462;
        public static final int BaseProgressIndicator_trackColor = 4463;
        public static final int BaseProgressIndicator_trackCornerRadius = 4464;
        public static final int BaseProgressIndicator_trackThickness = 4465;
        /**
         * Eleven BottomAppBar_ entries take 4466 through 4476, and BottomNavigationView_ has the
         * single value 4477.
         */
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
         * android_maxWidth holds 4478, below android_elevation at 4479, although it is declared
         * after it. The plain names then run from backgroundTint at 4480 to shapeAppearanceOverlay
         * at 4495.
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
        /**
         * ButtonBarLayout_ is 4496, CameraView_ takes 4497–4499 and Capability_ takes 4500–4501,
         * each group continuing the count from the one before.
         */
        public static final int ButtonBarLayout_allowStacking = 4496;
        public static final int CameraView_fullScreen = 4497;
        public static final int CameraView_heightRatio = 4498;
        public static final int CameraView_widthRatio = 4499;
        public static final int Capability_queryPatterns = 4500;
        public static final int Capability_shortcutMatchRequired = 4501;
        /**
         * android_minWidth holds 4502 and android_minHeight 4503, the reverse of source order.
         * cardBackgroundColor starts the plain names at 4504.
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
         * Chip's seven android_ entries are declared in value order rather than alphabetically:
         * textAppearance 4515, textSize 4516, textColor 4517, ellipsize 4518, maxWidth 4519, text
         * 4520 and checkable 4521.
         */
        public static final int Chip_android_textAppearance = 4515;
        public static final int Chip_android_textSize = 4516;
        public static final int Chip_android_textColor = 4517;
        public static final int Chip_android_ellipsize = 4518;
        public static final int Chip_android_maxWidth = 4519;
        public static final int Chip_android_text = 4520;
        public static final int Chip_android_checkable = 4521;
        /**
         * Chip's plain names continue from checkedIcon at 4522 to chipStartPadding at 4536, then
         * resume after the ChipGroup lines with chipStrokeColor at 4537.
         */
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
         * ChipGroup_ sits between Chip_ entries in the source, but its values 4557–4563 come after
         * Chip's last value, textStartPadding at 4556. Its place in the file has no effect on the
         * numbers.
         */
        public static final int ChipGroup_checkedChip = 4557;
        public static final int ChipGroup_chipSpacing = 4558;
        public static final int ChipGroup_chipSpacingHorizontal = 4559;
        public static final int ChipGroup_chipSpacingVertical = 4560;
        public static final int ChipGroup_selectionRequired = 4561;
        public static final int ChipGroup_singleLine = 4562;
        public static final int ChipGroup_singleSelection = 4563;

        /**
         * Picks up at 4537, one past chipStartPadding at 4536. The Chip_ group therefore covers
         * 4515–4556, 42 entries split across two runs of the source.
         */
        public static final int Chip_chipStrokeColor = 4537;
        public static final int Chip_chipStrokeWidth = 4538;
        public static final int Chip_chipSurfaceColor = 4539;
        public static final int Chip_closeIcon = 4540;
        public static final int Chip_closeIconEnabled = 4541;
        public static final int Chip_closeIconEndPadding = 4542;
        public static final int Chip_closeIconSize = 4543;
        public static final int Chip_closeIconStartPadding = 4544;
        public static final int Chip_closeIconTint = 4545;
        public static final int Chip_closeIconVisible = 4546;
        public static final int Chip_ensureMinTouchTargetSize = 4547;
        public static final int Chip_hideMotionSpec = 4548;
        public static final int Chip_iconEndPadding = 4549;
        public static final int Chip_iconStartPadding = 4550;
        public static final int Chip_rippleColor = 4551;
        public static final int Chip_shapeAppearance = 4552;
        public static final int Chip_shapeAppearanceOverlay = 4553;
        public static final int Chip_showMotionSpec = 4554;
        public static final int Chip_textEndPadding = 4555;
        public static final int Chip_textStartPadding = 4556;
        /**
         * android_orientation is 4564, below android_background at 4565, and the plain names run
         * from centered at 4566 to strokeWidth at 4572.
         */
        public static final int CirclePageIndicator_android_background = 4565;
        public static final int CirclePageIndicator_android_orientation = 4564;
        public static final int CirclePageIndicator_centered = 4566;
        public static final int CirclePageIndicator_fillColor = 4567;
        public static final int CirclePageIndicator_pageColor = 4568;
        public static final int CirclePageIndicator_radius = 4569;
        public static final int CirclePageIndicator_snap = 4570;
        public static final int CirclePageIndicator_strokeColor = 4571;
        public static final int CirclePageIndicator_strokeWidth = 4572;
        /**
         * CircularProgressIndicator_ takes 4573–4575, ClockFaceView_ 4576–4577 and ClockHandView_
         * 4578–4580, each continuing the count.
         */
        public static final int CircularProgressIndicator_indicatorDirectionCircular = 4573;
        public static final int CircularProgressIndicator_indicatorInset = 4574;
        public static final int CircularProgressIndicator_indicatorSize = 4575;
        public static final int ClockFaceView_clockFaceBackgroundColor = 4576;
        public static final int ClockFaceView_clockNumberTextColor = 4577;
        public static final int ClockHandView_clockHandColor = 4578;
        public static final int ClockHandView_materialCircleRadius = 4579;
        public static final int ClockHandView_selectorSize = 4580;
        /**
         * Twenty CollapsingToolbarLayout_ entries take 4581 through 4600. The _Layout_ pair after
         * them continues with 4601 and 4602, so here source order and value order agree.
         */
        public static final int CollapsingToolbarLayout_collapsedTitleGravity = 4581;
        public static final int CollapsingToolbarLayout_collapsedTitleTextAppearance = 4582;
        public static final int CollapsingToolbarLayout_contentScrim = 4583;
        public static final int CollapsingToolbarLayout_expandedTitleGravity = 4584;
        public static final int CollapsingToolbarLayout_expandedTitleMargin = 4585;
        public static final int CollapsingToolbarLayout_expandedTitleMarginBottom = 4586;
        public static final int CollapsingToolbarLayout_expandedTitleMarginEnd = 4587;
        public static final int CollapsingToolbarLayout_expandedTitleMarginStart = 4588;
        public static final int CollapsingToolbarLayout_expandedTitleMarginTop = 4589;
        public static final int CollapsingToolbarLayout_expandedTitleTextAppearance = 4590;
        public static final int CollapsingToolbarLayout_extraMultilineHeightEnabled = 4591;
        public static final int CollapsingToolbarLayout_forceApplySystemWindowInsetTop = 4592;
        public static final int CollapsingToolbarLayout_maxLines = 4593;
        public static final int CollapsingToolbarLayout_scrimAnimationDuration = 4594;
        public static final int CollapsingToolbarLayout_scrimVisibleHeightTrigger = 4595;
        public static final int CollapsingToolbarLayout_statusBarScrim = 4596;
        public static final int CollapsingToolbarLayout_title = 4597;
        public static final int CollapsingToolbarLayout_titleCollapseMode = 4598;
        public static final int CollapsingToolbarLayout_titleEnabled = 4599;
        public static final int CollapsingToolbarLayout_toolbarId = 4600;
        public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 4601;
        public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 4602;
        /**
         * android_color is 4603, android_alpha 4604 and android_lStar 4605, then alpha is 4606 and
         * lStar 4607. alpha and android_alpha are separate entries with separate values, and so
         * are lStar and android_lStar.
         */
        public static final int ColorStateListItem_alpha = 4606;
        public static final int ColorStateListItem_android_alpha = 4604;
        public static final int ColorStateListItem_android_color = 4603;
        public static final int ColorStateListItem_android_lStar = 4605;
        public static final int ColorStateListItem_lStar = 4607;
        /**
         * CompoundButton_ takes 4608–4611. The Constraint_ entries declared much further down
         * continue the count from 4612.
         */
        public static final int CompoundButton_android_button = 4608;
        public static final int CompoundButton_buttonCompat = 4609;
        public static final int CompoundButton_buttonTint = 4610;
        public static final int CompoundButton_buttonTintMode = 4611;
        /**
         * ConstraintLayout_Layout_ spans 4721 to 4810. Its 14 android_ entries take 4721–4734 in
         * this value order: orientation, padding, paddingLeft, paddingTop, paddingRight,
         * paddingBottom, visibility, maxWidth, maxHeight, minWidth, minHeight, paddingStart,
         * paddingEnd, elevation.
         */
        public static final int ConstraintLayout_Layout_android_elevation = 4734;
        public static final int ConstraintLayout_Layout_android_maxHeight = 4729;
        public static final int ConstraintLayout_Layout_android_maxWidth = 4728;
        public static final int ConstraintLayout_Layout_android_minHeight = 4731;
        public static final int ConstraintLayout_Layout_android_minWidth = 4730;
        public static final int ConstraintLayout_Layout_android_orientation = 4721;
        public static final int ConstraintLayout_Layout_android_padding = 4722;
        public static final int ConstraintLayout_Layout_android_paddingBottom = 4726;
        public static final int ConstraintLayout_Layout_android_paddingEnd = 4733;
        public static final int ConstraintLayout_Layout_android_paddingLeft = 4723;
        public static final int ConstraintLayout_Layout_android_paddingRight = 4725;
        public static final int ConstraintLayout_Layout_android_paddingStart = 4732;
        public static final int ConstraintLayout_Layout_android_paddingTop = 4724;
        public static final int ConstraintLayout_Layout_android_visibility = 4727;
        /**
         * The plain names run from barrierAllowsGoneWidgets at 4735 to layout_optimizationLevel at
         * 4810, which is 76 consecutive values in source order.
         */
        public static final int ConstraintLayout_Layout_barrierAllowsGoneWidgets = 4735;
        public static final int ConstraintLayout_Layout_barrierDirection = 4736;
        public static final int ConstraintLayout_Layout_barrierMargin = 4737;
        public static final int ConstraintLayout_Layout_chainUseRtl = 4738;
        public static final int ConstraintLayout_Layout_constraintSet = 4739;
        public static final int ConstraintLayout_Layout_constraint_referenced_ids = 4740;
        public static final int ConstraintLayout_Layout_flow_firstHorizontalBias = 4741;
        public static final int ConstraintLayout_Layout_flow_firstHorizontalStyle = 4742;
        public static final int ConstraintLayout_Layout_flow_firstVerticalBias = 4743;
        public static final int ConstraintLayout_Layout_flow_firstVerticalStyle = 4744;
        public static final int ConstraintLayout_Layout_flow_horizontalAlign = 4745;
        public static final int ConstraintLayout_Layout_flow_horizontalBias = 4746;
        public static final int ConstraintLayout_Layout_flow_horizontalGap = 4747;
        public static final int ConstraintLayout_Layout_flow_horizontalStyle = 4748;
        public static final int ConstraintLayout_Layout_flow_lastHorizontalBias = 4749;
        public static final int ConstraintLayout_Layout_flow_lastHorizontalStyle = 4750;
        public static final int ConstraintLayout_Layout_flow_lastVerticalBias = 4751;
        public static final int ConstraintLayout_Layout_flow_lastVerticalStyle = 4752;
        public static final int ConstraintLayout_Layout_flow_maxElementsWrap = 4753;
        public static final int ConstraintLayout_Layout_flow_verticalAlign = 4754;
        public static final int ConstraintLayout_Layout_flow_verticalBias = 4755;
        public static final int ConstraintLayout_Layout_flow_verticalGap = 4756;
        public static final int ConstraintLayout_Layout_flow_verticalStyle = 4757;
        public static final int ConstraintLayout_Layout_flow_wrapMode = 4758;
        public static final int ConstraintLayout_Layout_layoutDescription = 4759;
        public static final int ConstraintLayout_Layout_layout_constrainedHeight = 4760;
        public static final int ConstraintLayout_Layout_layout_constrainedWidth = 4761;
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_creator = 4762;
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_toBaselineOf = 4763;
        public static final int ConstraintLayout_Layout_layout_constraintBottom_creator = 4764;
        public static final int ConstraintLayout_Layout_layout_constraintBottom_toBottomOf = 4765;
        public static final int ConstraintLayout_Layout_layout_constraintBottom_toTopOf = 4766;
        public static final int ConstraintLayout_Layout_layout_constraintCircle = 4767;
        public static final int ConstraintLayout_Layout_layout_constraintCircleAngle = 4768;
        public static final int ConstraintLayout_Layout_layout_constraintCircleRadius = 4769;
        public static final int ConstraintLayout_Layout_layout_constraintDimensionRatio = 4770;
        public static final int ConstraintLayout_Layout_layout_constraintEnd_toEndOf = 4771;
        public static final int ConstraintLayout_Layout_layout_constraintEnd_toStartOf = 4772;
        public static final int ConstraintLayout_Layout_layout_constraintGuide_begin = 4773;
        public static final int ConstraintLayout_Layout_layout_constraintGuide_end = 4774;
        public static final int ConstraintLayout_Layout_layout_constraintGuide_percent = 4775;
        public static final int ConstraintLayout_Layout_layout_constraintHeight_default = 4776;
        public static final int ConstraintLayout_Layout_layout_constraintHeight_max = 4777;
        public static final int ConstraintLayout_Layout_layout_constraintHeight_min = 4778;
        public static final int ConstraintLayout_Layout_layout_constraintHeight_percent = 4779;
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_bias = 4780;
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_chainStyle = 4781;
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_weight = 4782;
        public static final int ConstraintLayout_Layout_layout_constraintLeft_creator = 4783;
        public static final int ConstraintLayout_Layout_layout_constraintLeft_toLeftOf = 4784;
        public static final int ConstraintLayout_Layout_layout_constraintLeft_toRightOf = 4785;
        public static final int ConstraintLayout_Layout_layout_constraintRight_creator = 4786;
        public static final int ConstraintLayout_Layout_layout_constraintRight_toLeftOf = 4787;
        public static final int ConstraintLayout_Layout_layout_constraintRight_toRightOf = 4788;
        public static final int ConstraintLayout_Layout_layout_constraintStart_toEndOf = 4789;
        public static final int ConstraintLayout_Layout_layout_constraintStart_toStartOf = 4790;
        public static final int ConstraintLayout_Layout_layout_constraintTag = 4791;
        public static final int ConstraintLayout_Layout_layout_constraintTop_creator = 4792;
        public static final int ConstraintLayout_Layout_layout_constraintTop_toBottomOf = 4793;
        public static final int ConstraintLayout_Layout_layout_constraintTop_toTopOf = 4794;
        public static final int ConstraintLayout_Layout_layout_constraintVertical_bias = 4795;
        public static final int ConstraintLayout_Layout_layout_constraintVertical_chainStyle = 4796;
        public static final int ConstraintLayout_Layout_layout_constraintVertical_weight = 4797;
        public static final int ConstraintLayout_Layout_layout_constraintWidth_default = 4798;
        public static final int ConstraintLayout_Layout_layout_constraintWidth_max = 4799;
        public static final int ConstraintLayout_Layout_layout_constraintWidth_min = 4800;
        public static final int ConstraintLayout_Layout_layout_constraintWidth_percent = 4801;
        public static final int ConstraintLayout_Layout_layout_editor_absoluteX = 4802;
        public static final int ConstraintLayout_Layout_layout_editor_absoluteY = 4803;
        public static final int ConstraintLayout_Layout_layout_goneMarginBottom = 4804;
        public static final int ConstraintLayout_Layout_layout_goneMarginEnd = 4805;
        public static final int ConstraintLayout_Layout_layout_goneMarginLeft = 4806;
        public static final int ConstraintLayout_Layout_layout_goneMarginRight = 4807;
        public static final int ConstraintLayout_Layout_layout_goneMarginStart = 4808;
        public static final int ConstraintLayout_Layout_layout_goneMarginTop = 4809;
        public static final int ConstraintLayout_Layout_layout_optimizationLevel = 4810;
        /**
         * The two ConstraintLayout_placeholder_ entries take 4811 and 4812, right after
         * layout_optimizationLevel at 4810. ConstraintSet_ then starts at 4813.
         */
        public static final int ConstraintLayout_placeholder_content = 4811;
        public static final int ConstraintLayout_placeholder_placeholder_emptyVisibility = 4812;
        /**
         * ConstraintSet's 29 android_ entries take 4813 through 4841. By value they begin
         * orientation 4813, id 4814, visibility 4815, layout_width 4816, layout_height 4817, and
         * end with elevation at 4841.
         */
        public static final int ConstraintSet_android_alpha = 4828;
        public static final int ConstraintSet_android_elevation = 4841;
        public static final int ConstraintSet_android_id = 4814;
        public static final int ConstraintSet_android_layout_height = 4817;
        public static final int ConstraintSet_android_layout_marginBottom = 4821;
        public static final int ConstraintSet_android_layout_marginEnd = 4839;
        public static final int ConstraintSet_android_layout_marginLeft = 4818;
        public static final int ConstraintSet_android_layout_marginRight = 4820;
        public static final int ConstraintSet_android_layout_marginStart = 4838;
        public static final int ConstraintSet_android_layout_marginTop = 4819;
        public static final int ConstraintSet_android_layout_width = 4816;
        public static final int ConstraintSet_android_maxHeight = 4823;
        public static final int ConstraintSet_android_maxWidth = 4822;
        public static final int ConstraintSet_android_minHeight = 4825;
        public static final int ConstraintSet_android_minWidth = 4824;
        public static final int ConstraintSet_android_orientation = 4813;
        public static final int ConstraintSet_android_pivotX = 4826;
        public static final int ConstraintSet_android_pivotY = 4827;
        public static final int ConstraintSet_android_rotation = 4835;
        public static final int ConstraintSet_android_rotationX = 4836;
        public static final int ConstraintSet_android_rotationY = 4837;
        public static final int ConstraintSet_android_scaleX = 4833;
        public static final int ConstraintSet_android_scaleY = 4834;
        public static final int ConstraintSet_android_transformPivotX = 4829;
        public static final int ConstraintSet_android_transformPivotY = 4830;
        public static final int ConstraintSet_android_translationX = 4831;
        public static final int ConstraintSet_android_translationY = 4832;
        public static final int ConstraintSet_android_translationZ = 4840;
        public static final int ConstraintSet_android_visibility = 4815;
        /**
         * The plain names run from animate_relativeTo at 4842 to transitionPathRotate at 4923, 82
         * values. A name such as barrierDirection is 4844 here but 4641 under Constraint_, so the
         * two groups' constants cannot stand in for each other.
         */
        public static final int ConstraintSet_animate_relativeTo = 4842;
        public static final int ConstraintSet_barrierAllowsGoneWidgets = 4843;
        public static final int ConstraintSet_barrierDirection = 4844;
        public static final int ConstraintSet_barrierMargin = 4845;
        public static final int ConstraintSet_chainUseRtl = 4846;
        public static final int ConstraintSet_constraint_referenced_ids = 4847;
        public static final int ConstraintSet_deriveConstraintsFrom = 4848;
        public static final int ConstraintSet_drawPath = 4849;
        public static final int ConstraintSet_flow_firstHorizontalBias = 4850;
        public static final int ConstraintSet_flow_firstHorizontalStyle = 4851;
        public static final int ConstraintSet_flow_firstVerticalBias = 4852;
        public static final int ConstraintSet_flow_firstVerticalStyle = 4853;
        public static final int ConstraintSet_flow_horizontalAlign = 4854;
        public static final int ConstraintSet_flow_horizontalBias = 4855;
        public static final int ConstraintSet_flow_horizontalGap = 4856;
        public static final int ConstraintSet_flow_horizontalStyle = 4857;
        public static final int ConstraintSet_flow_lastHorizontalBias = 4858;
        public static final int ConstraintSet_flow_lastHorizontalStyle = 4859;
        public static final int ConstraintSet_flow_lastVerticalBias = 4860;
        public static final int ConstraintSet_flow_lastVerticalStyle = 4861;
        public static final int ConstraintSet_flow_maxElementsWrap = 4862;
        public static final int ConstraintSet_flow_verticalAlign = 4863;
        public static final int ConstraintSet_flow_verticalBias = 4864;
        public static final int ConstraintSet_flow_verticalGap = 4865;
        public static final int ConstraintSet_flow_verticalStyle = 4866;
        public static final int ConstraintSet_flow_wrapMode = 4867;
        public static final int ConstraintSet_layout_constrainedHeight = 4868;
        public static final int ConstraintSet_layout_constrainedWidth = 4869;
        public static final int ConstraintSet_layout_constraintBaseline_creator = 4870;
        public static final int ConstraintSet_layout_constraintBaseline_toBaselineOf = 4871;
        public static final int ConstraintSet_layout_constraintBottom_creator = 4872;
        public static final int ConstraintSet_layout_constraintBottom_toBottomOf = 4873;
        public static final int ConstraintSet_layout_constraintBottom_toTopOf = 4874;
        public static final int ConstraintSet_layout_constraintCircle = 4875;
        public static final int ConstraintSet_layout_constraintCircleAngle = 4876;
        public static final int ConstraintSet_layout_constraintCircleRadius = 4877;
        public static final int ConstraintSet_layout_constraintDimensionRatio = 4878;
        public static final int ConstraintSet_layout_constraintEnd_toEndOf = 4879;
        public static final int ConstraintSet_layout_constraintEnd_toStartOf = 4880;
        public static final int ConstraintSet_layout_constraintGuide_begin = 4881;
        public static final int ConstraintSet_layout_constraintGuide_end = 4882;
        public static final int ConstraintSet_layout_constraintGuide_percent = 4883;
        public static final int ConstraintSet_layout_constraintHeight_default = 4884;
        public static final int ConstraintSet_layout_constraintHeight_max = 4885;
        public static final int ConstraintSet_layout_constraintHeight_min = 4886;
        public static final int ConstraintSet_layout_constraintHeight_percent = 4887;
        public static final int ConstraintSet_layout_constraintHorizontal_bias = 4888;
        public static final int ConstraintSet_layout_constraintHorizontal_chainStyle = 4889;
        public static final int ConstraintSet_layout_constraintHorizontal_weight = 4890;
        public static final int ConstraintSet_layout_constraintLeft_creator = 4891;
        public static final int ConstraintSet_layout_constraintLeft_toLeftOf = 4892;
        public static final int ConstraintSet_layout_constraintLeft_toRightOf = 4893;
        public static final int ConstraintSet_layout_constraintRight_creator = 4894;
        public static final int ConstraintSet_layout_constraintRight_toLeftOf = 4895;
        public static final int ConstraintSet_layout_constraintRight_toRightOf = 4896;
        public static final int ConstraintSet_layout_constraintStart_toEndOf = 4897;
        public static final int ConstraintSet_layout_constraintStart_toStartOf = 4898;
        public static final int ConstraintSet_layout_constraintTag = 4899;
        public static final int ConstraintSet_layout_constraintTop_creator = 4900;
        public static final int ConstraintSet_layout_constraintTop_toBottomOf = 4901;
        public static final int ConstraintSet_layout_constraintTop_toTopOf = 4902;
        public static final int ConstraintSet_layout_constraintVertical_bias = 4903;
        public static final int ConstraintSet_layout_constraintVertical_chainStyle = 4904;
        public static final int ConstraintSet_layout_constraintVertical_weight = 4905;
        public static final int ConstraintSet_layout_constraintWidth_default = 4906;
        public static final int ConstraintSet_layout_constraintWidth_max = 4907;
        public static final int ConstraintSet_layout_constraintWidth_min = 4908;
        public static final int ConstraintSet_layout_constraintWidth_percent = 4909;
        public static final int ConstraintSet_layout_editor_absoluteX = 4910;
        public static final int ConstraintSet_layout_editor_absoluteY = 4911;
        public static final int ConstraintSet_layout_goneMarginBottom = 4912;
        public static final int ConstraintSet_layout_goneMarginEnd = 4913;
        public static final int ConstraintSet_layout_goneMarginLeft = 4914;
        public static final int ConstraintSet_layout_goneMarginRight = 4915;
        public static final int ConstraintSet_layout_goneMarginStart = 4916;
        public static final int ConstraintSet_layout_goneMarginTop = 4917;
        public static final int ConstraintSet_motionProgress = 4918;
        public static final int ConstraintSet_motionStagger = 4919;
        public static final int ConstraintSet_pathMotionArc = 4920;
        public static final int ConstraintSet_pivotAnchor = 4921;
        public static final int ConstraintSet_transitionEasing = 4922;
        public static final int ConstraintSet_transitionPathRotate = 4923;
        /**
         * Constraint_ is declared after ConstraintSet_ but numbered before
         * ConstraintLayout_Layout_. Its 27 android_ entries take 4612 through 4638, for example
         * orientation 4612, id 4613, visibility 4614 and elevation 4638.
         */
        public static final int Constraint_android_alpha = 4625;
        public static final int Constraint_android_elevation = 4638;
        public static final int Constraint_android_id = 4613;
        public static final int Constraint_android_layout_height = 4616;
        public static final int Constraint_android_layout_marginBottom = 4620;
        public static final int Constraint_android_layout_marginEnd = 4636;
        public static final int Constraint_android_layout_marginLeft = 4617;
        public static final int Constraint_android_layout_marginRight = 4619;
        public static final int Constraint_android_layout_marginStart = 4635;
        public static final int Constraint_android_layout_marginTop = 4618;
        public static final int Constraint_android_layout_width = 4615;
        public static final int Constraint_android_maxHeight = 4622;
        public static final int Constraint_android_maxWidth = 4621;
        public static final int Constraint_android_minHeight = 4624;
        public static final int Constraint_android_minWidth = 4623;
        public static final int Constraint_android_orientation = 4612;
        public static final int Constraint_android_rotation = 4632;
        public static final int Constraint_android_rotationX = 4633;
        public static final int Constraint_android_rotationY = 4634;
        public static final int Constraint_android_scaleX = 4630;
        public static final int Constraint_android_scaleY = 4631;
        public static final int Constraint_android_transformPivotX = 4626;
        public static final int Constraint_android_transformPivotY = 4627;
        public static final int Constraint_android_translationX = 4628;
        public static final int Constraint_android_translationY = 4629;
        public static final int Constraint_android_translationZ = 4637;
        public static final int Constraint_android_visibility = 4614;
        /**
         * Plain Constraint_ names start at 4639 with animate_relativeTo and reach 4649 with
         * flow_firstVerticalStyle.
         */
        public static final int Constraint_animate_relativeTo = 4639;
        public static final int Constraint_barrierAllowsGoneWidgets = 4640;
        public static final int Constraint_barrierDirection = 4641;
        public static final int Constraint_barrierMargin = 4642;
        public static final int Constraint_chainUseRtl = 4643;
        public static final int Constraint_constraint_referenced_ids = 4644;
        public static final int Constraint_drawPath = 4645;
        public static final int Constraint_flow_firstHorizontalBias = 4646;
        public static final int Constraint_flow_firstHorizontalStyle = 4647;
        public static final int Constraint_flow_firstVerticalBias = 4648;
        public static final int Constraint_flow_firstVerticalStyle = 4649;

        /**
         * LinearLayoutCompat_Layout_ is declared ahead of the LinearLayoutCompat_ entries but
         * holds higher values. Here android_layout_width is 5210 and android_layout_weight is
         * 5212.
         */
        public static final int LinearLayoutCompat_Layout_android_layout_weight = 5212;
        public static final int LinearLayoutCompat_Layout_android_layout_width = 5210;
        /**
         * By value the five android_ entries run gravity 5200, orientation 5201, baselineAligned
         * 5202, baselineAlignedChildIndex 5203 and weightSum 5204. The plain names follow from
         * divider at 5205 to showDividers at 5208.
         */
        public static final int LinearLayoutCompat_android_baselineAligned = 5202;
        public static final int LinearLayoutCompat_android_baselineAlignedChildIndex = 5203;
        public static final int LinearLayoutCompat_android_gravity = 5200;
        public static final int LinearLayoutCompat_android_orientation = 5201;
        public static final int LinearLayoutCompat_android_weightSum = 5204;
        public static final int LinearLayoutCompat_divider = 5205;
        public static final int LinearLayoutCompat_dividerPadding = 5206;
        public static final int LinearLayoutCompat_measureWithLargestChild = 5207;
        public static final int LinearLayoutCompat_showDividers = 5208;
        /**
         * LinearProgressIndicator_ takes 5213–5214, ListPopupWindow_ 5215–5216 and
         * LoadingImageView_ 5217–5219.
         */
        public static final int LinearProgressIndicator_indeterminateAnimationType = 5213;
        public static final int LinearProgressIndicator_indicatorDirectionLinear = 5214;
        public static final int ListPopupWindow_android_dropDownHorizontalOffset = 5215;
        public static final int ListPopupWindow_android_dropDownVerticalOffset = 5216;
        public static final int LoadingImageView_circleCrop = 5217;
        public static final int LoadingImageView_imageAspectRatio = 5218;
        public static final int LoadingImageView_imageAspectRatioAdjust = 5219;
        /**
         * MaterialAlertDialogTheme_ (5224–5228) is declared before MaterialAlertDialog_ but
         * numbered after that group's 5220–5223.
         */
        public static final int MaterialAlertDialogTheme_materialAlertDialogBodyTextStyle = 5224;
        public static final int MaterialAlertDialogTheme_materialAlertDialogTheme = 5225;
        public static final int MaterialAlertDialogTheme_materialAlertDialogTitleIconStyle = 5226;
        public static final int MaterialAlertDialogTheme_materialAlertDialogTitlePanelStyle = 5227;
        public static final int MaterialAlertDialogTheme_materialAlertDialogTitleTextStyle = 5228;
        public static final int MaterialAlertDialog_backgroundInsetBottom = 5220;
        public static final int MaterialAlertDialog_backgroundInsetEnd = 5221;
        public static final int MaterialAlertDialog_backgroundInsetStart = 5222;
        public static final int MaterialAlertDialog_backgroundInsetTop = 5223;
        /**
         * Single entry at 5229, one past
         * MaterialAlertDialogTheme_materialAlertDialogTitleTextStyle at 5228.
         */
        public static final int MaterialAutoCompleteTextView_android_inputType = 5229;
        /**
         * MaterialButtonToggleGroup_ takes 5251–5253. It is declared before MaterialButton_ yet
         * sits above that group's 5230–5250.
         */
        public static final int MaterialButtonToggleGroup_checkedButton = 5251;
        public static final int MaterialButtonToggleGroup_selectionRequired = 5252;
        public static final int MaterialButtonToggleGroup_singleSelection = 5253;
        /**
         * The six android_ entries run background 5230, insetLeft 5231, insetRight 5232, insetTop
         * 5233, insetBottom 5234 and checkable 5235. backgroundTint follows at 5236.
         */
        public static final int MaterialButton_android_background = 5230;
        public static final int MaterialButton_android_checkable = 5235;
        public static final int MaterialButton_android_insetBottom = 5234;
        public static final int MaterialButton_android_insetLeft = 5231;
        public static final int MaterialButton_android_insetRight = 5232;
        public static final int MaterialButton_android_insetTop = 5233;
        public static final int MaterialButton_backgroundTint = 5236;
        public static final int MaterialButton_backgroundTintMode = 5237;
        public static final int MaterialButton_cornerRadius = 5238;
        public static final int MaterialButton_elevation = 5239;
        public static final int MaterialButton_icon = 5240;
        public static final int MaterialButton_iconGravity = 5241;
        public static final int MaterialButton_iconPadding = 5242;
        public static final int MaterialButton_iconSize = 5243;
        public static final int MaterialButton_iconTint = 5244;
        public static final int MaterialButton_iconTintMode = 5245;
        public static final int MaterialButton_rippleColor = 5246;
        public static final int MaterialButton_shapeAppearance = 5247;
        public static final int MaterialButton_shapeAppearanceOverlay = 5248;
        public static final int MaterialButton_strokeColor = 5249;
        public static final int MaterialButton_strokeWidth = 5250;
        /**
         * MaterialCalendarItem_ (5264–5273) is declared ahead of MaterialCalendar_ (5254–5263) but
         * holds the higher values. Its android_ insets run left 5264, right 5265, top 5266 and
         * bottom 5267.
         */
        public static final int MaterialCalendarItem_android_insetBottom = 5267;
        public static final int MaterialCalendarItem_android_insetLeft = 5264;
        public static final int MaterialCalendarItem_android_insetRight = 5265;
        public static final int MaterialCalendarItem_android_insetTop = 5266;
        public static final int MaterialCalendarItem_itemFillColor = 5268;
        public static final int MaterialCalendarItem_itemShapeAppearance = 5269;
        public static final int MaterialCalendarItem_itemShapeAppearanceOverlay = 5270;
        public static final int MaterialCalendarItem_itemStrokeColor = 5271;
        public static final int MaterialCalendarItem_itemStrokeWidth = 5272;
        public static final int MaterialCalendarItem_itemTextColor = 5273;
        /**
         * MaterialCalendar_ starts with android_windowFullscreen at 5254 and ends with
         * yearTodayStyle at 5263.
         */
        public static final int MaterialCalendar_android_windowFullscreen = 5254;
        public static final int MaterialCalendar_dayInvalidStyle = 5255;
        public static final int MaterialCalendar_daySelectedStyle = 5256;
        public static final int MaterialCalendar_dayStyle = 5257;
        public static final int MaterialCalendar_dayTodayStyle = 5258;
        public static final int MaterialCalendar_nestedScrollable = 5259;
        public static final int MaterialCalendar_rangeFillColor = 5260;
        public static final int MaterialCalendar_yearSelectedStyle = 5261;
        public static final int MaterialCalendar_yearStyle = 5262;
        public static final int MaterialCalendar_yearTodayStyle = 5263;
        /**
         * MaterialCardView_ takes 5274 through 5285, with android_checkable lowest.
         */
        public static final int MaterialCardView_android_checkable = 5274;
        public static final int MaterialCardView_cardForegroundColor = 5275;
        public static final int MaterialCardView_checkedIcon = 5276;
        public static final int MaterialCardView_checkedIconMargin = 5277;
        public static final int MaterialCardView_checkedIconSize = 5278;
        public static final int MaterialCardView_checkedIconTint = 5279;
        public static final int MaterialCardView_rippleColor = 5280;
        public static final int MaterialCardView_shapeAppearance = 5281;
        public static final int MaterialCardView_shapeAppearanceOverlay = 5282;
        public static final int MaterialCardView_state_dragged = 5283;
        public static final int MaterialCardView_strokeColor = 5284;
        public static final int MaterialCardView_strokeWidth = 5285;
        /**
         * MaterialCheckBox_ and MaterialRadioButton_ share the attribute names buttonTint and
         * useMaterialThemeColors but hold distinct values, 5286/5287 and 5288/5289.
         */
        public static final int MaterialCheckBox_buttonTint = 5286;
        public static final int MaterialCheckBox_useMaterialThemeColors = 5287;
        public static final int MaterialRadioButton_buttonTint = 5288;
        public static final int MaterialRadioButton_useMaterialThemeColors = 5289;
        /**
         * MaterialShape_ takes 5290–5291 and MaterialTextAppearance_ 5292–5294. Here
         * android_lineHeight at 5293 and the plain lineHeight at 5294 are two different constants.
         */
        public static final int MaterialShape_shapeAppearance = 5290;
        public static final int MaterialShape_shapeAppearanceOverlay = 5291;
        public static final int MaterialTextAppearance_android_letterSpacing = 5292;
        public static final int MaterialTextAppearance_android_lineHeight = 5293;
        public static final int MaterialTextAppearance_lineHeight = 5294;
        /**
         * android_textAppearance at 5295 sits below android_lineHeight at 5296 despite source
         * order. The plain lineHeight at 5297 is yet another value.
         */
        public static final int MaterialTextView_android_lineHeight = 5296;
        public static final int MaterialTextView_android_textAppearance = 5295;
        public static final int MaterialTextView_lineHeight = 5297;
        /**
         * MaterialTimePicker_ takes 5298–5299 and MaterialToolbar_ 5300–5302.
         */
        public static final int MaterialTimePicker_clockIcon = 5298;
        public static final int MaterialTimePicker_keyboardIcon = 5299;
        public static final int MaterialToolbar_navigationIconTint = 5300;
        public static final int MaterialToolbar_subtitleCentered = 5301;
        public static final int MaterialToolbar_titleCentered = 5302;
        /**
         * All six MenuGroup_ entries are android_ names. By value they run enabled 5303, id 5304,
         * visible 5305, menuCategory 5306, orderInCategory 5307 and checkableBehavior 5308.
         */
        public static final int MenuGroup_android_checkableBehavior = 5308;
        public static final int MenuGroup_android_enabled = 5303;
        public static final int MenuGroup_android_id = 5304;
        public static final int MenuGroup_android_menuCategory = 5306;
        public static final int MenuGroup_android_orderInCategory = 5307;
        public static final int MenuGroup_android_visible = 5305;
        /**
         * MenuItem_ spans 5309 to 5331. The four plain names declared before the android_ block
         * hold 5322–5325, above every android_ value.
         */
        public static final int MenuItem_actionLayout = 5322;
        public static final int MenuItem_actionProviderClass = 5323;
        public static final int MenuItem_actionViewClass = 5324;
        public static final int MenuItem_alphabeticModifiers = 5325;
        /**
         * The 13 android_ entries take 5309–5321 in this order: icon, enabled, id, checked,
         * visible, menuCategory, orderInCategory, title, titleCondensed, alphabeticShortcut,
         * numericShortcut, checkable, onClick.
         */
        public static final int MenuItem_android_alphabeticShortcut = 5318;
        public static final int MenuItem_android_checkable = 5320;
        public static final int MenuItem_android_checked = 5312;
        public static final int MenuItem_android_enabled = 5310;
        public static final int MenuItem_android_icon = 5309;
        public static final int MenuItem_android_id = 5311;
        public static final int MenuItem_android_menuCategory = 5314;
        public static final int MenuItem_android_numericShortcut = 5319;
        public static final int MenuItem_android_onClick = 5321;
        public static final int MenuItem_android_orderInCategory = 5315;
        public static final int MenuItem_android_title = 5316;
        public static final int MenuItem_android_titleCondensed = 5317;
        public static final int MenuItem_android_visible = 5313;
        /**
         * Plain names resume at 5326 after alphabeticModifiers at 5325 and end with tooltipText at
         * 5331.
         */
        public static final int MenuItem_contentDescription = 5326;
        public static final int MenuItem_iconTint = 5327;
        public static final int MenuItem_iconTintMode = 5328;
        public static final int MenuItem_numericModifiers = 5329;
        public static final int MenuItem_showAsAction = 5330;
        public static final int MenuItem_tooltipText = 5331;
        /**
         * By value the android_ entries run windowAnimationStyle 5332, itemTextAppearance 5333,
         * horizontalDivider 5334, verticalDivider 5335, headerBackground 5336, itemBackground 5337
         * and itemIconDisabledAlpha 5338. preserveIconSpacing (5339) and subMenuArrow (5340)
         * follow.
         */
        public static final int MenuView_android_headerBackground = 5336;
        public static final int MenuView_android_horizontalDivider = 5334;
        public static final int MenuView_android_itemBackground = 5337;
        public static final int MenuView_android_itemIconDisabledAlpha = 5338;
        public static final int MenuView_android_itemTextAppearance = 5333;
        public static final int MenuView_android_verticalDivider = 5335;
        public static final int MenuView_android_windowAnimationStyle = 5332;
        public static final int MenuView_preserveIconSpacing = 5339;
        public static final int MenuView_subMenuArrow = 5340;
        /**
         * Six MockView_ entries take 5341 through 5346.
         */
        public static final int MockView_mock_diagonalsColor = 5341;
        public static final int MockView_mock_label = 5342;
        public static final int MockView_mock_labelBackgroundColor = 5343;
        public static final int MockView_mock_labelColor = 5344;
        public static final int MockView_mock_showDiagonals = 5345;
        public static final int MockView_mock_showLabel = 5346;
        /**
         * MotionHelper_ (5353–5354), MotionLayout_ (5355–5360), MotionScene_ (5361–5362) and
         * MotionTelltales_ (5363–5365) are declared ahead of Motion_ but are all numbered above
         * its 5347–5352.
         */
        public static final int MotionHelper_onHide = 5353;
        public static final int MotionHelper_onShow = 5354;
        public static final int MotionLayout_applyMotionScene = 5355;
        public static final int MotionLayout_currentState = 5356;
        public static final int MotionLayout_layoutDescription = 5357;
        public static final int MotionLayout_motionDebug = 5358;
        public static final int MotionLayout_motionProgress = 5359;
        public static final int MotionLayout_showPaths = 5360;
        public static final int MotionScene_defaultDuration = 5361;
        public static final int MotionScene_layoutDuringTransition = 5362;
        public static final int MotionTelltales_telltales_tailColor = 5363;
        public static final int MotionTelltales_telltales_tailScale = 5364;
        public static final int MotionTelltales_telltales_velocityMode = 5365;
        /**
         * Motion_ takes 5347–5352, the values right after MockView_mock_showLabel at 5346.
         */
        public static final int Motion_animate_relativeTo = 5347;
        public static final int Motion_drawPath = 5348;
        public static final int Motion_motionPathRotate = 5349;
        public static final int Motion_motionStagger = 5350;
        public static final int Motion_pathMotionArc = 5351;
        public static final int Motion_transitionEasing = 5352;
        /**
         * NavigationBarView_ takes 5366–5376 and NavigationRailView_ 5377–5378.
         */
        public static final int NavigationBarView_backgroundTint = 5366;
        public static final int NavigationBarView_elevation = 5367;
        public static final int NavigationBarView_itemBackground = 5368;
        public static final int NavigationBarView_itemIconSize = 5369;
        public static final int NavigationBarView_itemIconTint = 5370;
        public static final int NavigationBarView_itemRippleColor = 5371;
        public static final int NavigationBarView_itemTextAppearanceActive = 5372;
        public static final int NavigationBarView_itemTextAppearanceInactive = 5373;
        public static final int NavigationBarView_itemTextColor = 5374;
        public static final int NavigationBarView_labelVisibilityMode = 5375;
        public static final int NavigationBarView_menu = 5376;
        public static final int NavigationRailView_headerLayout = 5377;
        public static final int NavigationRailView_menuGravity = 5378;
        /**
         * The three android_ entries take 5379–5381, and elevation starts the plain names at 5382.
         * The group ends with shapeAppearanceOverlay at 5401.
         */
        public static final int NavigationView_android_background = 5379;
        public static final int NavigationView_android_fitsSystemWindows = 5380;
        public static final int NavigationView_android_maxWidth = 5381;
        public static final int NavigationView_elevation = 5382;
        public static final int NavigationView_headerLayout = 5383;
        public static final int NavigationView_itemBackground = 5384;
        public static final int NavigationView_itemHorizontalPadding = 5385;
        public static final int NavigationView_itemIconPadding = 5386;
        public static final int NavigationView_itemIconSize = 5387;
        public static final int NavigationView_itemIconTint = 5388;
        public static final int NavigationView_itemMaxLines = 5389;
        public static final int NavigationView_itemShapeAppearance = 5390;
        public static final int NavigationView_itemShapeAppearanceOverlay = 5391;
        public static final int NavigationView_itemShapeFillColor = 5392;
        public static final int NavigationView_itemShapeInsetBottom = 5393;
        public static final int NavigationView_itemShapeInsetEnd = 5394;
        public static final int NavigationView_itemShapeInsetStart = 5395;
        public static final int NavigationView_itemShapeInsetTop = 5396;
        public static final int NavigationView_itemTextAppearance = 5397;
        public static final int NavigationView_itemTextColor = 5398;
        public static final int NavigationView_menu = 5399;
        public static final int NavigationView_shapeAppearance = 5400;
        public static final int NavigationView_shapeAppearanceOverlay = 5401;
        /**
         * OnClick_ takes 5402–5403, and the twelve OnSwipe_ entries take 5404–5415.
         */
        public static final int OnClick_clickAction = 5402;
        public static final int OnClick_targetId = 5403;
        public static final int OnSwipe_dragDirection = 5404;
        public static final int OnSwipe_dragScale = 5405;
        public static final int OnSwipe_dragThreshold = 5406;
        public static final int OnSwipe_limitBoundsTo = 5407;
        public static final int OnSwipe_maxAcceleration = 5408;
        public static final int OnSwipe_maxVelocity = 5409;
        public static final int OnSwipe_moveWhenScrollAtTop = 5410;
        public static final int OnSwipe_nestedScrollFlags = 5411;
        public static final int OnSwipe_onTouchUp = 5412;
        public static final int OnSwipe_touchAnchorId = 5413;
        public static final int OnSwipe_touchAnchorSide = 5414;
        public static final int OnSwipe_touchRegionId = 5415;
        /**
         * Declared before PopupWindow_ but holds 5419, above that group's 5416–5418.
         */
        public static final int PopupWindowBackgroundState_state_above_anchor = 5419;
        /**
         * android_popupBackground is 5416, below android_popupAnimationStyle at 5417.
         * overlapAnchor is 5418.
         */
        public static final int PopupWindow_android_popupAnimationStyle = 5417;
        public static final int PopupWindow_android_popupBackground = 5416;
        public static final int PopupWindow_overlapAnchor = 5418;
        /**
         * android_visibility is 5420, below android_alpha at 5421, and the plain names run
         * 5422–5424.
         */
        public static final int PropertySet_android_alpha = 5421;
        public static final int PropertySet_android_visibility = 5420;
        public static final int PropertySet_layout_constraintTag = 5422;
        public static final int PropertySet_motionProgress = 5423;
        public static final int PropertySet_visibilityMode = 5424;
        /**
         * Holds 5425, while ClockHandView_materialCircleRadius holds 4579. The shared attribute
         * part of the name does not make them the same constant.
         */
        public static final int RadialViewGroup_materialCircleRadius = 5425;
        /**
         * Twenty RangeBar_ entries take 5426 through 5445 in source order.
         */
        public static final int RangeBar_barWeight = 5426;
        public static final int RangeBar_connectingLineColor = 5427;
        public static final int RangeBar_connectingLineWeight = 5428;
        public static final int RangeBar_pinColor = 5429;
        public static final int RangeBar_pinMaxFont = 5430;
        public static final int RangeBar_pinMinFont = 5431;
        public static final int RangeBar_pinPadding = 5432;
        public static final int RangeBar_pinRadius = 5433;
        public static final int RangeBar_rangeBar = 5434;
        public static final int RangeBar_rangeBarColor = 5435;
        public static final int RangeBar_rangeBarPaddingBottom = 5436;
        public static final int RangeBar_selectorColor = 5437;
        public static final int RangeBar_selectorSize = 5438;
        public static final int RangeBar_temporaryPins = 5439;
        public static final int RangeBar_textColor = 5440;
        public static final int RangeBar_tickColor = 5441;
        public static final int RangeBar_tickEnd = 5442;
        public static final int RangeBar_tickHeight = 5443;
        public static final int RangeBar_tickInterval = 5444;
        public static final int RangeBar_tickStart = 5445;
        /**
         * RangeSlider_ takes 5446–5447 and RecycleListView_ 5448–5449.
         */
        public static final int RangeSlider_minSeparation = 5446;
        public static final int RangeSlider_values = 5447;
        public static final int RecycleListView_paddingBottomNoButtons = 5448;
        public static final int RecycleListView_paddingTopNoTitle = 5449;
        /**
         * By value the three android_ entries run orientation 5450, clipToPadding 5451 and
         * descendantFocusability 5452. The plain names follow from fastScrollEnabled at 5453 to
         * stackFromEnd at 5461.
         */
        public static final int RecyclerView_android_clipToPadding = 5451;
        public static final int RecyclerView_android_descendantFocusability = 5452;
        public static final int RecyclerView_android_orientation = 5450;
        public static final int RecyclerView_fastScrollEnabled = 5453;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 5454;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5455;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5456;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 5457;
        public static final int RecyclerView_layoutManager = 5458;
        public static final int RecyclerView_reverseLayout = 5459;
        public static final int RecyclerView_spanCount = 5460;
        public static final int RecyclerView_stackFromEnd = 5461;
        /**
         * ScrimInsetsFrameLayout_ is 5462 and ScrollingViewBehavior_Layout_ is 5463.
         */
        public static final int ScrimInsetsFrameLayout_insetForeground = 5462;
        public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 5463;
        /**
         * By value the four android_ entries run focusable 5464, maxWidth 5465, inputType 5466 and
         * imeOptions 5467. closeIcon starts the plain names at 5468.
         */
        public static final int SearchView_android_focusable = 5464;
        public static final int SearchView_android_imeOptions = 5467;
        public static final int SearchView_android_inputType = 5466;
        public static final int SearchView_android_maxWidth = 5465;
        public static final int SearchView_closeIcon = 5468;
        public static final int SearchView_commitIcon = 5469;
        public static final int SearchView_defaultQueryHint = 5470;
        public static final int SearchView_goIcon = 5471;
        public static final int SearchView_iconifiedByDefault = 5472;
        public static final int SearchView_layout = 5473;
        public static final int SearchView_queryBackground = 5474;
        public static final int SearchView_queryHint = 5475;
        public static final int SearchView_searchHintIcon = 5476;
        public static final int SearchView_searchIcon = 5477;
        public static final int SearchView_submitBackground = 5478;
        public static final int SearchView_suggestionRowLayout = 5479;
        public static final int SearchView_voiceIcon = 5480;
        /**
         * ShapeAppearance_ takes 5481–5490, and ShapeableImageView_ continues with 5491–5501.
         */
        public static final int ShapeAppearance_cornerFamily = 5481;
        public static final int ShapeAppearance_cornerFamilyBottomLeft = 5482;
        public static final int ShapeAppearance_cornerFamilyBottomRight = 5483;
        public static final int ShapeAppearance_cornerFamilyTopLeft = 5484;
        public static final int ShapeAppearance_cornerFamilyTopRight = 5485;
        public static final int ShapeAppearance_cornerSize = 5486;
        public static final int ShapeAppearance_cornerSizeBottomLeft = 5487;
        public static final int ShapeAppearance_cornerSizeBottomRight = 5488;
        public static final int ShapeAppearance_cornerSizeTopLeft = 5489;
        public static final int ShapeAppearance_cornerSizeTopRight = 5490;
        public static final int ShapeableImageView_contentPadding = 5491;
        public static final int ShapeableImageView_contentPaddingBottom = 5492;
        public static final int ShapeableImageView_contentPaddingEnd = 5493;
        public static final int ShapeableImageView_contentPaddingLeft = 5494;
        public static final int ShapeableImageView_contentPaddingRight = 5495;
        public static final int ShapeableImageView_contentPaddingStart = 5496;
        public static final int ShapeableImageView_contentPaddingTop = 5497;
        public static final int ShapeableImageView_shapeAppearance = 5498;
        public static final int ShapeableImageView_shapeAppearanceOverlay = 5499;
        public static final int ShapeableImageView_strokeColor = 5500;
        public static final int ShapeableImageView_strokeWidth = 5501;
        /**
         * SignInButton_ takes 5502–5504, directly after ShapeableImageView_strokeWidth at 5501.
         */
        public static final int SignInButton_buttonSize = 5502;
        public static final int SignInButton_colorScheme = 5503;
        public static final int SignInButton_scopeUris = 5504;
        /**
         * By value the five android_ entries run enabled 5505, value 5506, stepSize 5507,
         * valueFrom 5508 and valueTo 5509. The plain names run from haloColor at 5510 to
         * trackHeight at 5526.
         */
        public static final int Slider_android_enabled = 5505;
        public static final int Slider_android_stepSize = 5507;
        public static final int Slider_android_value = 5506;
        public static final int Slider_android_valueFrom = 5508;
        public static final int Slider_android_valueTo = 5509;
        public static final int Slider_haloColor = 5510;
        public static final int Slider_haloRadius = 5511;
        public static final int Slider_labelBehavior = 5512;
        public static final int Slider_labelStyle = 5513;
        public static final int Slider_thumbColor = 5514;
        public static final int Slider_thumbElevation = 5515;
        public static final int Slider_thumbRadius = 5516;
        public static final int Slider_thumbStrokeColor = 5517;
        public static final int Slider_thumbStrokeWidth = 5518;
        public static final int Slider_tickColor = 5519;
        public static final int Slider_tickColorActive = 5520;
        public static final int Slider_tickColorInactive = 5521;
        public static final int Slider_tickVisible = 5522;
        public static final int Slider_trackColor = 5523;
        public static final int Slider_trackColorActive = 5524;
        public static final int Slider_trackColorInactive = 5525;
        public static final int Slider_trackHeight = 5526;
        /**
         * Snackbar_ takes 5527–5529 and SnackbarLayout_ 5530–5537. In SnackbarLayout_,
         * android_maxWidth takes 5530, ahead of actionTextColorAlpha at 5531.
         */
        public static final int Snackbar_snackbarButtonStyle = 5527;
        public static final int Snackbar_snackbarStyle = 5528;
        public static final int Snackbar_snackbarTextViewStyle = 5529;
        public static final int SnackbarLayout_actionTextColorAlpha = 5531;
        public static final int SnackbarLayout_android_maxWidth = 5530;
        public static final int SnackbarLayout_animationMode = 5532;
        public static final int SnackbarLayout_backgroundOverlayColorAlpha = 5533;
        public static final int SnackbarLayout_backgroundTint = 5534;
        public static final int SnackbarLayout_backgroundTintMode = 5535;
        public static final int SnackbarLayout_elevation = 5536;
        public static final int SnackbarLayout_maxActionInlineWidth = 5537;
        /**
         * By value the android_ entries run entries 5538, popupBackground 5539, prompt 5540 and
         * dropDownWidth 5541, followed by popupTheme at 5542.
         */
        public static final int Spinner_android_dropDownWidth = 5541;
        public static final int Spinner_android_entries = 5538;
        public static final int Spinner_android_popupBackground = 5539;
        public static final int Spinner_android_prompt = 5540;
        public static final int Spinner_popupTheme = 5542;
        /**
         * State_ takes 5543–5544.
         */
        public static final int State_android_id = 5543;
        public static final int State_constraints = 5544;
        /**
         * Declared before StateListDrawable_ but holds 5551, above that group's 5545–5550. Those
         * six keep the same relative order as the AnimatedStateListDrawableCompat_ entries at
         * 4263–4268, with different numbers.
         */
        public static final int StateListDrawableItem_android_drawable = 5551;
        public static final int StateListDrawable_android_constantSize = 5548;
        public static final int StateListDrawable_android_dither = 5545;
        public static final int StateListDrawable_android_enterFadeDuration = 5549;
        public static final int StateListDrawable_android_exitFadeDuration = 5550;
        public static final int StateListDrawable_android_variablePadding = 5547;
        public static final int StateListDrawable_android_visible = 5546;
        /**
         * StateSet_defaultState is 5552, one past StateListDrawableItem_android_drawable at 5551.
         */
        public static final int StateSet_defaultState = 5552;
        /**
         * android_textOn is 5553, below android_textOff at 5554, followed by android_thumb at 5555
         * and showText at 5556.
         */
        public static final int SwitchCompat_android_textOff = 5554;
        public static final int SwitchCompat_android_textOn = 5553;
        public static final int SwitchCompat_android_thumb = 5555;
        public static final int SwitchCompat_showText = 5556;
        public static final int SwitchCompat_splitTrack = 5557;
        public static final int SwitchCompat_switchMinWidth = 5558;
        public static final int SwitchCompat_switchPadding = 5559;
        public static final int SwitchCompat_switchTextAppearance = 5560;
        public static final int SwitchCompat_thumbTextPadding = 5561;
        public static final int SwitchCompat_thumbTint = 5562;
        /**
         * From here on the initializers are written in hexadecimal. 0x15bb is 21×256 + 11×16 + 11
         * = 5563, one past SwitchCompat_thumbTint at 5562, so the numbering continues without a
         * break across the change of notation.
         */
        public static final int SwitchCompat_thumbTintMode = 0x15bb;
        public static final int SwitchCompat_track = 0x15bc;
        public static final int SwitchCompat_trackTint = 0x15bd;
        public static final int SwitchCompat_trackTintMode = 0x15be;
        /**
         * 0x15bf is 5567, one past SwitchCompat_trackTintMode at 0x15be (5566).
         */
        public static final int SwitchMaterial_useMaterialThemeColors = 0x15bf;
        /**
         * The three TabItem_ entries are all android_ names and take 0x15c0–0x15c2, which is
         * 5568–5570.
         */
        public static final int TabItem_android_icon = 0x15c0;
        public static final int TabItem_android_layout = 0x15c1;
        public static final int TabItem_android_text = 0x15c2;
        /**
         * TabLayout_ spans 0x15c3 (5571) to 0x15dc (5596), 26 consecutive values in source order.
         */
        public static final int TabLayout_tabBackground = 0x15c3;
        public static final int TabLayout_tabContentStart = 0x15c4;
        public static final int TabLayout_tabGravity = 0x15c5;
        public static final int TabLayout_tabIconTint = 0x15c6;
        public static final int TabLayout_tabIconTintMode = 0x15c7;
        public static final int TabLayout_tabIndicator = 0x15c8;
        public static final int TabLayout_tabIndicatorAnimationDuration = 0x15c9;
        public static final int TabLayout_tabIndicatorAnimationMode = 0x15ca;
        public static final int TabLayout_tabIndicatorColor = 0x15cb;
        public static final int TabLayout_tabIndicatorFullWidth = 0x15cc;
        public static final int TabLayout_tabIndicatorGravity = 0x15cd;
        public static final int TabLayout_tabIndicatorHeight = 0x15ce;
        public static final int TabLayout_tabInlineLabel = 0x15cf;
        public static final int TabLayout_tabMaxWidth = 0x15d0;
        public static final int TabLayout_tabMinWidth = 0x15d1;
        public static final int TabLayout_tabMode = 0x15d2;
        public static final int TabLayout_tabPadding = 0x15d3;
        public static final int TabLayout_tabPaddingBottom = 0x15d4;
        public static final int TabLayout_tabPaddingEnd = 0x15d5;
        public static final int TabLayout_tabPaddingStart = 0x15d6;
        public static final int TabLayout_tabPaddingTop = 0x15d7;
        public static final int TabLayout_tabRippleColor = 0x15d8;
        public static final int TabLayout_tabSelectedTextColor = 0x15d9;
        public static final int TabLayout_tabTextAppearance = 0x15da;
        public static final int TabLayout_tabTextColor = 0x15db;
        public static final int TabLayout_tabUnboundedRipple = 0x15dc;
        /**
         * The twelve android_ entries take 0x15dd (5597) to 0x15e8 (5608), in this order:
         * textSize, typeface, textStyle, textColor, textColorHint, textColorLink, shadowColor,
         * shadowDx, shadowDy, shadowRadius, fontFamily, textFontWeight. So android_fontFamily at
         * 0x15e7 differs from the plain fontFamily at 0x15e9.
         */
        public static final int TextAppearance_android_fontFamily = 0x15e7;
        public static final int TextAppearance_android_shadowColor = 0x15e3;
        public static final int TextAppearance_android_shadowDx = 0x15e4;
        public static final int TextAppearance_android_shadowDy = 0x15e5;
        public static final int TextAppearance_android_shadowRadius = 0x15e6;
        public static final int TextAppearance_android_textColor = 0x15e0;
        public static final int TextAppearance_android_textColorHint = 0x15e1;
        public static final int TextAppearance_android_textColorLink = 0x15e2;
        public static final int TextAppearance_android_textFontWeight = 0x15e8;
        public static final int TextAppearance_android_textSize = 0x15dd;
        public static final int TextAppearance_android_textStyle = 0x15df;
        public static final int TextAppearance_android_typeface = 0x15de;
        /**
         * The plain TextAppearance_ names take 0x15e9–0x15ec, which is 5609–5612.
         */
        public static final int TextAppearance_fontFamily = 0x15e9;
        public static final int TextAppearance_fontVariationSettings = 0x15ea;
        public static final int TextAppearance_textAllCaps = 0x15eb;
        public static final int TextAppearance_textLocale = 0x15ec;
        /**
         * 0x15ed is 5613, directly after TextAppearance_textLocale.
         */
        public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 0x15ed;
        /**
         * By value the android_ entries run enabled 0x15ee, textColorHint 0x15ef, maxWidth 0x15f0,
         * minWidth 0x15f1 and hint 0x15f2. The 60 plain names follow, from boxBackgroundColor at
         * 0x15f3 (5619) to suffixTextColor at 0x162e (5678).
         */
        public static final int TextInputLayout_android_enabled = 0x15ee;
        public static final int TextInputLayout_android_hint = 0x15f2;
        public static final int TextInputLayout_android_maxWidth = 0x15f0;
        public static final int TextInputLayout_android_minWidth = 0x15f1;
        public static final int TextInputLayout_android_textColorHint = 0x15ef;
        public static final int TextInputLayout_boxBackgroundColor = 0x15f3;
        public static final int TextInputLayout_boxBackgroundMode = 0x15f4;
        public static final int TextInputLayout_boxCollapsedPaddingTop = 0x15f5;
        public static final int TextInputLayout_boxCornerRadiusBottomEnd = 0x15f6;
        public static final int TextInputLayout_boxCornerRadiusBottomStart = 0x15f7;
        public static final int TextInputLayout_boxCornerRadiusTopEnd = 0x15f8;
        public static final int TextInputLayout_boxCornerRadiusTopStart = 0x15f9;
        public static final int TextInputLayout_boxStrokeColor = 0x15fa;
        public static final int TextInputLayout_boxStrokeErrorColor = 0x15fb;
        public static final int TextInputLayout_boxStrokeWidth = 0x15fc;
        public static final int TextInputLayout_boxStrokeWidthFocused = 0x15fd;
        public static final int TextInputLayout_counterEnabled = 0x15fe;
        public static final int TextInputLayout_counterMaxLength = 0x15ff;
        /**
         * counterMaxLength is 0x15ff (5631), and this entry is 0x1600 (5632). The carry from ff to
         * 00 is simply the next integer.
         */
        public static final int TextInputLayout_counterOverflowTextAppearance = 0x1600;
        public static final int TextInputLayout_counterOverflowTextColor = 0x1601;
        public static final int TextInputLayout_counterTextAppearance = 0x1602;
        public static final int TextInputLayout_counterTextColor = 0x1603;
        public static final int TextInputLayout_endIconCheckable = 0x1604;
        public static final int TextInputLayout_endIconContentDescription = 0x1605;
        public static final int TextInputLayout_endIconDrawable = 0x1606;
        public static final int TextInputLayout_endIconMode = 0x1607;
        public static final int TextInputLayout_endIconTint = 0x1608;
        public static final int TextInputLayout_endIconTintMode = 0x1609;
        public static final int TextInputLayout_errorContentDescription = 0x160a;
        public static final int TextInputLayout_errorEnabled = 0x160b;
        public static final int TextInputLayout_errorIconDrawable = 0x160c;
        public static final int TextInputLayout_errorIconTint = 0x160d;
        public static final int TextInputLayout_errorIconTintMode = 0x160e;
        public static final int TextInputLayout_errorTextAppearance = 0x160f;
        public static final int TextInputLayout_errorTextColor = 0x1610;
        public static final int TextInputLayout_expandedHintEnabled = 0x1611;
        public static final int TextInputLayout_helperText = 0x1612;
        public static final int TextInputLayout_helperTextEnabled = 0x1613;
        public static final int TextInputLayout_helperTextTextAppearance = 0x1614;
        public static final int TextInputLayout_helperTextTextColor = 0x1615;
        public static final int TextInputLayout_hintAnimationEnabled = 0x1616;
        public static final int TextInputLayout_hintEnabled = 0x1617;
        public static final int TextInputLayout_hintTextAppearance = 0x1618;
        public static final int TextInputLayout_hintTextColor = 0x1619;
        public static final int TextInputLayout_passwordToggleContentDescription = 0x161a;
        public static final int TextInputLayout_passwordToggleDrawable = 0x161b;
        public static final int TextInputLayout_passwordToggleEnabled = 0x161c;
        public static final int TextInputLayout_passwordToggleTint = 0x161d;
        public static final int TextInputLayout_passwordToggleTintMode = 0x161e;
        public static final int TextInputLayout_placeholderText = 0x161f;
        public static final int TextInputLayout_placeholderTextAppearance = 0x1620;
        public static final int TextInputLayout_placeholderTextColor = 0x1621;
        public static final int TextInputLayout_prefixText = 0x1622;
        public static final int TextInputLayout_prefixTextAppearance = 0x1623;
        public static final int TextInputLayout_prefixTextColor = 0x1624;
        public static final int TextInputLayout_shapeAppearance = 0x1625;
        public static final int TextInputLayout_shapeAppearanceOverlay = 0x1626;
        public static final int TextInputLayout_startIconCheckable = 0x1627;
        public static final int TextInputLayout_startIconContentDescription = 0x1628;
        public static final int TextInputLayout_startIconDrawable = 0x1629;
        public static final int TextInputLayout_startIconTint = 0x162a;
        public static final int TextInputLayout_startIconTintMode = 0x162b;
        public static final int TextInputLayout_suffixText = 0x162c;
        public static final int TextInputLayout_suffixTextAppearance = 0x162d;
        public static final int TextInputLayout_suffixTextColor = 0x162e;
        /**
         * ThemeEnforcement_ takes 0x162f–0x1631, which is 5679–5681.
         */
        public static final int ThemeEnforcement_android_textAppearance = 0x162f;
        public static final int ThemeEnforcement_enforceMaterialTheme = 0x1630;
        public static final int ThemeEnforcement_enforceTextAppearance = 0x1631;
        /**
         * By value the android_ entries run textSize 0x1632, textColor 0x1633 and background
         * 0x1634. The plain names follow from clipPadding at 0x1635 to topPadding at 0x1640
         * (5696).
         */
        public static final int TitlePageIndicator_android_background = 0x1634;
        public static final int TitlePageIndicator_android_textColor = 0x1633;
        public static final int TitlePageIndicator_android_textSize = 0x1632;
        public static final int TitlePageIndicator_clipPadding = 0x1635;
        public static final int TitlePageIndicator_footerColor = 0x1636;
        public static final int TitlePageIndicator_footerIndicatorHeight = 0x1637;
        public static final int TitlePageIndicator_footerIndicatorStyle = 0x1638;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 0x1639;
        public static final int TitlePageIndicator_footerLineHeight = 0x163a;
        public static final int TitlePageIndicator_footerPadding = 0x163b;
        public static final int TitlePageIndicator_linePosition = 0x163c;
        public static final int TitlePageIndicator_selectedBold = 0x163d;
        public static final int TitlePageIndicator_selectedColor = 0x163e;
        public static final int TitlePageIndicator_titlePadding = 0x163f;
        public static final int TitlePageIndicator_topPadding = 0x1640;
        /**
         * Thirty Toolbar_ entries take 0x1641 (5697) through 0x165e (5726), with the two android_
         * names first.
         */
        public static final int Toolbar_android_gravity = 0x1641;
        public static final int Toolbar_android_minHeight = 0x1642;
        public static final int Toolbar_buttonGravity = 0x1643;
        public static final int Toolbar_collapseContentDescription = 0x1644;
        public static final int Toolbar_collapseIcon = 0x1645;
        public static final int Toolbar_contentInsetEnd = 0x1646;
        public static final int Toolbar_contentInsetEndWithActions = 0x1647;
        public static final int Toolbar_contentInsetLeft = 0x1648;
        public static final int Toolbar_contentInsetRight = 0x1649;
        public static final int Toolbar_contentInsetStart = 0x164a;
        public static final int Toolbar_contentInsetStartWithNavigation = 0x164b;
        public static final int Toolbar_logo = 0x164c;
        public static final int Toolbar_logoDescription = 0x164d;
        public static final int Toolbar_maxButtonHeight = 0x164e;
        public static final int Toolbar_menu = 0x164f;
        public static final int Toolbar_navigationContentDescription = 0x1650;
        public static final int Toolbar_navigationIcon = 0x1651;
        public static final int Toolbar_popupTheme = 0x1652;
        public static final int Toolbar_subtitle = 0x1653;
        public static final int Toolbar_subtitleTextAppearance = 0x1654;
        public static final int Toolbar_subtitleTextColor = 0x1655;
        public static final int Toolbar_title = 0x1656;
        public static final int Toolbar_titleMargin = 0x1657;
        public static final int Toolbar_titleMarginBottom = 0x1658;
        public static final int Toolbar_titleMarginEnd = 0x1659;
        public static final int Toolbar_titleMarginStart = 0x165a;
        public static final int Toolbar_titleMarginTop = 0x165b;
        /**
         * titleMargins is 0x165c (5724) and titleMargin is 0x1657 (5719). The names differ by one
         * letter, and the values are distinct.
         */
        public static final int Toolbar_titleMargins = 0x165c;
        public static final int Toolbar_titleTextAppearance = 0x165d;
        public static final int Toolbar_titleTextColor = 0x165e;
        /**
         * By value the android_ entries run textAppearance 0x165f, padding 0x1660, layout_margin
         * 0x1661, minWidth 0x1662, minHeight 0x1663 and text 0x1664. backgroundTint follows at
         * 0x1665 (5733).
         */
        public static final int Tooltip_android_layout_margin = 0x1661;
        public static final int Tooltip_android_minHeight = 0x1663;
        public static final int Tooltip_android_minWidth = 0x1662;
        public static final int Tooltip_android_padding = 0x1660;
        public static final int Tooltip_android_text = 0x1664;
        public static final int Tooltip_android_textAppearance = 0x165f;
        public static final int Tooltip_backgroundTint = 0x1665;
        /**
         * All eleven Transform_ entries are android_ names and take 0x1666–0x1670 (5734–5744). By
         * value they run transformPivotX, transformPivotY, translationX, translationY, scaleX,
         * scaleY, rotation, rotationX, rotationY, translationZ, elevation.
         */
        public static final int Transform_android_elevation = 0x1670;
        public static final int Transform_android_rotation = 0x166c;
        public static final int Transform_android_rotationX = 0x166d;
        public static final int Transform_android_rotationY = 0x166e;
        public static final int Transform_android_scaleX = 0x166a;
        public static final int Transform_android_scaleY = 0x166b;
        public static final int Transform_android_transformPivotX = 0x1666;
        public static final int Transform_android_transformPivotY = 0x1667;
        public static final int Transform_android_translationX = 0x1668;
        public static final int Transform_android_translationY = 0x1669;
        public static final int Transform_android_translationZ = 0x166f;
        /**
         * Transition_ takes 0x1671–0x167b, which is 5745–5755, in source order.
         */
        public static final int Transition_android_id = 0x1671;
        public static final int Transition_autoTransition = 0x1672;
        public static final int Transition_constraintSetEnd = 0x1673;
        public static final int Transition_constraintSetStart = 0x1674;
        public static final int Transition_duration = 0x1675;
        public static final int Transition_layoutDuringTransition = 0x1676;
        public static final int Transition_motionInterpolator = 0x1677;
        public static final int Transition_pathMotionArc = 0x1678;
        public static final int Transition_staggered = 0x1679;
        public static final int Transition_transitionDisable = 0x167a;
        public static final int Transition_transitionFlags = 0x167b;
        /**
         * UnderlinePageIndicator_ takes 0x167c–0x1680 (5756–5760). Its selectedColor at 0x1680 is
         * a different constant from TitlePageIndicator_selectedColor at 0x163e.
         */
        public static final int UnderlinePageIndicator_android_background = 0x167c;
        public static final int UnderlinePageIndicator_fadeDelay = 0x167d;
        public static final int UnderlinePageIndicator_fadeLength = 0x167e;
        public static final int UnderlinePageIndicator_fades = 0x167f;
        public static final int UnderlinePageIndicator_selectedColor = 0x1680;
        /**
         * Variant_ takes 0x1681–0x1685, which is 5761–5765.
         */
        public static final int Variant_constraints = 0x1681;
        public static final int Variant_region_heightLessThan = 0x1682;
        public static final int Variant_region_heightMoreThan = 0x1683;
        public static final int Variant_region_widthLessThan = 0x1684;
        public static final int Variant_region_widthMoreThan = 0x1685;
        /**
         * ViewBackgroundHelper_ takes 0x168b–0x168d and is declared before View_, but View_ holds
         * the lower 0x1686–0x168a. ViewPager2_ (0x168e) and ViewPagerIndicator_ (0x168f–0x1694)
         * continue the count.
         */
        public static final int ViewBackgroundHelper_android_background = 0x168b;
        public static final int ViewBackgroundHelper_backgroundTint = 0x168c;
        public static final int ViewBackgroundHelper_backgroundTintMode = 0x168d;
        public static final int ViewPager2_android_orientation = 0x168e;
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0x168f;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 0x1690;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 0x1691;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0x1692;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 0x1693;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 0x1694;
        /**
         * ViewStubCompat_ holds the highest styleable values here. By value they run android_id
         * 0x1695, android_layout 0x1696 and android_inflatedId 0x1697 (5783).
         */
        public static final int ViewStubCompat_android_id = 0x1695;
        public static final int ViewStubCompat_android_inflatedId = 0x1697;
        public static final int ViewStubCompat_android_layout = 0x1696;
        /**
         * View_ is declared last but numbered 0x1686–0x168a (5766–5770), between Variant_ and
         * ViewBackgroundHelper_. android_theme at 0x1686 sits below android_focusable at 0x1687,
         * and View_theme at 0x168a is separate from View_android_theme.
         */
        public static final int View_android_focusable = 0x1687;
        public static final int View_android_theme = 0x1686;
        public static final int View_paddingEnd = 0x1688;
        public static final int View_paddingStart = 0x1689;
        public static final int View_theme = 0x168a;
    }

    /**
     * The style constants start in hexadecimal at 0xd8f (3471) and end in decimal at 3858. The 388
     * declarations span exactly the 388 integers from 3471 to 3858.
     */
    public static final class style {
        public static final int AlertDialog_AppCompat = 0xd8f;
        public static final int AlertDialog_AppCompat_Light = 0xd90;
        public static final int AndroidThemeColorAccentYellow = 0xd91;
        public static final int Animation_AppCompat_Dialog = 0xd92;
        public static final int Animation_AppCompat_DropDownUp = 0xd93;
        public static final int Animation_AppCompat_Tooltip = 0xd94;
        public static final int Animation_Design_BottomSheetDialog = 0xd95;
        public static final int Animation_MaterialComponents_BottomSheetDialog = 0xd96;
        /**
         * AppBaseTheme is 0xd97 (3479), followed by AppTheme at 0xd98 and AppThemeNotify at 0xd99.
         */
        public static final int AppBaseTheme = 0xd97;
        public static final int AppTheme = 0xd98;
        public static final int AppThemeNotify = 0xd99;
        public static final int Base_AlertDialog_AppCompat = 0xd9a;
        public static final int Base_AlertDialog_AppCompat_Light = 0xd9b;
        public static final int Base_Animation_AppCompat_Dialog = 0xd9c;
        public static final int Base_Animation_AppCompat_DropDownUp = 0xd9d;
        public static final int Base_Animation_AppCompat_Tooltip = 0xd9e;
        public static final int Base_CardView = 0xd9f;
        /**
         * Declared before Base_DialogWindowTitle_AppCompat but holds 0xda1, one above that entry's
         * 0xda0.
         */
        public static final int Base_DialogWindowTitleBackground_AppCompat = 0xda1;
        public static final int Base_DialogWindowTitle_AppCompat = 0xda0;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 0xda2;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 0xda3;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 0xda4;
        /**
         * The Base_TextAppearance_ run spans 0xda5 (3493) to 0xdd8 (3544) in source order.
         */
        public static final int Base_TextAppearance_AppCompat = 0xda5;
        public static final int Base_TextAppearance_AppCompat_Body1 = 0xda6;
        public static final int Base_TextAppearance_AppCompat_Body2 = 0xda7;
        public static final int Base_TextAppearance_AppCompat_Button = 0xda8;
        public static final int Base_TextAppearance_AppCompat_Caption = 0xda9;
        public static final int Base_TextAppearance_AppCompat_Display1 = 0xdaa;
        public static final int Base_TextAppearance_AppCompat_Display2 = 0xdab;
        public static final int Base_TextAppearance_AppCompat_Display3 = 0xdac;
        public static final int Base_TextAppearance_AppCompat_Display4 = 0xdad;
        public static final int Base_TextAppearance_AppCompat_Headline = 0xdae;
        public static final int Base_TextAppearance_AppCompat_Inverse = 0xdaf;
        public static final int Base_TextAppearance_AppCompat_Large = 0xdb0;
        public static final int Base_TextAppearance_AppCompat_Large_Inverse = 0xdb1;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0xdb2;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0xdb3;
        public static final int Base_TextAppearance_AppCompat_Medium = 0xdb4;
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 0xdb5;
        public static final int Base_TextAppearance_AppCompat_Menu = 0xdb6;
        public static final int Base_TextAppearance_AppCompat_SearchResult = 0xdb7;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 0xdb8;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 0xdb9;
        public static final int Base_TextAppearance_AppCompat_Small = 0xdba;
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = 0xdbb;
        public static final int Base_TextAppearance_AppCompat_Subhead = 0xdbc;
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 0xdbd;
        public static final int Base_TextAppearance_AppCompat_Title = 0xdbe;
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = 0xdbf;
        public static final int Base_TextAppearance_AppCompat_Tooltip = 0xdc0;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 0xdc1;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0xdc2;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0xdc3;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 0xdc4;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0xdc5;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0xdc6;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 0xdc7;
        public static final int Base_TextAppearance_AppCompat_Widget_Button = 0xdc8;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 0xdc9;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 0xdca;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 0xdcb;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 0xdcc;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 0xdcd;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 0xdce;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 0xdcf;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 0xdd0;
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 0xdd1;
        public static final int Base_TextAppearance_MaterialComponents_Badge = 0xdd2;
        public static final int Base_TextAppearance_MaterialComponents_Button = 0xdd3;
        public static final int Base_TextAppearance_MaterialComponents_Headline6 = 0xdd4;
        public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = 0xdd5;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0xdd6;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0xdd7;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 0xdd8;
        /**
         * Base_ThemeOverlay_ entries take 0xdfa–0xe05 (3578–3589). They are declared ahead of
         * Base_Theme_ but numbered after that group, which runs from 0xdd9 (3545) to 3577.
         */
        public static final int Base_ThemeOverlay_AppCompat = 0xdfa;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 0xdfb;
        public static final int Base_ThemeOverlay_AppCompat_Dark = 0xdfc;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 0xdfd;
        public static final int Base_ThemeOverlay_AppCompat_Dialog = 0xdfe;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 0xdff;
        public static final int Base_ThemeOverlay_AppCompat_Light = 0xe00;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 0xe01;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 0xe02;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 0xe03;
        public static final int Base_ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 0xe04;
        public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 0xe05;
        public static final int Base_Theme_AppCompat = 0xdd9;
        public static final int Base_Theme_AppCompat_CompactMenu = 0xdda;
        public static final int Base_Theme_AppCompat_Dialog = 0xddb;
        /**
         * DialogWhenLarge is 0xddf (3551). It is declared before the Dialog_ variants yet sits
         * above Dialog_Alert 0xddc, Dialog_FixedSize 0xddd and Dialog_MinWidth 0xdde.
         */
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 0xddf;
        public static final int Base_Theme_AppCompat_Dialog_Alert = 0xddc;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 0xddd;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 0xdde;
        public static final int Base_Theme_AppCompat_Light = 0xde0;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 0xde1;
        public static final int Base_Theme_AppCompat_Light_Dialog = 0xde2;
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 0xde6;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 0xde3;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 0xde4;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 0xde5;
        public static final int Base_Theme_MaterialComponents = 0xde7;
        public static final int Base_Theme_MaterialComponents_Bridge = 0xde8;
        public static final int Base_Theme_MaterialComponents_CompactMenu = 0xde9;
        public static final int Base_Theme_MaterialComponents_Dialog = 0xdea;
        public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 0xdef;
        public static final int Base_Theme_MaterialComponents_Dialog_Alert = 0xdeb;
        public static final int Base_Theme_MaterialComponents_Dialog_Bridge = 0xdec;
        /**
         * The initializers switch back to decimal here. 0xdec is 13×256 + 14×16 + 12 = 3564, so
         * 3565 is the next integer. The later DialogWhenLarge at 0xdef (3567) and Light at 3568
         * show the count neither skips nor repeats.
         */
        public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 3565;
        public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 3566;
        public static final int Base_Theme_MaterialComponents_Light = 3568;
        public static final int Base_Theme_MaterialComponents_Light_Bridge = 3569;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 3570;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 3571;
        public static final int Base_Theme_MaterialComponents_Light_Dialog = 3572;
        /**
         * Light_DialogWhenLarge is 3577, the top of the Light group (3568–3577), and sits again
         * above its Dialog_ variants at 3573–3576.
         */
        public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 3577;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 3573;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge = 3574;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 3575;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 3576;
        /**
         * Base_V14_ThemeOverlay_ takes 3599–3602 and is declared before Base_V14_Theme_, whose
         * values run 3590–3598.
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
         * Base_V21_ThemeOverlay_ takes 3611–3612, above the Base_V21_Theme_ run at 3603–3610 that
         * follows it in the source.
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
        /**
         * The V22, V23, V26 and V28 bases take 3613–3614, 3615–3616, 3617–3619 and 3620–3621 in
         * turn.
         */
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
         * Declared before Base_V7_Theme_ (3622–3625) but holds 3626. The Base_V7_Widget_ entries
         * continue with 3627–3629.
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
         * ButtonBar (3647) and ButtonBar_AlertDialog (3648) are declared before the Button_
         * variants at 3642–3646 but numbered after them.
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
        /**
         * Base_Widget_Design_TabLayout is 3688. Base_Widget_MaterialComponents_ then takes
         * 3689–3701.
         */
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
         * style.CardView is 3702, while styleable.CardView_android_minWidth is 4502. A shared
         * leading word across two nested classes does not relate their values.
         */
        public static final int CardView = 3702;
        public static final int CardView_Dark = 3703;
        public static final int CardView_Light = 3704;
        /**
         * CustomTabPageIndicator is 3705 and EmptyTheme is 3706.
         */
        public static final int CustomTabPageIndicator = 3705;
        public static final int EmptyTheme = 3706;
        /**
         * Ten MaterialAlertDialog_MaterialComponents entries take 3707 through 3716.
         */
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
        /**
         * MyTabPageIndicator_Text is 3717. The fourteen Platform_ entries follow at 3718–3731.
         */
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
        /**
         * QwatchView entries take 3732–3735. RangeBarTheme, at 3736, is a style value separate
         * from the styleable.RangeBar_ entries at 5426–5445.
         */
        public static final int QwatchViewBaseTheme = 3732;
        public static final int QwatchViewDialogActivityTheme = 3733;
        public static final int QwatchViewStartUp = 3734;
        public static final int QwatchViewTheme = 3735;
        public static final int RangeBarTheme = 3736;
        /**
         * RtlOverlay_ spans 3737–3751. The declared-later SearchView_MagIcon holds 3751, above
         * Search_DropDown_ at 3746–3750.
         */
        public static final int RtlOverlay_DialogWindowTitle_AppCompat = 3737;
        public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 3738;
        public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 3739;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 3740;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 3741;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 3742;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 3743;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 3744;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 3745;
        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 3751;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 3746;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 3747;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 3748;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 3749;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 3750;
        /**
         * RtlUnderlay_ takes 3752–3753.
         */
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 3752;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 3753;
        /**
         * ShapeAppearance_MaterialComponents_ takes 3754–3759, and ShapeAppearanceOverlay entries
         * follow at 3760–3774.
         */
        public static final int ShapeAppearance_MaterialComponents = 3754;
        public static final int ShapeAppearance_MaterialComponents_LargeComponent = 3755;
        public static final int ShapeAppearance_MaterialComponents_MediumComponent = 3756;
        public static final int ShapeAppearance_MaterialComponents_SmallComponent = 3757;
        public static final int ShapeAppearance_MaterialComponents_Test = 3758;
        public static final int ShapeAppearance_MaterialComponents_Tooltip = 3759;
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
        /**
         * Spacer is 3775. The Test_ entries follow at 3776–3780, then TestStyle and TestTheme
         * entries at 3781–3786.
         */
        public static final int Spacer = 3775;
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
         * The TextAppearance_AppCompat run spans 3787 to 3834 in source order.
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
         * Ten TextAppearance_Compat_Notification entries take 3835 through 3844.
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
        /**
         * TextAppearance_Design_ takes 3845–3855.
         */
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
        /**
         * The MaterialComponents entries close the class: Badge is 3856, Body1 3857 and Body2
         * 3858.
         */
        public static final int TextAppearance_MaterialComponents_Badge = 3856;
        public static final int TextAppearance_MaterialComponents_Body1 = 3857;
        public static final int TextAppearance_MaterialComponents_Body2 = 3858;
    }

    /**
     * The drawable constants are the lowest block here. There are 234 declarations, mostly
     * alphabetical, taking 1740 through 1973 in source order.
     */
    public static final class drawable {
        public static final int abc_ab_share_pack_mtrl_alpha = 1740;
        public static final int abc_action_bar_item_background_material = 1741;
        public static final int abc_btn_borderless_material = 1742;
        public static final int abc_btn_check_material = 1743;
        public static final int abc_btn_check_material_anim = 1744;
        /**
         * The 000 and 015 in these names are part of the names only. The constants are simply 1745
         * and 1746, consecutive like their neighbours.
         */
        public static final int abc_btn_check_to_on_mtrl_000 = 1745;
        public static final int abc_btn_check_to_on_mtrl_015 = 1746;
        public static final int abc_btn_colored_material = 1747;
        public static final int abc_btn_default_mtrl_shape = 1748;
        public static final int abc_btn_radio_material = 1749;
        public static final int abc_btn_radio_material_anim = 1750;
        public static final int abc_btn_radio_to_on_mtrl_000 = 1751;
        public static final int abc_btn_radio_to_on_mtrl_015 = 1752;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 1753;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 1754;
        public static final int abc_cab_background_internal_bg = 1755;
        public static final int abc_cab_background_top_material = 1756;
        public static final int abc_cab_background_top_mtrl_alpha = 1757;
        public static final int abc_control_background_material = 1758;
        public static final int abc_dialog_material_background = 1759;
        public static final int abc_edit_text_material = 1760;
        public static final int abc_ic_ab_back_material = 1761;
        public static final int abc_ic_arrow_drop_right_black_24dp = 1762;
        public static final int abc_ic_clear_material = 1763;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 1764;
        public static final int abc_ic_go_search_api_material = 1765;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 1766;
        public static final int abc_ic_menu_cut_mtrl_alpha = 1767;
        public static final int abc_ic_menu_overflow_material = 1768;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 1769;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 1770;
        public static final int abc_ic_menu_share_mtrl_alpha = 1771;
        public static final int abc_ic_search_api_material = 1772;
        public static final int abc_ic_star_black_16dp = 1773;
        public static final int abc_ic_star_black_36dp = 1774;
        public static final int abc_ic_star_black_48dp = 1775;
        public static final int abc_ic_star_half_black_16dp = 1776;
        public static final int abc_ic_star_half_black_36dp = 1777;
        public static final int abc_ic_star_half_black_48dp = 1778;
        public static final int abc_ic_voice_search_api_material = 1779;
        public static final int abc_item_background_holo_dark = 1780;
        public static final int abc_item_background_holo_light = 1781;
        public static final int abc_list_divider_material = 1782;
        public static final int abc_list_divider_mtrl_alpha = 1783;
        public static final int abc_list_focused_holo = 1784;
        public static final int abc_list_longpressed_holo = 1785;
        public static final int abc_list_pressed_holo_dark = 1786;
        public static final int abc_list_pressed_holo_light = 1787;
        public static final int abc_list_selector_background_transition_holo_dark = 1788;
        public static final int abc_list_selector_background_transition_holo_light = 1789;
        public static final int abc_list_selector_disabled_holo_dark = 1790;
        public static final int abc_list_selector_disabled_holo_light = 1791;
        public static final int abc_list_selector_holo_dark = 1792;
        public static final int abc_list_selector_holo_light = 1793;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 1794;
        public static final int abc_popup_background_mtrl_mult = 1795;
        public static final int abc_ratingbar_indicator_material = 1796;
        public static final int abc_ratingbar_material = 1797;
        public static final int abc_ratingbar_small_material = 1798;
        public static final int abc_scrubber_control_off_mtrl_alpha = 1799;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 1800;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 1801;
        public static final int abc_scrubber_primary_mtrl_alpha = 1802;
        public static final int abc_scrubber_track_mtrl_alpha = 1803;
        public static final int abc_seekbar_thumb_material = 1804;
        public static final int abc_seekbar_tick_mark_material = 1805;
        public static final int abc_seekbar_track_material = 1806;
        public static final int abc_spinner_mtrl_am_alpha = 1807;
        public static final int abc_spinner_textfield_background_material = 1808;
        public static final int abc_switch_thumb_material = 1809;
        public static final int abc_switch_track_mtrl_alpha = 1810;
        public static final int abc_tab_indicator_material = 1811;
        public static final int abc_tab_indicator_mtrl_alpha = 1812;
        public static final int abc_text_cursor_material = 1813;
        public static final int abc_text_select_handle_left_mtrl_dark = 1814;
        public static final int abc_text_select_handle_left_mtrl_light = 1815;
        public static final int abc_text_select_handle_middle_mtrl_dark = 1816;
        public static final int abc_text_select_handle_middle_mtrl_light = 1817;
        public static final int abc_text_select_handle_right_mtrl_dark = 1818;
        public static final int abc_text_select_handle_right_mtrl_light = 1819;
        public static final int abc_textfield_activated_mtrl_alpha = 1820;
        public static final int abc_textfield_default_mtrl_alpha = 1821;
        public static final int abc_textfield_search_activated_mtrl_alpha = 1822;
        public static final int abc_textfield_search_default_mtrl_alpha = 1823;
        public static final int abc_textfield_search_material = 1824;
        public static final int abc_vector_test = 1825;
        public static final int avd_hide_password = 1826;
        public static final int avd_show_password = 1827;
        public static final int background_setting = 1828;
        public static final int bar = 1829;
        public static final int btn_checkbox_checked_mtrl = 1830;
        public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 1831;
        public static final int btn_checkbox_unchecked_mtrl = 1832;
        public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 1833;
        public static final int btn_date = 1834;
        public static final int btn_live = 1835;
        public static final int btn_radio_off_mtrl = 1836;
        public static final int btn_radio_off_to_on_mtrl_animation = 1837;
        public static final int btn_radio_on_mtrl = 1838;
        public static final int btn_radio_on_to_off_mtrl_animation = 1839;
        public static final int camera_item_disable = 1840;
        public static final int camlist_drag = 1841;
        public static final int camlist_empty = 1842;
        public static final int camlist_next = 1843;
        public static final int camsetting_btn = 1844;
        public static final int common_full_open_on_phone = 1845;
        /**
         * Eighteen common_google_signin_btn_ entries take 1846 through 1863.
         */
        public static final int common_google_signin_btn_icon_dark = 1846;
        public static final int common_google_signin_btn_icon_dark_focused = 1847;
        public static final int common_google_signin_btn_icon_dark_normal = 1848;
        public static final int common_google_signin_btn_icon_dark_normal_background = 1849;
        public static final int common_google_signin_btn_icon_disabled = 1850;
        public static final int common_google_signin_btn_icon_light = 1851;
        public static final int common_google_signin_btn_icon_light_focused = 1852;
        public static final int common_google_signin_btn_icon_light_normal = 1853;
        public static final int common_google_signin_btn_icon_light_normal_background = 1854;
        public static final int common_google_signin_btn_text_dark = 1855;
        public static final int common_google_signin_btn_text_dark_focused = 1856;
        public static final int common_google_signin_btn_text_dark_normal = 1857;
        public static final int common_google_signin_btn_text_dark_normal_background = 1858;
        public static final int common_google_signin_btn_text_disabled = 1859;
        public static final int common_google_signin_btn_text_light = 1860;
        public static final int common_google_signin_btn_text_light_focused = 1861;
        public static final int common_google_signin_btn_text_light_normal = 1862;
        public static final int common_google_signin_btn_text_light_normal_background = 1863;
        public static final int custom_spinner = 1864;
        public static final int delete = 1865;
        public static final int design_fab_background = 1866;
        public static final int design_ic_visibility = 1867;
        public static final int design_ic_visibility_off = 1868;
        public static final int design_password_eye = 1869;
        public static final int design_snackbar_background = 1870;
        public static final int dropshadow = 1871;
        public static final int eraser = 1872;
        public static final int googleg_disabled_color_18 = 1873;
        public static final int googleg_standard_color_18 = 1874;
        public static final int grad_view_left = 1875;
        public static final int grad_view_right = 1876;
        public static final int guidance_image = 1877;
        public static final int ic_action_warning = 1878;
        public static final int ic_add = 1879;
        public static final int ic_back = 1880;
        public static final int ic_cam_delete = 1881;
        public static final int ic_camera = 1882;
        public static final int ic_clock_black_24dp = 1883;
        public static final int ic_done = 1884;
        public static final int ic_dropdown = 1885;
        public static final int ic_dropdown_pressed = 1886;
        public static final int ic_help_outline = 1887;
        public static final int ic_info_outline = 1888;
        public static final int ic_keyboard_black_24dp = 1889;
        public static final int ic_launch = 1890;
        public static final int ic_launcher = 1891;
        public static final int ic_launcher_background = 1892;
        public static final int ic_launcher_foreground = 1893;
        public static final int ic_menu_help = 1894;
        public static final int ic_mtrl_checked_circle = 1895;
        public static final int ic_mtrl_chip_checked_black = 1896;
        public static final int ic_mtrl_chip_checked_circle = 1897;
        public static final int ic_mtrl_chip_close_circle = 1898;
        public static final int ic_navigate_next = 1899;
        public static final int ic_next = 1900;
        public static final int ic_notify = 1901;
        public static final int ic_push = 1902;
        public static final int ic_refresh = 1903;
        public static final int ic_settings = 1904;
        public static final int ic_share = 1905;
        public static final int ic_sort = 1906;
        public static final int icon = 1907;
        public static final int listview_divider = 1908;
        /**
         * The livectrlbtn_ entries take 1909 through 1918 in source order.
         */
        public static final int livectrlbtn_pan_ctrl = 1909;
        public static final int livectrlbtn_pan_panctrl = 1910;
        public static final int livectrlbtn_rec_mode = 1911;
        public static final int livectrlbtn_rec_mode2 = 1912;
        public static final int livectrlbtn_rec_rec = 1913;
        public static final int livectrlbtn_rec_rec_r = 1914;
        public static final int livectrlbtn_rec_rec_rg = 1915;
        public static final int livectrlbtn_rec_rec_rr = 1916;
        public static final int livectrlbtn_speaker = 1917;
        public static final int livectrlbtn_text_color = 1918;
        public static final int livectrlmenu_item = 1919;
        public static final int material_cursor_drawable = 1920;
        public static final int material_ic_calendar_black_24dp = 1921;
        public static final int material_ic_clear_black_24dp = 1922;
        public static final int material_ic_edit_black_24dp = 1923;
        public static final int material_ic_keyboard_arrow_left_black_24dp = 1924;
        public static final int material_ic_keyboard_arrow_next_black_24dp = 1925;
        public static final int material_ic_keyboard_arrow_previous_black_24dp = 1926;
        public static final int material_ic_keyboard_arrow_right_black_24dp = 1927;
        public static final int material_ic_menu_arrow_down_black_24dp = 1928;
        public static final int material_ic_menu_arrow_up_black_24dp = 1929;
        public static final int micbutton = 1930;
        public static final int micbutton_w = 1931;
        public static final int mtrl_dialog_background = 1932;
        public static final int mtrl_dropdown_arrow = 1933;
        public static final int mtrl_ic_arrow_drop_down = 1934;
        public static final int mtrl_ic_arrow_drop_up = 1935;
        public static final int mtrl_ic_cancel = 1936;
        public static final int mtrl_ic_error = 1937;
        public static final int mtrl_navigation_bar_item_background = 1938;
        public static final int mtrl_popupmenu_background = 1939;
        public static final int mtrl_popupmenu_background_dark = 1940;
        public static final int mtrl_tabs_default_indicator = 1941;
        public static final int navigation_empty_icon = 1942;
        public static final int notification_action_background = 1943;
        public static final int notification_bg = 1944;
        public static final int notification_bg_low = 1945;
        public static final int notification_bg_low_normal = 1946;
        public static final int notification_bg_low_pressed = 1947;
        public static final int notification_bg_normal = 1948;
        public static final int notification_bg_normal_pressed = 1949;
        public static final int notification_icon_background = 1950;
        public static final int notification_template_icon_bg = 1951;
        public static final int notification_template_icon_low_bg = 1952;
        public static final int notification_tile_bg = 1953;
        public static final int notify_panel_notification_icon_bg = 1954;
        public static final int pencil = 1955;
        public static final int push_webview_dialog_button = 1956;
        public static final int qr_rev1 = 1957;
        public static final int qrconnect_logo = 1958;
        public static final int rotate = 1959;
        public static final int roundrect = 1960;
        public static final int simple_graph_backgound = 1961;
        public static final int test_custom_background = 1962;
        public static final int thumb_loading = 1963;
        public static final int tooltip_frame_dark = 1964;
        public static final int tooltip_frame_light = 1965;
        public static final int translucent = 1966;
        /**
         * The vpi__ names close the class at 1967–1973, and vpi__tab_unselected_pressed_holo at
         * 1973 is the highest drawable value.
         */
        public static final int vpi__tab_indicator = 1967;
        public static final int vpi__tab_selected_focused_holo = 1968;
        public static final int vpi__tab_selected_holo = 1969;
        public static final int vpi__tab_selected_pressed_holo = 1970;
        public static final int vpi__tab_unselected_focused_holo = 1971;
        public static final int vpi__tab_unselected_holo = 1972;
        public static final int vpi__tab_unselected_pressed_holo = 1973;
    }

    /**
     * The id constants take 2500 through 2713, 214 declarations in source order. They run
     * alphabetically from scroll to zoom_layout.
     */
    public static final class id {
        public static final int scroll = 2500;
        public static final int scrollIndicatorDown = 2501;
        public static final int scrollIndicatorUp = 2502;
        public static final int scrollView = 2503;
        /**
         * The trailing digit is part of the name: scrollView1 is 2504, one past scrollView at
         * 2503.
         */
        public static final int scrollView1 = 2504;
        public static final int scrollable = 2505;
        public static final int search_badge = 2506;
        public static final int search_bar = 2507;
        public static final int search_button = 2508;
        public static final int search_close_btn = 2509;
        public static final int search_edit_frame = 2510;
        public static final int search_go_btn = 2511;
        public static final int search_mag_icon = 2512;
        public static final int search_plate = 2513;
        public static final int search_src_text = 2514;
        public static final int search_voice_btn = 2515;
        public static final int seekBar1 = 2516;
        public static final int select_dialog_listview = 2517;
        public static final int selected = 2518;
        public static final int selected_humid = 2519;
        public static final int selected_temp = 2520;
        public static final int selection_type = 2521;
        public static final int sensor_chart = 2522;
        public static final int sensor_chart_list = 2523;
        public static final int sensor_date = 2524;
        public static final int sensor_layout = 2525;
        public static final int sensor_now = 2526;
        public static final int sensor_status = 2527;
        public static final int shortcut = 2528;
        public static final int showCustom = 2529;
        public static final int showHome = 2530;
        public static final int showTitle = 2531;
        public static final int shutter = 2532;
        /**
         * sidebtn_ entries take 2533–2542, sidelayout_ 2543–2544 and sidetxt_ 2545–2546.
         */
        public static final int sidebtn_back = 2533;
        public static final int sidebtn_check_network = 2534;
        public static final int sidebtn_clear_cache = 2535;
        public static final int sidebtn_debug = 2536;
        public static final int sidebtn_info = 2537;
        public static final int sidebtn_license = 2538;
        public static final int sidebtn_manual = 2539;
        public static final int sidebtn_policy = 2540;
        public static final int sidebtn_support = 2541;
        public static final int sidebtn_terms = 2542;
        public static final int sidelayout_optinout = 2543;
        public static final int sidelayout_version = 2544;
        public static final int sidetxt_optinout = 2545;
        public static final int sidetxt_version = 2546;
        public static final int sin = 2547;
        public static final int skipCollapsed = 2548;
        public static final int sleep_checkBox = 2549;
        public static final int slide = 2550;
        public static final int snackbar_action = 2551;
        public static final int snackbar_text = 2552;
        public static final int snap = 2553;
        public static final int snapMargins = 2554;
        public static final int sound_chart = 2555;
        public static final int spacer = 2556;
        public static final int speaker_notify = 2557;
        public static final int spline = 2558;
        public static final int split_action_bar = 2559;
        public static final int spread = 2560;
        public static final int spread_inside = 2561;
        public static final int square = 2562;
        public static final int src_atop = 2563;
        public static final int src_in = 2564;
        public static final int src_over = 2565;
        public static final int standard = 2566;
        public static final int start = 2567;
        public static final int startHorizontal = 2568;
        public static final int startToEnd = 2569;
        public static final int startVertical = 2570;
        public static final int staticLayout = 2571;
        public static final int staticPostLayout = 2572;
        public static final int status_bar_latest_event_content = 2573;
        public static final int stop = 2574;
        public static final int stretch = 2575;
        public static final int string_pls_input_mac = 2576;
        public static final int submenuarrow = 2577;
        public static final int submit_area = 2578;
        public static final int sw_notify = 2579;
        public static final int sw_push_attention = 2580;
        public static final int sw_push_enabled = 2581;
        public static final int swipe_refresh = 2582;
        public static final int swiperefresh = 2583;
        public static final int tabMode = 2584;
        /**
         * Thirteen tag_ entries take 2585 through 2597.
         */
        public static final int tag_accessibility_actions = 2585;
        public static final int tag_accessibility_clickable_spans = 2586;
        public static final int tag_accessibility_heading = 2587;
        public static final int tag_accessibility_pane_title = 2588;
        public static final int tag_on_apply_window_listener = 2589;
        public static final int tag_on_receive_content_listener = 2590;
        public static final int tag_on_receive_content_mime_types = 2591;
        public static final int tag_screen_reader_focusable = 2592;
        public static final int tag_state_description = 2593;
        public static final int tag_transition_group = 2594;
        public static final int tag_unhandled_key_event_manager = 2595;
        public static final int tag_unhandled_key_listeners = 2596;
        public static final int tag_window_insets_animation_callback = 2597;
        public static final int target_model = 2598;
        public static final int temp_chart = 2599;
        public static final int temp_footer = 2600;
        public static final int temp_header = 2601;
        public static final int temp_line = 2602;
        public static final int test_checkbox_android_button_tint = 2603;
        public static final int test_checkbox_app_button_tint = 2604;
        public static final int test_radiobutton_android_button_tint = 2605;
        public static final int test_radiobutton_app_button_tint = 2606;
        public static final int text = 2607;
        public static final int text2 = 2608;
        public static final int textEnd = 2609;
        public static final int textLicense = 2610;
        public static final int textSpacerNoButtons = 2611;
        public static final int textSpacerNoTitle = 2612;
        public static final int textStart = 2613;
        public static final int textTop = 2614;
        public static final int textVersionNum = 2615;
        public static final int textView1 = 2616;
        /**
         * The names sort as text, so textView10 falls between textView1 (2616) and textView2
         * (2618) and takes 2617. The number in a name does not predict its value.
         */
        public static final int textView10 = 2617;
        public static final int textView2 = 2618;
        public static final int textView3 = 2619;
        public static final int textView4 = 2620;
        public static final int textView5 = 2621;
        public static final int textView6 = 2622;
        public static final int textView7 = 2623;
        public static final int textView8 = 2624;
        public static final int textView9 = 2625;
        public static final int textView_TimeMax = 2626;
        public static final int textView_TimeNow = 2627;
        public static final int textView_center = 2628;
        public static final int textView_left = 2629;
        public static final int textView_right = 2630;
        public static final int text_encryption = 2631;
        public static final int text_input_end_icon = 2632;
        public static final int text_input_error_icon = 2633;
        public static final int text_input_start_icon = 2634;
        public static final int text_pass_phrase = 2635;
        public static final int text_ssid = 2636;
        public static final int textbtnAddQR = 2637;
        public static final int textbtnBackApp = 2638;
        public static final int textbtnEditAccount = 2639;
        public static final int textbtnLicense = 2640;
        public static final int textbtnSupport = 2641;
        public static final int textbtnVersion = 2642;
        public static final int textbtnViewManual = 2643;
        public static final int textinput_counter = 2644;
        public static final int textinput_error = 2645;
        public static final int textinput_helper_text = 2646;
        public static final int textinput_placeholder = 2647;
        public static final int textinput_prefix_text = 2648;
        public static final int textinput_suffix_text = 2649;
        public static final int texture = 2650;
        public static final int thumb_progress = 2651;
        public static final int thumbnail_list = 2652;
        public static final int time = 2653;
        public static final int time_chart = 2654;
        public static final int title = 2655;
        public static final int titleDividerNoCustom = 2656;
        public static final int title_template = 2657;
        public static final int toggle = 2658;
        public static final int top = 2659;
        public static final int topPanel = 2660;
        /**
         * The touchBtn entries take 2661 through 2671.
         */
        public static final int touchBtnLibNAS = 2661;
        public static final int touchBtnLibSD = 2662;
        public static final int touchBtnModeIR = 2663;
        public static final int touchBtnModePanReverse = 2664;
        public static final int touchBtnModePatrol = 2665;
        public static final int touchBtnModePrivacy = 2666;
        public static final int touchBtnPanCtrl = 2667;
        public static final int touchBtnPanPre1 = 2668;
        public static final int touchBtnPanPre2 = 2669;
        public static final int touchBtnPanPre3 = 2670;
        public static final int touchBtnPanPre4 = 2671;
        public static final int touch_outside = 2672;
        public static final int transitionToEnd = 2673;
        public static final int transitionToStart = 2674;
        public static final int transition_current_scene = 2675;
        public static final int transition_layout_save = 2676;
        public static final int transition_position = 2677;
        public static final int transition_scene_layoutid_cache = 2678;
        public static final int transition_transform = 2679;
        public static final int triangle = 2680;
        /**
         * tvUrl at 2684 precedes tv_list at 2685, following the source order.
         */
        public static final int tvBitRate = 2681;
        public static final int tvFPS = 2682;
        public static final int tvPin = 2683;
        public static final int tvUrl = 2684;
        public static final int tv_list = 2685;
        public static final int txt_add_with_mac = 2686;
        public static final int txt_setting = 2687;
        public static final int unchecked = 2688;
        public static final int underline = 2689;
        public static final int uniform = 2690;
        public static final int unlabeled = 2691;
        public static final int up = 2692;
        public static final int useLogo = 2693;
        public static final int vertical = 2694;
        public static final int view1 = 2695;
        public static final int view_offset_helper = 2696;
        public static final int view_pager = 2697;
        public static final int view_tree_lifecycle_owner = 2698;
        public static final int visible = 2699;
        /**
         * webView is 2700 and webView1 is 2701.
         */
        public static final int webView = 2700;
        public static final int webView1 = 2701;
        public static final int webViewImage = 2702;
        public static final int webViewLicense = 2703;
        public static final int webloadprogressBar = 2704;
        public static final int wide = 2705;
        public static final int wifi_webView = 2706;
        public static final int withText = 2707;
        public static final int withinBounds = 2708;
        public static final int wizard = 2709;
        public static final int wrap = 2710;
        public static final int wrap_content = 2711;
        public static final int zero_corner_chip = 2712;
        /**
         * zoom_layout, at 2713, is the last and highest id value here.
         */
        public static final int zoom_layout = 2713;
    }
}
