package com.rentario.datepicker;

public final class R$drawable {
		  /**
		   * Drawable resource ids; each must equal the id in the packaged resources.
		   */
		  public static final int ic_dt_d = 2130837759;
		  public static final int ic_home_nodata = 2130837805;
		  public static final int ic_launcher = 2130837832;
		  public static final int ic_richeng_nodata = 2130837914;
		  public static final int ic_sz_back02 = 2130837924;
}
