package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    public static final int cardBackgroundColor = 2130903174;

    public static final int cardCornerRadius = 2130903175;

    public static final int cardElevation = 2130903176;

    public static final int cardMaxElevation = 2130903178;

    public static final int cardPreventCornerOverlap = 2130903179;

    public static final int cardUseCompatPadding = 2130903180;

    public static final int cardViewStyle = 2130903181;

    public static final int contentPadding = 2130903339;

    public static final int contentPaddingBottom = 2130903340;

    public static final int contentPaddingLeft = 2130903342;

    public static final int contentPaddingRight = 2130903343;

    public static final int contentPaddingTop = 2130903345;

    private attr() {}
  }

  public static final class color {
    public static final int cardview_dark_background = 2131034188;

    public static final int cardview_light_background = 2131034189;

    public static final int cardview_shadow_end_color = 2131034190;

    public static final int cardview_shadow_start_color = 2131034191;

    private color() {}
  }

  public static final class dimen {
    public static final int cardview_compat_inset_shadow = 2131099731;

    public static final int cardview_default_elevation = 2131099732;

    public static final int cardview_default_radius = 2131099733;

    private dimen() {}
  }

  public static final class style {
    public static final int Base_CardView = 2131820558;

    public static final int CardView = 2131820823;

    public static final int CardView_Dark = 2131820824;

    public static final int CardView_Light = 2131820825;

    private style() {}
  }

  public static final class styleable {
    public static final int[] CardView = new int[] { 16843071, 16843072, 2130903174, 2130903175, 2130903176, 2130903178, 2130903179, 2130903180, 2130903339, 2130903340, 2130903342, 2130903343, 2130903345 };

    public static final int CardView_android_minHeight = 1;

    public static final int CardView_android_minWidth = 0;

    public static final int CardView_cardBackgroundColor = 2;

    public static final int CardView_cardCornerRadius = 3;

    public static final int CardView_cardElevation = 4;

    public static final int CardView_cardMaxElevation = 5;

    public static final int CardView_cardPreventCornerOverlap = 6;

    public static final int CardView_cardUseCompatPadding = 7;

    public static final int CardView_contentPadding = 8;

    public static final int CardView_contentPaddingBottom = 9;

    public static final int CardView_contentPaddingLeft = 10;

    public static final int CardView_contentPaddingRight = 11;

    public static final int CardView_contentPaddingTop = 12;

    private styleable() {}
  }
}
