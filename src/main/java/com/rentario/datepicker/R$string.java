package com.rentario.datepicker;

public final class R$string {
		  /**
		   * String resource ids. Each must equal the id in the packaged resources, and code refers
		   * to them by field name.
		   */
		  public static final int advertisement = 2131165194;
		  public static final int app_name = 2131165184;
		  public static final int friday = 2131165189;
		  public static final int hot_news = 2131165192;
		  public static final int kou_hao = 2131165193;
		  public static final int monday = 2131165185;
		  public static final int saturday = 2131165190;
		  public static final int sunday = 2131165191;
		  public static final int thursday = 2131165188;
		  public static final int tuseday = 2131165186;
		  public static final int wednesday = 2131165187;
}
