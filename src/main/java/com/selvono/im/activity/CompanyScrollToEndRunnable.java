/*
 * Runs fullScroll(66) on CompanyActivity's scrollView, so the scroll can be posted as a Runnable.
 */
package com.selvono.im.activity;

final class CompanyScrollToEndRunnable
  implements Runnable
{
  final CompanyActivity activity;

  CompanyScrollToEndRunnable(CompanyActivity paramCompanyActivity)
  {
    this.activity = paramCompanyActivity;
  }

  @Override
  public final void run()
  {
    this.activity.scrollView.fullScroll(66);
  }
}
