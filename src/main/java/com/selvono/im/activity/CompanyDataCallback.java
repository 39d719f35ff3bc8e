/*
 * Rebuilds CompanyActivity's contact list from one department reply. Departments from data.org and
 * employees from data.emp are sorted separately, then joined with departments first; each employee
 * record is merged into the user from UserManager and saved back. Users whose id is in excludeMap
 * are skipped, the rest become contact items checked when their id is in addedMap, and the list is
 * redrawn and scrolled to the position held in currentDepartment. Failures are ignored, leaving
 * the list as it was.
 */
package com.selvono.im.activity;

import android.util.Log;

import com.selvono.im.adapter.CompanyAdapter;
import com.selvono.im.entity.User;
import com.selvono.im.manager.UserManager;
import com.selvono.net.ResponseCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class CompanyDataCallback
  implements ResponseCallback
{
  final CompanyActivity activity;

  CompanyDataCallback(CompanyActivity paramCompanyActivity)
  {
    this.activity = paramCompanyActivity;
  }

  @Override
  public final void onFailure(String paramString)
  {
  }

  @Override
  public final void onSuccess(JSONObject paramJSONObject)
  {
    int i = 0;
    Log.e("lx", "----CompanyActivity-------" + paramJSONObject.toString());
    this.activity.contactItems.clear();
    ArrayList localArrayList1 = new ArrayList();
    // Precondition: the reply must hold a data object; the org and emp arrays inside it may be
    // absent.
    JSONObject localJSONObject1 = paramJSONObject.optJSONObject("data");
    JSONArray localJSONArray1 = localJSONObject1.optJSONArray("org");
    for (int j = 0; (localJSONArray1 != null) && (j < localJSONArray1.length()); j++)
    {
      JSONObject localJSONObject5 = localJSONArray1.optJSONObject(j);
      // A null org entry ends this loop, so departments after it are not added; the emp loop below
      // skips null entries instead.
      if (localJSONObject5 == null)
        break;
      String str3 = localJSONObject5.optString("id", "");
      String str4 = localJSONObject5.optString("name", "");
      // Type 1 is what CompanyItemClickListener treats as a department row.
      localArrayList1.add(new User(str3, str4, 1, ""));
    }
    Collections.sort(localArrayList1);
    JSONArray localJSONArray2 = localJSONObject1.optJSONArray("emp");
    ArrayList localArrayList2 = new ArrayList();
    for (; (localJSONArray2 != null) && (i < localJSONArray2.length()); i++)
    {
      JSONObject localJSONObject2 = localJSONArray2.optJSONObject(i);
      if (localJSONObject2 == null)
        continue;
      String str2 = localJSONObject2.optString("id");
      // Fields are written onto the user that getUserById returns and then saved, so the cache
      // holds the merged record.
      User localUser = UserManager.getInstance(this.activity.context).getUserById(str2);
      localUser.setName(localJSONObject2.optString("userName", "").trim());
      localUser.mail = localJSONObject2.optString("email");
      localUser.imgUrl = localJSONObject2.optString("imageAddress");
      localUser.phone = localJSONObject2.optString("phone");
      localUser.telPhone = localJSONObject2.optString("telephone");
      localUser.title = localJSONObject2.optString("title");
      localUser.superName = localJSONObject2.optString("superName");
      localUser.orgName = localJSONObject2.optString("orgName");
      UserManager.getInstance(this.activity.context).saveUser(localUser);
      localArrayList2.add(localUser);
    }
    Collections.sort(localArrayList2);
    // Departments stay ahead of employees: sorted d1, d2 and sorted e1, e2 give d1, d2, e1, e2.
    localArrayList1.addAll(localArrayList2);
    this.activity.actionBar.setTitle(this.activity.currentDepartment.userName);
    this.activity.contactItems.clear();
    Iterator localIterator = localArrayList1.iterator();
    while (localIterator.hasNext())
    {
      User localUser2 = (User)localIterator.next();
      if (this.activity.excludeMap.containsKey(localUser2.id))
        continue;
      List localList = this.activity.contactItems;
      CompanyAdapter.ContactItem localContactItem = new CompanyAdapter.ContactItem(localUser2, this.activity.addedMap.containsKey(localUser2.id));
      localList.add(localContactItem);
    }
    this.activity.adapter.notifyDataSetChanged();
    // A department just opened from a tap has position and offsetY still 0, so it shows from the
    // top; a state saved by CompanyItemClickListener restores its tapped row and offset.
    this.activity.listView.setSelectionFromTop(this.activity.currentDepartment.position, (int)this.activity.currentDepartment.offsetY);
  }
}
