/*
 * Scrolls the fragment's selectedScroll view to its far edge in the FOCUS_RIGHT direction when
 * run.
 */
package com.selvono.im.fragment;

import android.widget.ScrollView;

final class ContactScrollRunnable implements Runnable {
  ContactScrollRunnable(final ContactFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.selectedScroll.fullScroll(ScrollView.FOCUS_RIGHT);
  }

  final ContactFragment fragment;
}
