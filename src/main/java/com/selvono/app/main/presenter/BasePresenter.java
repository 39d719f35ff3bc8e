/*
 * Opens a module's screen from its ModuleFunc record. An online URL goes to the web view, a few
 * keys go to native screens, and other modules load their unpacked index.html in the web view with
 * a JavaScript callback name. The FUNCTIONTYPE value chooses between the create-new path and the
 * home path.
 */
package com.selvono.app.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selvono.app.main.cache.ModuleFuncCache;
import com.selvono.app.other.GaodeMapActivity;
import com.selvono.app.other.LocationActivity;
import com.selvono.app.other.MycalendarActivity;
import com.selvono.app.other.WebViewActivity;
import com.selvono.entity.ModuleFunc;
import com.selvono.im.other.IMMainFragmentActivity;
import com.selvono.net.FilePathUtils;
import com.selvono.utils.ToastUtils;

public class BasePresenter {
    /**
     * 功能位置
     */
    public enum FUNCTIONTYPE {
        newf,        //新建按钮
        main,        //主页
        other        //其它
    }

    public static boolean openModuleByKey(Context context, String moduleKey, FUNCTIONTYPE functionType) {
        ModuleFunc func = ModuleFuncCache.getInstance().getModuleByKey(moduleKey);
        // A key with no row still opens, routed by key alone, because the new record has only its
        // key set.
        if (func == null) {
            // 利用key统一跳转到子模块
            func = new ModuleFunc();
            func.setKey(moduleKey);
        }
        return openModule(context, func, functionType);
    }

    public static void openNativeAdd(Context context, String moduleKey) {
        // The #!/nativeAdd/1 fragment is appended after index.html and setLoginInfos is passed as
        // the callback; no unpack check is made here.
        String indexPath = FilePathUtils.getInstance().getDefaultUnzipFile() + "/" + moduleKey + "/index.html#!/nativeAdd/1";
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("htmlPath", "file://" + indexPath);
        intent.putExtra("sCallback", "setLoginInfos");
        context.startActivity(intent);
    }

    /**
     * 功能跳转
     */
    public static boolean openModule(Context context, ModuleFunc func, FUNCTIONTYPE functionType) {
        String internetPath = func.getUrl();
        // A non-empty URL takes priority over every key-based rule and needs no local package.
        if (!TextUtils.isEmpty(internetPath)) {
            // 在线模块，点击直接打开链接
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("htmlPath", internetPath);
            context.startActivity(intent);
            return true;
        }
        // sign_in and SELVONO_IM open native screens before the unzip check, so they work without
        // a downloaded package.
        String functionKey = func.getKey();
        // 打卡或即时通讯直接使用原生
        if ("sign_in".equals(functionKey)) {
            // 签到功能
            context.startActivity(new Intent(context, LocationActivity.class));
            return true;
        } else if ("SELVONO_IM".equals(functionKey)) {
            context.startActivity(new Intent(context, IMMainFragmentActivity.class));
            return true;
        }

        // 是否解压完毕
        if (!ModuleFuncCache.getInstance().isUnzipped(functionKey)) {
            ToastUtils.show(context, context.getResources().getString(2131165541));
            return false;
        }

        // newf opens create pages and main opens the module's home screen. For other, nothing is
        // launched here, yet true is still returned below.
        if (functionType == FUNCTIONTYPE.newf) {
            if ("sign_in".equals(functionKey)) {
                context.startActivity(new Intent(context, LocationActivity.class));
            } else {
                // 默认解压地址下的文件夹名称与配置表中key一致
                String indexPath = FilePathUtils.getInstance().getDefaultUnzipFile() + "/" + functionKey + "/index.html";
                Intent intent = new Intent(context, WebViewActivity.class);
                // 控制跳转到个性化定制新建页面
                if ("schedule".equals(functionKey)) {
                    intent.putExtra("htmlPath", "file://" + indexPath);
                    intent.putExtra("sCallback", "toAddSchedule");
                } else {
                    intent.putExtra("htmlPath", "file://" + indexPath);
                    intent.putExtra("sCallback", "toAdd");
                }
                context.startActivity(intent);
            }
        } else if (functionType == FUNCTIONTYPE.main) {
            // On the home path, customerMap and schedule open native screens even though their
            // package was checked above.
            if ("customerMap".equals(functionKey)) {
                context.startActivity(new Intent(context, GaodeMapActivity.class));
            } else if ("sign_in".equals(functionKey)) {
                // 签到功能
                context.startActivity(new Intent(context, LocationActivity.class));
            } else if ("schedule".equals(functionKey)) {
                // 日程功能
                context.startActivity(new Intent(context, MycalendarActivity.class));
            } else {
                // 默认解压地址下的文件夹名称与配置表中key一致
                String indexPath = FilePathUtils.getInstance().getDefaultUnzipFile() + "/" + functionKey + "/index.html";

                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("htmlPath", "file://" + indexPath);
                intent.putExtra("sCallback", "setLoginInfos");
                context.startActivity(intent);
            }
        }
        return true;
    }
}
