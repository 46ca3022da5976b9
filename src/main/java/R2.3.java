/**
 * Every field below is a public static final int with a literal initializer, so each one is a
 * constant expression. That lets it serve as a switch case label or an annotation element value,
 * which a non-final field could not. It also means javac copies the number into every class that
 * reads it. If you edit a value here, callers compiled earlier keep the old number until they are
 * recompiled too.
 */
public final class R2 {

    /**
     * Each value in this holder is distinct, in the range 5200 to 5562. Two equal values would
     * make the code ambiguous wherever both are compared, and two equal case labels in one switch
     * do not compile. Declarations run in character-code order of the full name, where uppercase
     * letters sort before the underscore. The numbers follow a different order, so look up the
     * value itself and never infer it from a field's position.
     */
    public static final class styleable {

        /**
         * These two entries are declared weight first, but width holds the lower number, 5210, and
         * weight holds 5212.
         */
        public static final int LinearLayoutCompat_Layout_android_layout_weight = 5212;
        public static final int LinearLayoutCompat_Layout_android_layout_width = 5210;
        /**
         * In every group here, the android_-prefixed entries take the lowest numbers, and the
         * group's other entries follow. For example, gravity is 5200, orientation 5201 and
         * weightSum 5204, then divider 5205 through showDividers 5208.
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
        public static final int LinearProgressIndicator_indeterminateAnimationType = 5213;
        public static final int LinearProgressIndicator_indicatorDirectionLinear = 5214;
        public static final int ListPopupWindow_android_dropDownHorizontalOffset = 5215;
        public static final int ListPopupWindow_android_dropDownVerticalOffset = 5216;
        public static final int LoadingImageView_circleCrop = 5217;
        public static final int LoadingImageView_imageAspectRatio = 5218;
        public static final int LoadingImageView_imageAspectRatioAdjust = 5219;
        /**
         * These are declared above the MaterialAlertDialog_ entries because 'T' sorts before '_'.
         * Their numbers, 5224 to 5228, still come after that group's 5220 to 5223.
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
        public static final int MaterialAutoCompleteTextView_android_inputType = 5229;
        /**
         * This group is declared after MaterialButton_, but its numbers follow MaterialButton's
         * range of 5230 to 5250. The shorter group name is numbered first: 5251 to 5253 here.
         */
        public static final int MaterialButtonToggleGroup_checkedButton = 5251;
        public static final int MaterialButtonToggleGroup_selectionRequired = 5252;
        public static final int MaterialButtonToggleGroup_singleSelection = 5253;
        /**
         * Among MaterialButton's android_ entries, background is 5230, then insetLeft, insetRight,
         * insetTop and insetBottom take 5231 to 5234, and checkable takes 5235. This is not the
         * declaration order.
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
         * The item entries are declared first, but they take 5264 to 5273, after
         * MaterialCalendar_'s 5254 to 5263.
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
        public static final int MaterialCardView_android_checkable = 5274;
        public static final int MaterialCardView_cardForegroundColor = 5275;
        public static final int MaterialCardView_checkedIcon = 5276;
        public static final int MaterialCardView_checkedIconMargin = 5277;
        public static final int MaterialCardView_checkedIconSize = 5278;
        public static final int MaterialCardView_checkedIconTint = 5279;
        /**
         * Attribute names such as rippleColor, strokeColor, shapeAppearance and elevation recur
         * across groups with different numbers. Only the full field name, group prefix included,
         * selects the right value. For example, MaterialButton_rippleColor is 5246 and
         * MaterialCardView_rippleColor is 5280.
         */
        public static final int MaterialCardView_rippleColor = 5280;
        public static final int MaterialCardView_shapeAppearance = 5281;
        public static final int MaterialCardView_shapeAppearanceOverlay = 5282;
        public static final int MaterialCardView_state_dragged = 5283;
        public static final int MaterialCardView_strokeColor = 5284;
        public static final int MaterialCardView_strokeWidth = 5285;
        public static final int MaterialCheckBox_buttonTint = 5286;
        public static final int MaterialCheckBox_useMaterialThemeColors = 5287;
        public static final int MaterialRadioButton_buttonTint = 5288;
        public static final int MaterialRadioButton_useMaterialThemeColors = 5289;
        public static final int MaterialShape_shapeAppearance = 5290;
        public static final int MaterialShape_shapeAppearanceOverlay = 5291;
        public static final int MaterialTextAppearance_android_letterSpacing = 5292;
        public static final int MaterialTextAppearance_android_lineHeight = 5293;
        public static final int MaterialTextAppearance_lineHeight = 5294;
        public static final int MaterialTextView_android_lineHeight = 5296;
        public static final int MaterialTextView_android_textAppearance = 5295;
        public static final int MaterialTextView_lineHeight = 5297;
        public static final int MaterialTimePicker_clockIcon = 5298;
        public static final int MaterialTimePicker_keyboardIcon = 5299;
        public static final int MaterialToolbar_navigationIconTint = 5300;
        public static final int MaterialToolbar_subtitleCentered = 5301;
        public static final int MaterialToolbar_titleCentered = 5302;
        /**
         * MenuGroup's numbers do not follow name order. For example, enabled is 5303, id is 5304
         * and visible is 5305, while checkableBehavior, declared first, is the highest at 5308.
         */
        public static final int MenuGroup_android_checkableBehavior = 5308;
        public static final int MenuGroup_android_enabled = 5303;
        public static final int MenuGroup_android_id = 5304;
        public static final int MenuGroup_android_menuCategory = 5306;
        public static final int MenuGroup_android_orderInCategory = 5307;
        public static final int MenuGroup_android_visible = 5305;
        public static final int MenuItem_actionLayout = 5322;
        public static final int MenuItem_actionProviderClass = 5323;
        public static final int MenuItem_actionViewClass = 5324;
        public static final int MenuItem_alphabeticModifiers = 5325;
        public static final int MenuItem_android_alphabeticShortcut = 5318;
        public static final int MenuItem_android_checkable = 5320;
        public static final int MenuItem_android_checked = 5312;
        public static final int MenuItem_android_enabled = 5310;
        /**
         * Within MenuItem, icon holds the group's lowest number, 5309, although several android_
         * entries are declared before it. The non-android entries start at actionLayout, 5322.
         */
        public static final int MenuItem_android_icon = 5309;
        public static final int MenuItem_android_id = 5311;
        public static final int MenuItem_android_menuCategory = 5314;
        public static final int MenuItem_android_numericShortcut = 5319;
        public static final int MenuItem_android_onClick = 5321;
        public static final int MenuItem_android_orderInCategory = 5315;
        public static final int MenuItem_android_title = 5316;
        public static final int MenuItem_android_titleCondensed = 5317;
        public static final int MenuItem_android_visible = 5313;
        public static final int MenuItem_contentDescription = 5326;
        public static final int MenuItem_iconTint = 5327;
        public static final int MenuItem_iconTintMode = 5328;
        public static final int MenuItem_numericModifiers = 5329;
        public static final int MenuItem_showAsAction = 5330;
        public static final int MenuItem_tooltipText = 5331;
        public static final int MenuView_android_headerBackground = 5336;
        public static final int MenuView_android_horizontalDivider = 5334;
        public static final int MenuView_android_itemBackground = 5337;
        public static final int MenuView_android_itemIconDisabledAlpha = 5338;
        public static final int MenuView_android_itemTextAppearance = 5333;
        public static final int MenuView_android_verticalDivider = 5335;
        public static final int MenuView_android_windowAnimationStyle = 5332;
        public static final int MenuView_preserveIconSpacing = 5339;
        public static final int MenuView_subMenuArrow = 5340;
        public static final int MockView_mock_diagonalsColor = 5341;
        public static final int MockView_mock_label = 5342;
        public static final int MockView_mock_labelBackgroundColor = 5343;
        public static final int MockView_mock_labelColor = 5344;
        public static final int MockView_mock_showDiagonals = 5345;
        public static final int MockView_mock_showLabel = 5346;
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
         * These Motion_ entries are declared after MotionTelltales_ but numbered first, 5347 to
         * 5352. MotionHelper_ follows at 5353.
         */
        public static final int Motion_animate_relativeTo = 5347;
        public static final int Motion_drawPath = 5348;
        public static final int Motion_motionPathRotate = 5349;
        public static final int Motion_motionStagger = 5350;
        public static final int Motion_pathMotionArc = 5351;
        public static final int Motion_transitionEasing = 5352;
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
         * This is declared above the PopupWindow_ entries, but its number, 5419, comes after
         * theirs, 5416 to 5418.
         */
        public static final int PopupWindowBackgroundState_state_above_anchor = 5419;
        public static final int PopupWindow_android_popupAnimationStyle = 5417;
        public static final int PopupWindow_android_popupBackground = 5416;
        public static final int PopupWindow_overlapAnchor = 5418;
        /**
         * Visibility is 5420 and alpha 5421, the reverse of declaration order. Both sit below the
         * non-android entries, 5422 to 5424.
         */
        public static final int PropertySet_android_alpha = 5421;
        public static final int PropertySet_android_visibility = 5420;
        public static final int PropertySet_layout_constraintTag = 5422;
        public static final int PropertySet_motionProgress = 5423;
        public static final int PropertySet_visibilityMode = 5424;
        public static final int RadialViewGroup_materialCircleRadius = 5425;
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
        public static final int RangeSlider_minSeparation = 5446;
        public static final int RangeSlider_values = 5447;
        public static final int RecycleListView_paddingBottomNoButtons = 5448;
        public static final int RecycleListView_paddingTopNoTitle = 5449;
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
        public static final int ScrimInsetsFrameLayout_insetForeground = 5462;
        public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 5463;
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
        public static final int SignInButton_buttonSize = 5502;
        public static final int SignInButton_colorScheme = 5503;
        public static final int SignInButton_scopeUris = 5504;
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
        public static final int Snackbar_snackbarButtonStyle = 5527;
        public static final int Snackbar_snackbarStyle = 5528;
        public static final int Snackbar_snackbarTextViewStyle = 5529;
        /**
         * Declared first but numbered second: android_maxWidth holds 5530, the lowest in
         * SnackbarLayout, and actionTextColorAlpha holds 5531.
         */
        public static final int SnackbarLayout_actionTextColorAlpha = 5531;
        public static final int SnackbarLayout_android_maxWidth = 5530;
        public static final int SnackbarLayout_animationMode = 5532;
        public static final int SnackbarLayout_backgroundOverlayColorAlpha = 5533;
        public static final int SnackbarLayout_backgroundTint = 5534;
        public static final int SnackbarLayout_backgroundTintMode = 5535;
        public static final int SnackbarLayout_elevation = 5536;
        public static final int SnackbarLayout_maxActionInlineWidth = 5537;
        public static final int Spinner_android_dropDownWidth = 5541;
        public static final int Spinner_android_entries = 5538;
        public static final int Spinner_android_popupBackground = 5539;
        public static final int Spinner_android_prompt = 5540;
        public static final int Spinner_popupTheme = 5542;
        public static final int State_android_id = 5543;
        public static final int State_constraints = 5544;
        /**
         * StateListDrawableItem is declared above StateListDrawable, but its single entry is
         * numbered 5551, after StateListDrawable's six entries at 5545 to 5550.
         */
        public static final int StateListDrawableItem_android_drawable = 5551;
        public static final int StateListDrawable_android_constantSize = 5548;
        public static final int StateListDrawable_android_dither = 5545;
        public static final int StateListDrawable_android_enterFadeDuration = 5549;
        public static final int StateListDrawable_android_exitFadeDuration = 5550;
        public static final int StateListDrawable_android_variablePadding = 5547;
        public static final int StateListDrawable_android_visible = 5546;
        public static final int StateSet_defaultState = 5552;
        /**
         * In this group textOn is 5553 and textOff is 5554, the reverse of their declaration
         * order.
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
    }
}
