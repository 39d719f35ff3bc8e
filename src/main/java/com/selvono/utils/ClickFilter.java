package com.selvono.utils;

public final class ClickFilter {
	
	 /**
	  * Shared by every caller, so a click on any view counts.
	  */
	 private static long lastClickTime;

     /** Returns true when called again within 800 ms of the previous call. */
     public static boolean isDoubleClick() {
         long time = System.currentTimeMillis();
         long timeD = time - lastClickTime;
         // The first call never counts as double, because lastClickTime starts at 0. Zero or
         // negative gaps (same millisecond, clock set back) count as not double. Example: calls at
         // 1000 and 1500 ms give a gap of 500, so true.
         if (0 < timeD && timeD < 800) {
             // Both branches update the time, so each quick click is measured against the previous
             // one.
             lastClickTime = time;
             return true;
         } else {
             lastClickTime = time;
             return false;
         }
     }

}
