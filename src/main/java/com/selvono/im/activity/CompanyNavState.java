/*
 * Saves a department's id, name, and list row and y offset for returning.
 */
package com.selvono.im.activity;

final class CompanyNavState
{
  String userId;
  String userName;
  final CompanyActivity activity;
  int position;
  float offsetY;

  CompanyNavState(CompanyActivity paramCompanyActivity)
  {
    this.activity = paramCompanyActivity;
  }
}
