/**
 * Every field here is a public static final int set from a literal, which makes it a compile-time
 * constant. That is why these values can appear in annotation arguments and switch case labels. It
 * also means javac copies each value into every class that reads it. After changing a number,
 * recompile all users, or they keep the old one.
 */
public final class R2 {

    /**
     * Each name is a group prefix, an underscore, then an attribute name. Text order is
     * alphabetical by full name, but value order is not, so never derive a number from a field's
     * position. Every value shown is distinct. A switch over two equal constants would not
     * compile, and a lookup by value would become ambiguous.
     */
    public static final class styleable {
        /**
         * The Chip entries run 4537 to 4556, one apart, in the same order as their names. None of
         * them has the android_ prefix.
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
         * Inside this group the android_ entries take the lowest numbers: orientation 4564, then
         * background 4565. The other attributes follow from 4566 in name order. Alphabetical
         * sorting puts background above orientation, so the text order and the value order
         * disagree even within this pair.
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
         * The CircularProgressIndicator entries continue straight on from 4572 with 4573 to 4575.
         */
        public static final int CircularProgressIndicator_indicatorDirectionCircular = 4573;
        public static final int CircularProgressIndicator_indicatorInset = 4574;
        public static final int CircularProgressIndicator_indicatorSize = 4575;
        public static final int ClockFaceView_clockFaceBackgroundColor = 4576;
        public static final int ClockFaceView_clockNumberTextColor = 4577;
        public static final int ClockHandView_clockHandColor = 4578;
        public static final int ClockHandView_materialCircleRadius = 4579;
        public static final int ClockHandView_selectorSize = 4580;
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
        /**
         * The CollapsingToolbarLayout_Layout entries have their own prefix, but their numbers
         * continue the CollapsingToolbarLayout run. That run ends at toolbarId 4600, and these are
         * 4601 and 4602.
         */
        public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 4601;
        public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 4602;
        /**
         * This group is listed starting with alpha 4606, but its lowest value is android_color
         * 4603. The android_ entries fill 4603 to 4605 in the order color, alpha, lStar, not in
         * name order. The plain alpha and lStar follow at 4606 and 4607.
         */
        public static final int ColorStateListItem_alpha = 4606;
        public static final int ColorStateListItem_android_alpha = 4604;
        public static final int ColorStateListItem_android_color = 4603;
        public static final int ColorStateListItem_android_lStar = 4605;
        public static final int ColorStateListItem_lStar = 4607;
        public static final int CompoundButton_android_button = 4608;
        public static final int CompoundButton_buttonCompat = 4609;
        public static final int CompoundButton_buttonTint = 4610;
        public static final int CompoundButton_buttonTintMode = 4611;
        /**
         * The android_ entries of ConstraintLayout_Layout occupy 4721 to 4734 in an order
         * unrelated to their names. Orientation is lowest at 4721, padding is 4722 and elevation
         * is highest at 4734. The remaining attributes start at 4735 with barrierAllowsGoneWidgets
         * and rise by one in name order up to 4810.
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
         * The same attribute name has a different number in each group. barrierDirection is 4736
         * here, 4844 under ConstraintSet and 4641 under Constraint. A value from one group cannot
         * stand in for the same-named attribute of another.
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
         * Both placeholder entries continue the ConstraintLayout numbering directly after 4810, at
         * 4811 and 4812. They do so even though their prefix differs from ConstraintLayout_Layout.
         */
        public static final int ConstraintLayout_placeholder_content = 4811;
        public static final int ConstraintLayout_placeholder_placeholder_emptyVisibility = 4812;
        /**
         * The ConstraintSet android_ entries fill 4813 to 4841, again not in name order:
         * orientation 4813, id 4814, translationZ 4840, elevation 4841. Within that block
         * android_alpha sits at 4828, in the middle. The non-android attributes begin at 4842 with
         * animate_relativeTo and run in name order to 4923.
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
        public static final int ConstraintSet_animate_relativeTo = 4842;
        public static final int ConstraintSet_barrierAllowsGoneWidgets = 4843;
        public static final int ConstraintSet_barrierDirection = 4844;
        public static final int ConstraintSet_barrierMargin = 4845;
        public static final int ConstraintSet_chainUseRtl = 4846;
        public static final int ConstraintSet_constraint_referenced_ids = 4847;
        /**
         * deriveConstraintsFrom 4848 exists only in this group. It has no Constraint_ or
         * ConstraintLayout_Layout counterpart here, so the three groups are not one-to-one copies
         * of each other.
         */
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
        /**
         * These motion-related ConstraintSet entries, 4918 to 4923, have Constraint_ counterparts
         * only for animate_relativeTo and drawPath among the lines shown. They close the
         * ConstraintSet run at 4923.
         */
        public static final int ConstraintSet_motionProgress = 4918;
        public static final int ConstraintSet_motionStagger = 4919;
        public static final int ConstraintSet_pathMotionArc = 4920;
        public static final int ConstraintSet_pivotAnchor = 4921;
        public static final int ConstraintSet_transitionEasing = 4922;
        public static final int ConstraintSet_transitionPathRotate = 4923;
        /**
         * Constraint_ entries appear after every ConstraintSet_ entry because '_' sorts after 'S'
         * in character order. Their values are lower than both other constraint groups: 4612 to
         * 4649, against 4721 and up for ConstraintLayout_Layout and 4813 and up for ConstraintSet.
         * The android_ entries again come first, from orientation 4612 to elevation 4638. The
         * named attributes start at 4639 with animate_relativeTo.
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
         * From here the Constraint_ entries step by one in name order. animate_relativeTo is 4639,
         * barrierAllowsGoneWidgets is 4640, and the run continues through flow_firstVerticalStyle
         * at 4649.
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
    }
}
