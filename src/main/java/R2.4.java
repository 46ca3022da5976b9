/**
 * Every member is a public static final int set from a literal, so each is a compile-time
 * constant. Referencing classes copy the value in when they compile, so a changed number only
 * reaches them once they are recompiled.
 */
public final class R2 {
    /**
     * The values here run without gaps or repeats from 0x15bb to 0x1697. Entries are declared in
     * name order, not value order, so a name's position in this list says nothing about its
     * number.
     */
    public static final class styleable {
        public static final int SwitchCompat_thumbTintMode = 0x15bb;
        public static final int SwitchCompat_track = 0x15bc;
        public static final int SwitchCompat_trackTint = 0x15bd;
        public static final int SwitchCompat_trackTintMode = 0x15be;
        public static final int SwitchMaterial_useMaterialThemeColors = 0x15bf;
        public static final int TabItem_android_icon = 0x15c0;
        public static final int TabItem_android_layout = 0x15c1;
        public static final int TabItem_android_text = 0x15c2;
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
         * Within TextAppearance the android_ entries are numbered out of declaration order.
         * textSize 0x15dd is lowest, then typeface 0x15de, textStyle 0x15df, textColor 0x15e0, and
         * so on. fontFamily, declared first, is 0x15e7, and textFontWeight is 0x15e8.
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
         * The remaining TextAppearance entries continue after the android_ block, from 0x15e9 up
         * to textLocale at 0x15ec.
         */
        public static final int TextAppearance_fontFamily = 0x15e9;
        public static final int TextAppearance_fontVariationSettings = 0x15ea;
        public static final int TextAppearance_textAllCaps = 0x15eb;
        public static final int TextAppearance_textLocale = 0x15ec;
        public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 0x15ed;
        /**
         * TextInputLayout android_ entries are out of declaration order too. enabled is 0x15ee,
         * textColorHint 0x15ef, maxWidth 0x15f0, minWidth 0x15f1 and hint 0x15f2. The rest of the
         * group runs in name order from 0x15f3 to 0x162e.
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
        public static final int ThemeEnforcement_android_textAppearance = 0x162f;
        public static final int ThemeEnforcement_enforceMaterialTheme = 0x1630;
        public static final int ThemeEnforcement_enforceTextAppearance = 0x1631;
        /**
         * These three are numbered in reverse of their declaration. textSize is 0x1632, textColor
         * 0x1633 and background 0x1634.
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
        public static final int Toolbar_titleMargins = 0x165c;
        public static final int Toolbar_titleTextAppearance = 0x165d;
        public static final int Toolbar_titleTextColor = 0x165e;
        /**
         * Tooltip entries follow their own numeric order. textAppearance 0x165f, declared last
         * among the android_ ones, is the lowest, and padding is 0x1660. backgroundTint 0x1665
         * closes the group.
         */
        public static final int Tooltip_android_layout_margin = 0x1661;
        public static final int Tooltip_android_minHeight = 0x1663;
        public static final int Tooltip_android_minWidth = 0x1662;
        public static final int Tooltip_android_padding = 0x1660;
        public static final int Tooltip_android_text = 0x1664;
        public static final int Tooltip_android_textAppearance = 0x165f;
        public static final int Tooltip_backgroundTint = 0x1665;
        /**
         * Transform numbering does not match the listing. transformPivotX/Y hold 0x1666 and
         * 0x1667, then translationX/Y, scaleX/Y and rotation, rotationX/Y. translationZ is 0x166f,
         * and elevation, declared first, is the highest at 0x1670.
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
        public static final int UnderlinePageIndicator_android_background = 0x167c;
        public static final int UnderlinePageIndicator_fadeDelay = 0x167d;
        public static final int UnderlinePageIndicator_fadeLength = 0x167e;
        public static final int UnderlinePageIndicator_fades = 0x167f;
        public static final int UnderlinePageIndicator_selectedColor = 0x1680;
        public static final int Variant_constraints = 0x1681;
        public static final int Variant_region_heightLessThan = 0x1682;
        public static final int Variant_region_heightMoreThan = 0x1683;
        public static final int Variant_region_widthLessThan = 0x1684;
        public static final int Variant_region_widthMoreThan = 0x1685;
        /**
         * ViewBackgroundHelper takes 0x168b to 0x168d. These come after the View_ group's 0x1686
         * to 0x168a, even though the View_ entries are declared at the end of this class.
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
        public static final int ViewStubCompat_android_id = 0x1695;
        /**
         * inflatedId (0x1697) is numbered after layout (0x1696) although it is declared before it.
         */
        public static final int ViewStubCompat_android_inflatedId = 0x1697;
        public static final int ViewStubCompat_android_layout = 0x1696;
        /**
         * View_ entries sort last by name here because '_' orders after the capital letters in the
         * longer View names. Numerically they sit between Variant (ends 0x1685) and
         * ViewBackgroundHelper (starts 0x168b). android_theme 0x1686 comes before
         * android_focusable 0x1687.
         */
        public static final int View_android_focusable = 0x1687;
        public static final int View_android_theme = 0x1686;
        public static final int View_paddingEnd = 0x1688;
        public static final int View_paddingStart = 0x1689;
        public static final int View_theme = 0x168a;
    }

    /**
     * Style values are distinct and declared in name order. As in styleable, numeric order differs
     * from declaration order within some groups, so code must refer to these by name.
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
         * DialogWindowTitleBackground (0xda1) is declared before DialogWindowTitle but numbered
         * one above it.
         */
        public static final int Base_DialogWindowTitleBackground_AppCompat = 0xda1;
        public static final int Base_DialogWindowTitle_AppCompat = 0xda0;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 0xda2;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 0xda3;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 0xda4;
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
         * The Base_ThemeOverlay_ entries are declared before Base_Theme_ but numbered after them,
         * from 0xdfa to 0xe05.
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
        /**
         * Base_Theme_ numbering starts at 0xdd9, directly after
         * Base_TextAppearance_Widget_AppCompat_Toolbar_Title at 0xdd8.
         */
        public static final int Base_Theme_AppCompat = 0xdd9;
        public static final int Base_Theme_AppCompat_CompactMenu = 0xdda;
        public static final int Base_Theme_AppCompat_Dialog = 0xddb;
        /**
         * DialogWhenLarge (0xddf) is numbered after Dialog_Alert, Dialog_FixedSize and
         * Dialog_MinWidth (0xddc to 0xdde), though declared before them.
         */
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 0xddf;
        public static final int Base_Theme_AppCompat_Dialog_Alert = 0xddc;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 0xddd;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 0xdde;
        public static final int Base_Theme_AppCompat_Light = 0xde0;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 0xde1;
        public static final int Base_Theme_AppCompat_Light_Dialog = 0xde2;
        /**
         * The same pattern repeats for the Light variant. Light_DialogWhenLarge is 0xde6, above
         * Light_Dialog_Alert to Light_Dialog_MinWidth at 0xde3 to 0xde5.
         */
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 0xde6;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 0xde3;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 0xde4;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 0xde5;
        public static final int Base_Theme_MaterialComponents = 0xde7;
        public static final int Base_Theme_MaterialComponents_Bridge = 0xde8;
        public static final int Base_Theme_MaterialComponents_CompactMenu = 0xde9;
        public static final int Base_Theme_MaterialComponents_Dialog = 0xdea;
        /**
         * DialogWhenLarge (0xdef) is numbered above Dialog_Alert (0xdeb) and Dialog_Bridge
         * (0xdec), though declared before them.
         */
        public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 0xdef;
        public static final int Base_Theme_MaterialComponents_Dialog_Alert = 0xdeb;
        public static final int Base_Theme_MaterialComponents_Dialog_Bridge = 0xdec;
    }
}
