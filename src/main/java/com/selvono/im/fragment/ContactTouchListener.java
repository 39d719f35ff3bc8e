/*
 * Touch listener for the contact screen that never consumes an event.
 */
package com.selvono.im.fragment;

import android.view.MotionEvent;
import android.view.View;

final class ContactTouchListener implements  View.OnTouchListener{
	  ContactTouchListener(final ContactFragment fragment) {
		    super();
		    this.fragment = fragment;
		  }

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false leaves the touch to the view's own handling and any other listeners.
			return false;
		}

		  final ContactFragment fragment;
		}
