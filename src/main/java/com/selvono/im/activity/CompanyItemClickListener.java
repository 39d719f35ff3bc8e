/*
 * Handles taps in the company contact list. A department row pushes the current navigation state,
 * with the tapped row and its y offset, onto pendingDepartments, then makes a fresh
 * CompanyNavState for that department and reloads members. In select mode a person is either
 * picked and confirmed at once, when maxValue is 1, or toggled in selectedUsers and addedMap;
 * outside select mode EmpInfoActivity opens for the user id.
 */
package com.selvono.im.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvono.im.adapter.CompanyAdapter;
import com.selvono.utils.LogUtil;

final class CompanyItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CompanyActivity activity;

  CompanyItemClickListener(CompanyActivity paramCompanyActivity)
  {
    this.activity = paramCompanyActivity;
  }

  @Override
  @SuppressLint({"NewApi"})
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    CompanyAdapter.ContactItem localContactItem = (CompanyAdapter.ContactItem)paramAdapterView.getItemAtPosition(paramInt);
    // type 1 is a department: remember where we were and open it
    if (localContactItem.user.type == 1)
    {
      // Inserting at index 0 makes the list a stack with the newest state first.
      this.activity.pendingDepartments.add(0, this.activity.currentDepartment);
      this.activity.currentDepartment.position = paramInt;
      try
      {
        // Any exception here is logged and offsetY keeps its previous value.
        this.activity.currentDepartment.offsetY = paramView.getY();
      }
      catch (Exception localException)
      {
        LogUtil.exception(localException);
      }
      this.activity.currentDepartment = new CompanyNavState(this.activity);
      this.activity.currentDepartment.userId = localContactItem.user.id;
      this.activity.currentDepartment.userName = localContactItem.user.getName();
      this.activity.loadMembers();
    }
    else if (this.activity.selectMode)
    {
      // The default 2147483647 means a missing extra never equals 1, so only an explicit maxValue
      // of 1 takes the single-pick path.
      if (1 == this.activity.getIntent().getIntExtra("maxValue", 2147483647))
      {
        this.activity.selectedUsers.add(localContactItem.user);
        this.activity.confirmSelection();
      }
      else
      {
        localContactItem.isCheck = !localContactItem.isCheck;
        if (localContactItem.isCheck)
        {
          this.activity.selectedUsers.add(localContactItem.user);
          // selectedUsers and addedMap change together; addedMap decides the checked state when
          // CompanyDataCallback rebuilds the list.
          this.activity.addedMap.put(localContactItem.user.id, "");
        }
        else
        {
          this.activity.selectedUsers.remove(localContactItem.user);
          this.activity.addedMap.remove(localContactItem.user.id);
        }
        this.activity.refreshSelected();
      }
    }
    else
    {
      Intent localIntent = new Intent(this.activity.context, EmpInfoActivity.class);
      localIntent.putExtra("id", localContactItem.user.id);
      this.activity.context.startActivity(localIntent);
    }
  }
}
