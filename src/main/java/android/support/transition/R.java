package android.support.transition;

public final class R {
   public static final class id {
      public static final int action_container = 2131296277;
      public static final int action_divider = 2131296279;
      public static final int action_image = 2131296280;
      public static final int action_text = 2131296286;
      public static final int actions = 2131296288;
      public static final int async = 2131296294;
      public static final int blocking = 2131296298;
      public static final int chronometer = 2131296311;
      public static final int forever = 2131296358;
      public static final int ghost_view = 2131296360;
      public static final int icon = 2131296366;
      public static final int icon_group = 2131296367;
      public static final int info = 2131296372;
      public static final int italic = 2131296374;
      public static final int line1 = 2131296379;
      public static final int line3 = 2131296380;
      public static final int normal = 2131296739;
      public static final int notification_background = 2131296740;
      public static final int notification_main_column = 2131296741;
      public static final int notification_main_column_container = 2131296742;
      public static final int parent_matrix = 2131296756;
      public static final int right_icon = 2131296768;
      public static final int right_side = 2131296769;
      public static final int save_image_matrix = 2131296772;
      public static final int save_non_transition_alpha = 2131296773;
      public static final int save_scale_type = 2131296774;
      public static final int tag_transition_group = 2131296814;
      public static final int text = 2131296815;
      public static final int text2 = 2131296816;
      public static final int time = 2131296822;
      public static final int title = 2131296824;
      public static final int transition_current_scene = 2131296830;
      public static final int transition_layout_save = 2131296831;
      public static final int transition_position = 2131296832;
      public static final int transition_scene_layoutid_cache = 2131296833;
      public static final int transition_transform = 2131296834;
   }
}
