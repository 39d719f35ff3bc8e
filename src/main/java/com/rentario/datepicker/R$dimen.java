package com.rentario.datepicker;

public final class R$dimen {
		  /**
		   * Dimension resource ids; each must equal the id in the packaged resources.
		   */
		  public static final int activity_horizontal_margin = 2131099658;
		  public static final int activity_vertical_margin = 2131099659;
		  public static final int common_left_margin = 2131099661;
		  public static final int common_vertical_margin = 2131099660;
}
