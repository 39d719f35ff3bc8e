package com.rentario.datepicker;

public final class R$color {
		  /**
		   * Color resource ids; each must equal the id in the packaged resources.
		   */
		  public static final int calendar_week_color = 2131296259;
		  public static final int colorAccent = 2131296258;
		  public static final int colorPrimary = 2131296256;
		  public static final int colorPrimaryDark = 2131296257;
		  public static final int colorWhite = 2131296260;
}
