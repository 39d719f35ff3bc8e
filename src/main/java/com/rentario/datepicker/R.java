package com.rentario.datepicker;

public final class R {
	public static final class color {
		  /**
		   * Color resource ids; each must equal the id in the packaged resources.
		   */
		  public static final int calendar_week_color = 2131296259;
		  public static final int colorAccent = 2131296258;
		  public static final int colorPrimary = 2131296256;
		  public static final int colorPrimaryDark = 2131296257;
		  public static final int colorWhite = 2131296260;
	}

	public static final class dimen {
		  /**
		   * Dimension resource ids; each must equal the id in the packaged resources.
		   */
		  public static final int activity_horizontal_margin = 2131099658;
		  public static final int activity_vertical_margin = 2131099659;
		  public static final int common_left_margin = 2131099661;
		  public static final int common_vertical_margin = 2131099660;
	}

	public static final class drawable {
		  /**
		   * Drawable resource ids; each must equal the id in the packaged resources.
		   */
		  public static final int ic_dt_d = 2130837759;
		  public static final int ic_home_nodata = 2130837805;
		  public static final int ic_launcher = 2130837832;
		  public static final int ic_richeng_nodata = 2130837914;
		  public static final int ic_sz_back02 = 2130837924;
	}

	public static final class id {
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

	public static final class layout {
		  /**
		   * Layout resource ids; each must equal the id in the packaged resources.
		   */
		  public static final int activity_calendar_main = 2130903043;
		  public static final int content_list_item_abs = 2130903103;
		  public static final int content_list_item_date = 2130903104;
		  public static final int top_week_title = 2130903209;
	}

	public static final class string {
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

	public static final class style {
		  public static final int AppTheme = 2131230722;
		  public static final int AppTranslucentTheme = 2131230723;
		  public static final int BaseAppTheme = 2131230721;
	}
}
