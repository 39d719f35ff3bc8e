/*
 * Refreshes EmpInfoActivity after an employee detail request. The data object is merged into the
 * user from UserManager and saved; the cached head image for the shown user's image address is
 * removed, then the activity switches to the merged user and redraws its info and contact buttons.
 * A missing data object or a failed request leaves the screen unchanged.
 */
package com.selvono.im.activity;

import com.selvono.im.entity.User;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.im.manager.UserManager;
import com.selvono.im.util.ImageUtil;
import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class EmpInfoCallback
  implements ResponseCallback
{
  final EmpInfoActivity activity;

  EmpInfoCallback(EmpInfoActivity paramEmpInfoActivity)
  {
    this.activity = paramEmpInfoActivity;
  }

  @Override
  public final void onFailure(String paramString)
  {
  }

  @Override
  public final void onSuccess(JSONObject paramJSONObject)
  {
    JSONObject localJSONObject = paramJSONObject.optJSONObject("data");
    if (localJSONObject != null)
    {
      String str = localJSONObject.optString("id");
      User localUser = UserManager.getInstance(this.activity.activityContext).getUserById(str);
      localUser.setName(localJSONObject.optString("userName", "").trim());
      localUser.mail = localJSONObject.optString("email");
      localUser.imgUrl = localJSONObject.optString("imageAddress");
      localUser.phone = localJSONObject.optString("phone");
      localUser.telPhone = localJSONObject.optString("telephone");
      localUser.orgName = localJSONObject.optString("orgName");
      localUser.superName = localJSONObject.optString("superName");
      localUser.title = localJSONObject.optString("title");
      UserManager.getInstance(this.activity.activityContext).saveUser(localUser);
      // drop the cached head image of the previously shown user
      String str2 = IMMsgCenter.empImgAddrPath + this.activity.user.imgUrl;
      // This must run before activity.user is reassigned below, otherwise the path would be built
      // from the new imgUrl.
      ImageUtil.remove(this.activity.activityContext, str2, ImageUtil.IMAGE_TYPE.ME_HEAD);
      this.activity.user = localUser;
      EmpInfoActivity.showUserInfo(this.activity);
      EmpInfoActivity.updateContactButtons(this.activity);
    }
  }
}
