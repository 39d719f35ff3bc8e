package com.rentario.datepicker;

public final class R$layout {
		  /**
		   * Layout resource ids; each must equal the id in the packaged resources.
		   */
		  public static final int activity_calendar_main = 2130903043;
		  public static final int content_list_item_abs = 2130903103;
		  public static final int content_list_item_date = 2130903104;
		  public static final int top_week_title = 2130903209;
}
