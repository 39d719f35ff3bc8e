package com.rentario.datepicker;

public final class R$id {
		  /**
		   * View ids used with findViewById here and in ScrollLayout. They must equal the ids
		   * compiled into the layouts, or the lookups return null.
		   */
		  public static final int back_calendar = 2131427354;
		  public static final int calendar_add = 2131427356;
		  public static final int content_layout = 2131427360;
		  public static final int data_calendar = 2131427361;
		  public static final int data_calendar_img = 2131427362;
		  public static final int main_layout = 2131427357;
		  public static final int month_calendar = 2131427358;
		  public static final int rili_actionbar = 2131427353;
		  public static final int rili_title = 2131427355;
		  public static final int textView = 2131427647;
		  public static final int textView2 = 2131427648;
		  public static final int textView3 = 2131427649;
		  public static final int week_calendar = 2131427363;
		  public static final int week_text = 2131427359;
}
