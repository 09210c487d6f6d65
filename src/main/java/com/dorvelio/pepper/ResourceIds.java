/*
 * Maps several hundred names to fixed int constants, all held as public static final fields of the
 * nested ViewIds class, with no methods and no mutable state, so callers read each value directly
 * by its qualified name. Every value keeps the same high half, 0x7f09, while the low half starts
 * at 0x0000 and rises by exactly one per field, in listing order, up to 0x0250. That gives 593
 * distinct values with no gaps and no duplicates. Each field is a compile-time constant, so code
 * that reads one has the number copied into it when it is compiled, and a changed value only
 * reaches callers that are rebuilt.
 */
package com.dorvelio.pepper;

/**
 * Final, so it cannot be subclassed. It declares no fields of its own and serves only as the
 * enclosing scope for ViewIds, which is why every constant is reached as ResourceIds.ViewIds.name.
 */
public final class ResourceIds {

    /**
     * Static nested class, so its constants need no ResourceIds instance. The numbering is
     * positional: a field's low 16 bits equal the number of fields listed above it. Inserting a
     * name in the middle would therefore shift every later value by one, and callers compiled
     * against the old numbers would keep the old values until rebuilt. Because every field is a
     * constant expression, any of them can also appear as a case label in a switch.
     */
    public static final class ViewIds {
        /**
         * First entry, with low half 0x0000. In decimal, 0x7f090000 is 127 × 16777216 + 9 × 65536
         * = 2131296256. The top byte, 0x7f, is below 0x80, so the sign bit is clear and every
         * value in the class is a positive int.
         */
        public static final int ALT = 0x7f090000;
        /**
         * Names are kept exactly as written, mixed case and underscores included, and Java
         * identifiers are case-sensitive, so references must match the spelling exactly. This
         * group of four names sharing one prefix takes the consecutive values 0x0001 through
         * 0x0004.
         */
        public static final int BaseQuickAdapter_databinding_support = 0x7f090001;
        public static final int BaseQuickAdapter_dragging_support = 0x7f090002;
        public static final int BaseQuickAdapter_swiping_support = 0x7f090003;
        public static final int BaseQuickAdapter_viewholder_support = 0x7f090004;
        /**
         * Names that begin with an uppercase letter come first. Their character codes are lower
         * than those of lowercase letters, and this first block runs from 0x0000 to 0x000c. CTRL
         * sorts before CropOverlayView because 'T' (0x54) is below 'r' (0x72).
         */
        public static final int CTRL = 0x7f090005;
        public static final int CropOverlayView = 0x7f090006;
        public static final int CropProgressBar = 0x7f090007;
        public static final int FUNCTION = 0x7f090008;
        public static final int ImageView_image = 0x7f090009;
        public static final int META = 0x7f09000a;
        public static final int SHIFT = 0x7f09000b;
        public static final int SYM = 0x7f09000c;
        /**
         * First name starting with a lowercase letter. Its low half, 0x000d = 13, equals the count
         * of uppercase-led names above it. action0 precedes action_bar because the digit '0'
         * (0x30) sorts before '_' (0x5f).
         */
        public static final int action0 = 0x7f09000d;
        public static final int action_bar = 0x7f09000e;
        /**
         * A shorter name sorts before a longer one that starts with it, so action_bar (0x000e) is
         * followed by this entry at 0x000f.
         */
        public static final int action_bar_activity_content = 0x7f09000f;
        public static final int action_bar_container = 0x7f090010;
        public static final int action_bar_root = 0x7f090011;
        public static final int action_bar_spinner = 0x7f090012;
        public static final int action_bar_subtitle = 0x7f090013;
        public static final int action_bar_title = 0x7f090014;
        public static final int action_container = 0x7f090015;
        public static final int action_context_bar = 0x7f090016;
        public static final int action_divider = 0x7f090017;
        public static final int action_image = 0x7f090018;
        public static final int action_menu_divider = 0x7f090019;
        public static final int action_menu_presenter = 0x7f09001a;
        public static final int action_mode_bar = 0x7f09001b;
        public static final int action_mode_bar_stub = 0x7f09001c;
        public static final int action_mode_close_button = 0x7f09001d;
        public static final int action_text = 0x7f09001e;
        /**
         * Listed after action_text because '_' (0x5f) has a lower character code than 'b' (0x62).
         * As a result, every action_ name comes before actionbar.
         */
        public static final int actionbarLayoutId = 0x7f09001f;
        public static final int actions = 0x7f090020;
        public static final int activity_chooser_view_content = 0x7f090021;
        public static final int add = 0x7f090022;
        public static final int alertTitle = 0x7f090023;
        public static final int all = 0x7f090024;
        public static final int always = 0x7f090025;
        public static final int async = 0x7f090026;
        public static final int auto = 0x7f090027;
        /**
         * Values keep climbing by one per line regardless of what the name looks like, so barrier
         * sits at 0x0028 = 40, meaning forty fields precede it.
         */
        public static final int barrier = 0x7f090028;
        public static final int beginning = 0x7f090029;
        public static final int blocking = 0x7f09002a;
        public static final int bottom = 0x7f09002b;
        public static final int btnCancel = 0x7f09002c;
        public static final int btnSubmit = 0x7f09002d;
        public static final int buttonPanel = 0x7f09002e;
        public static final int cancel_action = 0x7f09002f;
        public static final int center = 0x7f090030;
        public static final int centerCrop = 0x7f090031;
        public static final int centerInside = 0x7f090032;
        public static final int center_horizontal = 0x7f090033;
        public static final int center_vertical = 0x7f090034;
        public static final int chains = 0x7f090035;
        public static final int checkbox = 0x7f090036;
        public static final int chronometer = 0x7f090037;
        public static final int circle = 0x7f090038;
        public static final int circular = 0x7f090039;
        public static final int clamp = 0x7f09003a;
        public static final int clip_horizontal = 0x7f09003b;
        public static final int clip_vertical = 0x7f09003c;
        public static final int collapseActionView = 0x7f09003d;
        public static final int container = 0x7f09003e;
        public static final int content = 0x7f09003f;
        public static final int contentPanel = 0x7f090040;
        public static final int content_container = 0x7f090041;
        public static final int coordinator = 0x7f090042;
        public static final int cropImageView = 0x7f090043;
        public static final int crop_image_menu_crop = 0x7f090044;
        public static final int crop_image_menu_flip = 0x7f090045;
        public static final int crop_image_menu_flip_horizontally = 0x7f090046;
        public static final int crop_image_menu_flip_vertically = 0x7f090047;
        public static final int crop_image_menu_rotate_left = 0x7f090048;
        public static final int crop_image_menu_rotate_right = 0x7f090049;
        public static final int custom = 0x7f09004a;
        public static final int customPanel = 0x7f09004b;
        /**
         * Low half 0x004c = 76, meaning 76 fields lie above this one. Any field's position can be
         * recovered the same way by subtracting 0x7f090000 from its value.
         */
        public static final int cv_crop_image = 0x7f09004c;
        public static final int day = 0x7f09004d;
        public static final int decor_content_parent = 0x7f09004e;
        public static final int default_activity_button = 0x7f09004f;
        public static final int design_bottom_sheet = 0x7f090050;
        public static final int design_menu_item_action_area = 0x7f090051;
        public static final int design_menu_item_action_area_stub = 0x7f090052;
        public static final int design_menu_item_text = 0x7f090053;
        public static final int design_navigation_view = 0x7f090054;
        public static final int dimensions = 0x7f090055;
        public static final int direct = 0x7f090056;
        public static final int disableHome = 0x7f090057;
        public static final int dynamic = 0x7f090058;
        public static final int edit_query = 0x7f090059;
        public static final int end = 0x7f09005a;
        public static final int end_padder = 0x7f09005b;
        public static final int enterAlways = 0x7f09005c;
        public static final int enterAlwaysCollapsed = 0x7f09005d;
        public static final int exitUntilCollapsed = 0x7f09005e;
        public static final int expand_activities_button = 0x7f09005f;
        public static final int expanded_menu = 0x7f090060;
        public static final int fill = 0x7f090061;
        public static final int fill_horizontal = 0x7f090062;
        public static final int fill_vertical = 0x7f090063;
        public static final int fitCenter = 0x7f090064;
        public static final int fixed = 0x7f090065;
        public static final int forever = 0x7f090066;
        /**
         * Mixed-case names such as fullWebView sort among the lowercase ones by their first
         * character, so this entry falls between forever (0x0066) and ghost_view (0x0068).
         */
        public static final int fullWebView = 0x7f090067;
        public static final int ghost_view = 0x7f090068;
        public static final int gone = 0x7f090069;
        public static final int home = 0x7f09006a;
        public static final int homeAsUp = 0x7f09006b;
        public static final int horizontal = 0x7f09006c;
        public static final int hour = 0x7f09006d;
        public static final int icon = 0x7f09006e;
        public static final int icon_group = 0x7f09006f;
        public static final int ifRoom = 0x7f090070;
        public static final int image = 0x7f090071;
        public static final int imgRichpushBtnBack = 0x7f090072;
        public static final int imgView = 0x7f090073;
        public static final int info = 0x7f090074;
        public static final int invisible = 0x7f090075;
        public static final int italic = 0x7f090076;
        public static final int item_touch_helper_previous_elevation = 0x7f090077;
        public static final int iv_thumb = 0x7f090078;
        public static final int largeLabel = 0x7f090079;
        public static final int left = 0x7f09007a;
        public static final int line1 = 0x7f09007b;
        public static final int line3 = 0x7f09007c;
        public static final int listMode = 0x7f09007d;
        public static final int list_item = 0x7f09007e;
        public static final int load_more_load_end_view = 0x7f09007f;
        public static final int load_more_load_fail_view = 0x7f090080;
        public static final int load_more_loading_view = 0x7f090081;
        public static final int loading_progress = 0x7f090082;
        public static final int loading_text = 0x7f090083;
        /**
         * Start of the long block of names that begin with 'm' followed by an uppercase letter.
         * The position rule holds here too: 0x0084 = 132, so 132 fields are listed above it.
         */
        public static final int mAcceptText = 0x7f090084;
        public static final int mActionButton = 0x7f090085;
        public static final int mActionLayout = 0x7f090086;
        public static final int mAgeLayout = 0x7f090087;
        public static final int mAgeText = 0x7f090088;
        public static final int mAgreementLayout = 0x7f090089;
        public static final int mAgreementText = 0x7f09008a;
        public static final int mAlipayLayout = 0x7f09008b;
        public static final int mApplyButton = 0x7f09008c;
        public static final int mAtLayout = 0x7f09008d;
        public static final int mAtText = 0x7f09008e;
        public static final int mAttendLayout = 0x7f09008f;
        public static final int mAvatarHint = 0x7f090090;
        public static final int mAvatarImage = 0x7f090091;
        /**
         * The five numbered names from here take the consecutive values 0x0092 through 0x0096, one
         * per suffix digit. A base of mAvatarImage0 plus an index from 0 to 4 therefore lands on
         * each of them, but only as long as no field is inserted between them.
         */
        public static final int mAvatarImage0 = 0x7f090092;
        public static final int mAvatarImage1 = 0x7f090093;
        public static final int mAvatarImage2 = 0x7f090094;
        public static final int mAvatarImage3 = 0x7f090095;
        public static final int mAvatarImage4 = 0x7f090096;
        public static final int mAvatarLayout = 0x7f090097;
        public static final int mBackImage = 0x7f090098;
        public static final int mBackView = 0x7f090099;
        public static final int mBannerImage = 0x7f09009a;
        public static final int mBarIndicator = 0x7f09009b;
        public static final int mBarLayout = 0x7f09009c;
        public static final int mBarText = 0x7f09009d;
        public static final int mBenefitImage = 0x7f09009e;
        public static final int mBirthHint = 0x7f09009f;
        public static final int mBirthLayout = 0x7f0900a0;
        public static final int mBirthText = 0x7f0900a1;
        public static final int mBlacklistLayout = 0x7f0900a2;
        public static final int mBottomGuideLine = 0x7f0900a3;
        public static final int mCameraImage = 0x7f0900a4;
        /**
         * mCameraImage (0x00a4) comes before its numbered forms because a name sorts before any
         * longer name that starts with it. The suffix 0 then gets 0x00a5 and the suffix 1 gets
         * 0x00a6.
         */
        public static final int mCameraImage0 = 0x7f0900a5;
        public static final int mCameraImage1 = 0x7f0900a6;
        public static final int mCertImage0 = 0x7f0900a7;
        public static final int mCertImage1 = 0x7f0900a8;
        public static final int mCertLayout = 0x7f0900a9;
        public static final int mCertText = 0x7f0900aa;
        public static final int mCertText0 = 0x7f0900ab;
        public static final int mCertText1 = 0x7f0900ac;
        public static final int mChatImage = 0x7f0900ad;
        /**
         * Nine consecutive values, 0x00ae for suffix 0 through 0x00b6 for suffix 8. The difference
         * between mCheck8 and mCheck0 is 8, matching the suffix.
         */
        public static final int mCheck0 = 0x7f0900ae;
        public static final int mCheck1 = 0x7f0900af;
        public static final int mCheck2 = 0x7f0900b0;
        public static final int mCheck3 = 0x7f0900b1;
        public static final int mCheck4 = 0x7f0900b2;
        public static final int mCheck5 = 0x7f0900b3;
        public static final int mCheck6 = 0x7f0900b4;
        public static final int mCheck7 = 0x7f0900b5;
        public static final int mCheck8 = 0x7f0900b6;
        public static final int mCityText = 0x7f0900b7;
        public static final int mCleanLayout = 0x7f0900b8;
        public static final int mClearImage0 = 0x7f0900b9;
        public static final int mClearImage1 = 0x7f0900ba;
        public static final int mCloseImage = 0x7f0900bb;
        public static final int mCommentContainer = 0x7f0900bc;
        public static final int mCommentInput = 0x7f0900bd;
        public static final int mCommentLayout = 0x7f0900be;
        public static final int mCommentText = 0x7f0900bf;
        public static final int mCommitButton = 0x7f0900c0;
        public static final int mCommitText = 0x7f0900c1;
        public static final int mConstellationLayout = 0x7f0900c2;
        public static final int mConstellationText = 0x7f0900c3;
        public static final int mContentImage = 0x7f0900c4;
        public static final int mContentInput = 0x7f0900c5;
        public static final int mContentLayout = 0x7f0900c6;
        public static final int mContentText = 0x7f0900c7;
        public static final int mCountText = 0x7f0900c8;
        public static final int mCurrentPriceText = 0x7f0900c9;
        public static final int mCustomizeText = 0x7f0900ca;
        public static final int mDateHintText = 0x7f0900cb;
        public static final int mDateImage = 0x7f0900cc;
        public static final int mDateIndicator = 0x7f0900cd;
        public static final int mDateItem = 0x7f0900ce;
        /**
         * The numbered forms follow the bare mDateItem at 0x00ce, taking 0x00cf and 0x00d0, and
         * mDateLayout follows at 0x00d1.
         */
        public static final int mDateItem0 = 0x7f0900cf;
        public static final int mDateItem1 = 0x7f0900d0;
        public static final int mDateLayout = 0x7f0900d1;
        public static final int mDateNotificationText = 0x7f0900d2;
        public static final int mDateText = 0x7f0900d3;
        public static final int mDeleteLayout = 0x7f0900d4;
        public static final int mDeleteText = 0x7f0900d5;
        public static final int mDescriptionText = 0x7f0900d6;
        public static final int mDivider = 0x7f0900d7;
        public static final int mDurationText = 0x7f0900d8;
        public static final int mEditImage = 0x7f0900d9;
        public static final int mEmptyImage = 0x7f0900da;
        public static final int mEmptyText = 0x7f0900db;
        public static final int mEndLayout = 0x7f0900dc;
        public static final int mExampleImage0 = 0x7f0900dd;
        public static final int mExampleImage1 = 0x7f0900de;
        public static final int mExampleText0 = 0x7f0900df;
        public static final int mExampleText1 = 0x7f0900e0;
        public static final int mExtraImage = 0x7f0900e1;
        public static final int mExtraLayout = 0x7f0900e2;
        public static final int mExtraText = 0x7f0900e3;
        public static final int mFailLayout = 0x7f0900e4;
        public static final int mFeedHintText = 0x7f0900e5;
        public static final int mFeedImage = 0x7f0900e6;
        public static final int mFeedLayout = 0x7f0900e7;
        public static final int mFeedNotificationText = 0x7f0900e8;
        public static final int mFeedText = 0x7f0900e9;
        public static final int mFeedView = 0x7f0900ea;
        public static final int mFeedbackLayout = 0x7f0900eb;
        public static final int mFilterImage = 0x7f0900ec;
        public static final int mFlingView = 0x7f0900ed;
        public static final int mForeverLayout = 0x7f0900ee;
        public static final int mHeaderLayout = 0x7f0900ef;
        public static final int mHealthLayout = 0x7f0900f0;
        public static final int mHealthSwitch = 0x7f0900f1;
        public static final int mHealthText = 0x7f0900f2;
        public static final int mHeightHint = 0x7f0900f3;
        public static final int mHeightLayout = 0x7f0900f4;
        public static final int mHeightText = 0x7f0900f5;
        public static final int mHelloButton = 0x7f0900f6;
        public static final int mHelpLayout = 0x7f0900f7;
        public static final int mHelpText = 0x7f0900f8;
        public static final int mHintText = 0x7f0900f9;
        public static final int mHomeImage = 0x7f0900fa;
        public static final int mHomeLayout = 0x7f0900fb;
        public static final int mHomeNotificationText = 0x7f0900fc;
        public static final int mHomeText = 0x7f0900fd;
        public static final int mIdText = 0x7f0900fe;
        public static final int mIgnoreText = 0x7f0900ff;
        /**
         * Low half 0x0100 = 256, the first value whose low half needs a second byte. Adding one to
         * 0x00ff carries into that byte, but the step between neighbouring fields is still exactly
         * one.
         */
        public static final int mImage = 0x7f090100;
        /**
         * mImage0 through mImage8 take 0x0101 to 0x0109, and mImageLayout0 through mImageLayout8
         * follow directly at 0x010a to 0x0112. Each mImageLayoutN is therefore exactly 9 above
         * mImageN; for example, mImageLayout3 at 0x010d minus mImage3 at 0x0104 gives 9.
         */
        public static final int mImage0 = 0x7f090101;
        public static final int mImage1 = 0x7f090102;
        public static final int mImage2 = 0x7f090103;
        public static final int mImage3 = 0x7f090104;
        public static final int mImage4 = 0x7f090105;
        public static final int mImage5 = 0x7f090106;
        public static final int mImage6 = 0x7f090107;
        public static final int mImage7 = 0x7f090108;
        public static final int mImage8 = 0x7f090109;
        public static final int mImageLayout0 = 0x7f09010a;
        public static final int mImageLayout1 = 0x7f09010b;
        public static final int mImageLayout2 = 0x7f09010c;
        public static final int mImageLayout3 = 0x7f09010d;
        public static final int mImageLayout4 = 0x7f09010e;
        public static final int mImageLayout5 = 0x7f09010f;
        public static final int mImageLayout6 = 0x7f090110;
        public static final int mImageLayout7 = 0x7f090111;
        public static final int mImageLayout8 = 0x7f090112;
        public static final int mIndicatorView = 0x7f090113;
        public static final int mInfoLayout = 0x7f090114;
        public static final int mInfoText = 0x7f090115;
        public static final int mInputLayout = 0x7f090116;
        public static final int mIntroHint = 0x7f090117;
        public static final int mIntroLayout = 0x7f090118;
        public static final int mIntroText = 0x7f090119;
        public static final int mJoinButton = 0x7f09011a;
        /**
         * Three consecutive values, 0x011b to 0x011d, for suffixes 0 to 2.
         */
        public static final int mLayout0 = 0x7f09011b;
        public static final int mLayout1 = 0x7f09011c;
        public static final int mLayout2 = 0x7f09011d;
        public static final int mLikeImage = 0x7f09011e;
        public static final int mLimitText = 0x7f09011f;
        public static final int mLineView = 0x7f090120;
        public static final int mList = 0x7f090121;
        public static final int mLoadingLayout = 0x7f090122;
        public static final int mLocationHint = 0x7f090123;
        public static final int mLocationImage = 0x7f090124;
        public static final int mLocationLayout = 0x7f090125;
        public static final int mLocationSwitch = 0x7f090126;
        public static final int mLocationText = 0x7f090127;
        public static final int mLockLayout = 0x7f090128;
        /**
         * mLockLayout (0x0128) precedes its numbered forms 0x0129 to 0x012b, so mLockLayout0 is
         * not the base of that series plus zero; the base is one lower.
         */
        public static final int mLockLayout0 = 0x7f090129;
        public static final int mLockLayout1 = 0x7f09012a;
        public static final int mLockLayout2 = 0x7f09012b;
        public static final int mLogoImage = 0x7f09012c;
        public static final int mMealIndicator = 0x7f09012d;
        public static final int mMealLayout = 0x7f09012e;
        public static final int mMealText = 0x7f09012f;
        public static final int mMemberDivider = 0x7f090130;
        public static final int mMemberImage = 0x7f090131;
        public static final int mMemberLayout = 0x7f090132;
        public static final int mMemoDivider = 0x7f090133;
        public static final int mMemoLayout = 0x7f090134;
        public static final int mMemoText = 0x7f090135;
        public static final int mMenuImage = 0x7f090136;
        /**
         * Same pattern as mLockLayout: the bare name takes 0x0136, and suffixes 0 to 2 follow at
         * 0x0137 to 0x0139.
         */
        public static final int mMenuImage0 = 0x7f090137;
        public static final int mMenuImage1 = 0x7f090138;
        public static final int mMenuImage2 = 0x7f090139;
        public static final int mMenuLayout = 0x7f09013a;
        public static final int mMessageImage = 0x7f09013b;
        public static final int mMessageIndicator = 0x7f09013c;
        public static final int mMessageInput = 0x7f09013d;
        public static final int mMessageLayout = 0x7f09013e;
        public static final int mMessageNotificationText = 0x7f09013f;
        public static final int mMessageText = 0x7f090140;
        public static final int mMineImage = 0x7f090141;
        public static final int mMineLayout = 0x7f090142;
        public static final int mMineNotificationText = 0x7f090143;
        public static final int mMineText = 0x7f090144;
        public static final int mMonthLayout = 0x7f090145;
        public static final int mMoreCommentText = 0x7f090146;
        public static final int mNavigation = 0x7f090147;
        public static final int mNextButton = 0x7f090148;
        public static final int mNickHint = 0x7f090149;
        public static final int mNickLayout = 0x7f09014a;
        public static final int mNickText = 0x7f09014b;
        public static final int mNotificationLayout = 0x7f09014c;
        public static final int mNotificationSwitch = 0x7f09014d;
        public static final int mNumberText = 0x7f09014e;
        public static final int mOriginalPriceText = 0x7f09014f;
        public static final int mOtherLayout = 0x7f090150;
        public static final int mOtherText = 0x7f090151;
        public static final int mPager = 0x7f090152;
        public static final int mPasswordHint = 0x7f090153;
        public static final int mPasswordInput = 0x7f090154;
        public static final int mPhoneInput = 0x7f090155;
        public static final int mPhoneText = 0x7f090156;
        public static final int mPlayImage = 0x7f090157;
        /**
         * The six price names sort by their second word and then by suffix, Forever, Month and
         * Season. The three PricePer entries therefore take 0x0158 to 0x015a before the three
         * PriceSum entries at 0x015b to 0x015d.
         */
        public static final int mPricePerForever = 0x7f090158;
        public static final int mPricePerMonth = 0x7f090159;
        public static final int mPricePerSeason = 0x7f09015a;
        public static final int mPriceSumForever = 0x7f09015b;
        public static final int mPriceSumMonth = 0x7f09015c;
        public static final int mPriceSumSeason = 0x7f09015d;
        public static final int mProductLayout = 0x7f09015e;
        public static final int mProgress = 0x7f09015f;
        public static final int mPublishButton = 0x7f090160;
        public static final int mPublishHintText = 0x7f090161;
        public static final int mPublishLayout = 0x7f090162;
        public static final int mPublishText = 0x7f090163;
        public static final int mPurchaseButton = 0x7f090164;
        public static final int mReasonText = 0x7f090165;
        /**
         * mRecentFeedImage0 to 2 (0x0166 to 0x0168) come before mRecentImage0 to 2 (0x016a to
         * 0x016c) because 'F' sorts before 'I'. mRecentFeedLayout sits between the two runs.
         */
        public static final int mRecentFeedImage0 = 0x7f090166;
        public static final int mRecentFeedImage1 = 0x7f090167;
        public static final int mRecentFeedImage2 = 0x7f090168;
        public static final int mRecentFeedLayout = 0x7f090169;
        public static final int mRecentImage0 = 0x7f09016a;
        public static final int mRecentImage1 = 0x7f09016b;
        public static final int mRecentImage2 = 0x7f09016c;
        public static final int mRecentLayout = 0x7f09016d;
        public static final int mRecommendIndicator = 0x7f09016e;
        public static final int mRecommendLayout = 0x7f09016f;
        public static final int mRecommendText = 0x7f090170;
        public static final int mRecordBackImage = 0x7f090171;
        public static final int mRecordImage = 0x7f090172;
        public static final int mRecordLayout = 0x7f090173;
        public static final int mRecordText = 0x7f090174;
        public static final int mRecordView = 0x7f090175;
        public static final int mRedoText = 0x7f090176;
        public static final int mRefresh = 0x7f090177;
        public static final int mRefuseText = 0x7f090178;
        public static final int mRemoveImage = 0x7f090179;
        public static final int mRetrieveText = 0x7f09017a;
        public static final int mReturnImage = 0x7f09017b;
        public static final int mReverseImage = 0x7f09017c;
        public static final int mRevertImage = 0x7f09017d;
        public static final int mRoleHint = 0x7f09017e;
        public static final int mRoleLayout = 0x7f09017f;
        public static final int mRoleText = 0x7f090180;
        public static final int mRootLayout = 0x7f090181;
        public static final int mSeasonLayout = 0x7f090182;
        public static final int mSelfLayout = 0x7f090183;
        public static final int mSelfText = 0x7f090184;
        public static final int mSendText = 0x7f090185;
        public static final int mSettingsLayout = 0x7f090186;
        public static final int mSigninButton = 0x7f090187;
        public static final int mSigninHint = 0x7f090188;
        public static final int mSignoutButton = 0x7f090189;
        public static final int mSignupButton = 0x7f09018a;
        public static final int mSignupHint = 0x7f09018b;
        /**
         * Placed after mSignupHint because 'n' (0x6e) sorts after 'g' (0x67) in the third letter
         * of Sig and Sin. The ordering follows character codes, not meaning.
         */
        public static final int mSingIndicator = 0x7f09018c;
        public static final int mSingLayout = 0x7f09018d;
        public static final int mSingText = 0x7f09018e;
        public static final int mSkipButton = 0x7f09018f;
        public static final int mSkipImage = 0x7f090190;
        public static final int mSmsHint = 0x7f090191;
        public static final int mSmsInput = 0x7f090192;
        public static final int mStatusText = 0x7f090193;
        public static final int mSuperLikeImage = 0x7f090194;
        public static final int mSwitchImage = 0x7f090195;
        public static final int mTab = 0x7f090196;
        public static final int mTextImage = 0x7f090197;
        public static final int mTextLayout = 0x7f090198;
        public static final int mThumbContainer = 0x7f090199;
        public static final int mThumbCountText = 0x7f09019a;
        public static final int mThumbImage = 0x7f09019b;
        public static final int mThumbLayout = 0x7f09019c;
        public static final int mThumbText = 0x7f09019d;
        public static final int mTimeLayout = 0x7f09019e;
        public static final int mTimeText = 0x7f09019f;
        public static final int mTitleDivider = 0x7f0901a0;
        public static final int mTitleLayout = 0x7f0901a1;
        public static final int mTitleMenuImage = 0x7f0901a2;
        public static final int mTitleText = 0x7f0901a3;
        public static final int mTopImage = 0x7f0901a4;
        public static final int mTravelIndicator = 0x7f0901a5;
        public static final int mTravelLayout = 0x7f0901a6;
        public static final int mTravelText = 0x7f0901a7;
        public static final int mTypeLayout = 0x7f0901a8;
        public static final int mTypeText = 0x7f0901a9;
        public static final int mUnreadText = 0x7f0901aa;
        public static final int mUpgradeButton = 0x7f0901ab;
        public static final int mUserLayout = 0x7f0901ac;
        public static final int mVideoButton = 0x7f0901ad;
        public static final int mVideoLayout = 0x7f0901ae;
        public static final int mVideoSwitch = 0x7f0901af;
        public static final int mVideoText = 0x7f0901b0;
        public static final int mVideoView = 0x7f0901b1;
        /**
         * mView (0x01b2) comes before mViewButton and the mViewMore names because a name sorts
         * before the longer names that start with it.
         */
        public static final int mView = 0x7f0901b2;
        public static final int mViewButton = 0x7f0901b3;
        public static final int mViewMoreDateLayout = 0x7f0901b4;
        public static final int mViewMoreFeedLayout = 0x7f0901b5;
        public static final int mViewMoreLayout = 0x7f0901b6;
        public static final int mVisibilityLayout = 0x7f0901b7;
        public static final int mVisibilityText = 0x7f0901b8;
        public static final int mVisitorIndicator = 0x7f0901b9;
        public static final int mVisitorLayout = 0x7f0901ba;
        public static final int mVisitorNotificationText = 0x7f0901bb;
        public static final int mVisitorText = 0x7f0901bc;
        public static final int mVoiceImage = 0x7f0901bd;
        public static final int mVoiceLayout = 0x7f0901be;
        public static final int mWatchImage = 0x7f0901bf;
        public static final int mWatchIndicator = 0x7f0901c0;
        public static final int mWatchLayout = 0x7f0901c1;
        public static final int mWatchNotificationText = 0x7f0901c2;
        public static final int mWatchText = 0x7f0901c3;
        /**
         * mWebView (0x01c4) and the next entry, at 0x01c5, close the block of 'm' plus uppercase
         * names, which spans 0x0084 to 0x01c5: 322 fields.
         */
        public static final int mWebView = 0x7f0901c4;
        public static final int mWechatLayout = 0x7f0901c5;
        /**
         * Follows the whole 'm' plus uppercase block because its second character, 'a' (0x61), is
         * above every uppercase letter. The remaining lowercase names resume from 0x01c6.
         */
        public static final int mask = 0x7f0901c6;
        public static final int masked = 0x7f0901c7;
        /**
         * The md_ names take 0x01c8 to 0x01d7, sixteen consecutive values. md_ sorts after masked
         * because 'd' follows 'a', and before media_actions because 'd' precedes 'e'.
         */
        public static final int md_buttonDefaultNegative = 0x7f0901c8;
        public static final int md_buttonDefaultNeutral = 0x7f0901c9;
        public static final int md_buttonDefaultPositive = 0x7f0901ca;
        public static final int md_content = 0x7f0901cb;
        public static final int md_contentListViewFrame = 0x7f0901cc;
        public static final int md_contentRecyclerView = 0x7f0901cd;
        public static final int md_contentScrollView = 0x7f0901ce;
        public static final int md_control = 0x7f0901cf;
        public static final int md_customViewFrame = 0x7f0901d0;
        public static final int md_icon = 0x7f0901d1;
        public static final int md_label = 0x7f0901d2;
        public static final int md_minMax = 0x7f0901d3;
        public static final int md_promptCheckbox = 0x7f0901d4;
        public static final int md_root = 0x7f0901d5;
        public static final int md_title = 0x7f0901d6;
        public static final int md_titleFrame = 0x7f0901d7;
        public static final int media_actions = 0x7f0901d8;
        public static final int message = 0x7f0901d9;
        public static final int middle = 0x7f0901da;
        public static final int min = 0x7f0901db;
        public static final int mini = 0x7f0901dc;
        public static final int mirror = 0x7f0901dd;
        public static final int month = 0x7f0901de;
        public static final int multiply = 0x7f0901df;
        public static final int navigation_header_container = 0x7f0901e0;
        public static final int never = 0x7f0901e1;
        public static final int none = 0x7f0901e2;
        public static final int normal = 0x7f0901e3;
        public static final int notification_background = 0x7f0901e4;
        public static final int notification_main_column = 0x7f0901e5;
        public static final int notification_main_column_container = 0x7f0901e6;
        public static final int off = 0x7f0901e7;
        public static final int on = 0x7f0901e8;
        public static final int onTouch = 0x7f0901e9;
        /**
         * Three consecutive values, 0x01ea to 0x01ec. optionspicker follows at 0x01ed because the
         * digits sort below 'p'.
         */
        public static final int options1 = 0x7f0901ea;
        public static final int options2 = 0x7f0901eb;
        public static final int options3 = 0x7f0901ec;
        public static final int optionspicker = 0x7f0901ed;
        public static final int outmost_container = 0x7f0901ee;
        public static final int oval = 0x7f0901ef;
        public static final int packed = 0x7f0901f0;
        public static final int parallax = 0x7f0901f1;
        public static final int parent = 0x7f0901f2;
        public static final int parentPanel = 0x7f0901f3;
        public static final int parent_matrix = 0x7f0901f4;
        public static final int percent = 0x7f0901f5;
        public static final int pin = 0x7f0901f6;
        public static final int popLayoutId = 0x7f0901f7;
        public static final int progress_circular = 0x7f0901f8;
        public static final int progress_horizontal = 0x7f0901f9;
        public static final int pushPrograssBar = 0x7f0901fa;
        public static final int radio = 0x7f0901fb;
        public static final int rectangle = 0x7f0901fc;
        public static final int recycler = 0x7f0901fd;
        public static final int repeat = 0x7f0901fe;
        /**
         * right is at 0x01ff and right_icon at 0x0200. The low byte wraps from 0xff to 0x00 and
         * carries into the next byte, yet the two values still differ by one.
         */
        public static final int right = 0x7f0901ff;
        public static final int right_icon = 0x7f090200;
        public static final int right_side = 0x7f090201;
        public static final int rlRichpushTitleBar = 0x7f090202;
        public static final int rv_topbar = 0x7f090203;
        public static final int save_image_matrix = 0x7f090204;
        public static final int save_non_transition_alpha = 0x7f090205;
        public static final int save_scale_type = 0x7f090206;
        public static final int screen = 0x7f090207;
        public static final int scroll = 0x7f090208;
        public static final int scrollIndicatorDown = 0x7f090209;
        public static final int scrollIndicatorUp = 0x7f09020a;
        public static final int scrollView = 0x7f09020b;
        public static final int scrollable = 0x7f09020c;
        public static final int search_badge = 0x7f09020d;
        public static final int search_bar = 0x7f09020e;
        public static final int search_button = 0x7f09020f;
        public static final int search_close_btn = 0x7f090210;
        public static final int search_edit_frame = 0x7f090211;
        public static final int search_go_btn = 0x7f090212;
        public static final int search_mag_icon = 0x7f090213;
        public static final int search_plate = 0x7f090214;
        public static final int search_src_text = 0x7f090215;
        public static final int search_voice_btn = 0x7f090216;
        /**
         * Low half 0x0217 = 535, so 535 fields precede this one. The same subtraction from
         * 0x7f090000 gives the position of any other field.
         */
        public static final int second = 0x7f090217;
        public static final int select_dialog_listview = 0x7f090218;
        public static final int shortcut = 0x7f090219;
        public static final int showCustom = 0x7f09021a;
        public static final int showHome = 0x7f09021b;
        public static final int showTitle = 0x7f09021c;
        public static final int smallLabel = 0x7f09021d;
        public static final int snackbar_action = 0x7f09021e;
        public static final int snackbar_text = 0x7f09021f;
        public static final int snap = 0x7f090220;
        public static final int spacer = 0x7f090221;
        public static final int split_action_bar = 0x7f090222;
        public static final int spread = 0x7f090223;
        public static final int spread_inside = 0x7f090224;
        public static final int src_atop = 0x7f090225;
        public static final int src_in = 0x7f090226;
        public static final int src_over = 0x7f090227;
        public static final int standard = 0x7f090228;
        public static final int start = 0x7f090229;
        public static final int status_bar_latest_event_content = 0x7f09022a;
        public static final int submenuarrow = 0x7f09022b;
        public static final int submit_area = 0x7f09022c;
        public static final int tabMode = 0x7f09022d;
        public static final int tag_transition_group = 0x7f09022e;
        /**
         * text (0x022f) is followed by text2 (0x0230), then textSpacerNoButtons and
         * textSpacerNoTitle. The digit '2' sorts below the uppercase 'S', and both sort below '_',
         * which is why text_input_password_toggle comes after them.
         */
        public static final int text = 0x7f09022f;
        public static final int text2 = 0x7f090230;
        public static final int textSpacerNoButtons = 0x7f090231;
        public static final int textSpacerNoTitle = 0x7f090232;
        public static final int text_input_password_toggle = 0x7f090233;
        public static final int textinput_counter = 0x7f090234;
        public static final int textinput_error = 0x7f090235;
        public static final int time = 0x7f090236;
        public static final int timepicker = 0x7f090237;
        public static final int title = 0x7f090238;
        public static final int titleDividerNoCustom = 0x7f090239;
        public static final int title_template = 0x7f09023a;
        public static final int top = 0x7f09023b;
        public static final int topPanel = 0x7f09023c;
        public static final int touch_outside = 0x7f09023d;
        public static final int transition_current_scene = 0x7f09023e;
        public static final int transition_layout_save = 0x7f09023f;
        public static final int transition_position = 0x7f090240;
        public static final int transition_scene_layoutid_cache = 0x7f090241;
        public static final int transition_transform = 0x7f090242;
        public static final int tvRichpushTitle = 0x7f090243;
        /**
         * tvRichpushTitle precedes tvTitle because 'R' sorts before 'T', and tv_prompt follows
         * both because '_' sorts after uppercase letters.
         */
        public static final int tvTitle = 0x7f090244;
        public static final int tv_prompt = 0x7f090245;
        public static final int uniform = 0x7f090246;
        public static final int up = 0x7f090247;
        public static final int useLogo = 0x7f090248;
        public static final int vertical = 0x7f090249;
        public static final int view_offset_helper = 0x7f09024a;
        public static final int visible = 0x7f09024b;
        public static final int withText = 0x7f09024c;
        public static final int wrap = 0x7f09024d;
        public static final int wrap_content = 0x7f09024e;
        public static final int wvPopwin = 0x7f09024f;
        /**
         * Last entry, with low half 0x0250 = 592, so the class holds 593 fields numbered 0 to 592.
         * A new name that sorts after this one would continue the scheme at 0x7f090251 without
         * shifting any existing value.
         */
        public static final int year = 0x7f090250;
    }
}
