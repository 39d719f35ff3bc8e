package com.rentario.datepicker;

public final class R$style {
		  public static final int AppTheme = 2131230722;
		  public static final int AppTranslucentTheme = 2131230723;
		  public static final int BaseAppTheme = 2131230721;
}
