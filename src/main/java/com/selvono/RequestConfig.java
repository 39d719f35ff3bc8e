/*
 * Holds server endpoint definitions as nested enums, one per request, whose constants carry either
 * a fixed string or no value, read through getValue. Each url constant is computed once, when its
 * enum class is first used, mostly from AppContext.getInstance().getAppHost(), so
 * AppContext.onCreate must already have run and a later host change does not reach an enum that is
 * already loaded. Constants made with the no-argument constructor return null from getValue; only
 * their names carry information.
 */
package com.selvono;

import android.os.Build;

import com.selvono.utils.AppUtils;
import com.selvono.utils.PubConstant;

public final class RequestConfig
{
    /**
     * 检测设备状态
     */
    public enum CheckDeviceStatus
    {
        url(AppContext.getInstance().getAppHost() + "/api/v1/device/check-device"),
        key("YOUR_API_KEY"), // 调用接口的key
        /**
         * token has no value, so getValue returns null for it.
         */
        token(), // 用于验证用户当前有效性
        plat("android"), // 当前设备的平台标识
        from("FT"); // 来源标识

        private String value;

        /**
         * Leaves value at its default null.
         */
        private CheckDeviceStatus()
        {
        }

        private CheckDeviceStatus(String value)
        {
            this.value = value;
        }

        public final String getValue()
        {
            return value;
        }
    }

    /**
     * 登出
     */
    public enum LogOut
    {
        url(AppContext.getInstance().getAppHost() + "/api/v1/device/logout"),
        token(), // 用于验证用户当前有效性
        plat("android"); // 当前设备的平台标识

        private String value;

        private LogOut()
        {
        }

        private LogOut(String value)
        {
            this.value = value;
        }

        public final String getValue()
        {
            return value;
        }
    }

    /**
     * 意见反馈
     */
    public enum OpinionSys
    {
        /**
         * The only constant, so this enum just carries the feedback endpoint URL.
         */
        url(AppContext.getInstance().getAppHost() + "/api/v1/opinion/sys");

        private String value;

        private OpinionSys(String value)
        {
            this.value = value;
        }

        public final String getValue()
        {
            return value;
        }
    }

    /**
     * 首页获取未回执通知数量
     */
    public enum HomeFragment_initUpdateSize
    {
        url(AppContext.getInstance().getAppHost() + "/api/v1/notice/no/receipt/count");
        private String value;

        private HomeFragment_initUpdateSize(String value)
        {
            this.value = value;
        }

        public final String getValue()
        {
            return value;
        }
    }

    /**
     * Pairs the app-info endpoint with the API key constant; both hold values, so no constant here
     * returns null.
     */
    public enum LoadSoftInfo
    {
        url(AppContext.getInstance().getAppHost() + "/api/v1/app/info"),
        key("YOUR_API_KEY");// 调用接口的key

        private String value;

        private LoadSoftInfo(String value)
        {
            this.value = value;
        }

        public final String getValue()
        {
            return value;
        }
    }

    public enum CheckUpdate
    {
        url(AppContext.getInstance().getAppHost() + "/api/v1/device/check-version"), // 检测更新接口
        key("YOUR_API_KEY"), // 调用接口的key
        plat("android"), // 当前设备的平台标识
        /**
         * Read from AppUtils at class initialization, so it keeps the version seen when the enum
         * was first used.
         */
        ver(AppUtils.getVersionName()), // 当前应用版本号
        vtype(PubConstant.BUILD_VERSION_TYPE); // 构建类型

        private String value;

        private CheckUpdate(String value)
        {
            this.value = value;
        }

        public final String getValue()
        {
            return value;
        }
    }

    public enum GetUserInfo
    {
        url(AppContext.getInstance().getAppHost() + "/api/v1/device/register"), // 获取用户基本信息接口
        key("YOUR_API_KEY"), // 调用接口的key
        token(), // 用于验证用户当前有效性
        plat("android"), // 当前设备的平台标识
        ver(AppUtils.getVersionName()), // 当前应用版本号
        /**
         * Build.MODEL is the device model string, fixed for the life of the process.
         */
        tname(Build.MODEL), // 当前手机型号
        vtype(PubConstant.BUILD_VERSION_TYPE), // 构建类型
        phone(), // 当前用户手机号
        from("FT"), // 来源标识
        /**
         * login and modules have no values, like token and phone.
         */
        login(),
        modules();

        private String value;

        private GetUserInfo()
        {
        }

        private GetUserInfo(String value)
        {
            this.value = value;
        }

        public final String getValue()
        {
            return value;
        }
    }

    public enum GetCookie
    {
        url(AppContext.getInstance().getAppHost() + "/api/login"), // 获取CooKie接口
        user(), // 用户登录名
        password(), // 用户密码
        /**
         * Holds the string "true", not a boolean.
         */
        remember("true"); // 是否记忆

        private String value;

        private GetCookie()
        {
        }

        private GetCookie(String value)
        {
            this.value = value;
        }

        public final String getValue()
        {
            return value;
        }
    }

    /**
     * 修改密码
     */
    public enum UpdatePwd
    {
        url(AppContext.getInstance().getAppHost() + "/api/v1/emp/update-pwd"), // 修改密码接口
        old(); // 旧密码（新密码的参数名 new 是关键字，调用处直接写）

        private String value;

        private UpdatePwd()
        {
        }

        private UpdatePwd(String value)
        {
            this.value = value;
        }

        public final String getValue()
        {
            return value;
        }
    }

    public enum UpdateEmpInfo
    {
        url(AppContext.getInstance().getAppHost() + "/api/v1/emp/update"), // 修改用户资料
        /**
         * Every constant after url has no value; only their names carry information.
         */
        id(), // 用户ID

        signature(), // 签名
        phone(), // 手机号码
        telephone(), // 办公电话
        email(), // 邮箱
        imageAddress();// 头像

        private String value;

        private UpdateEmpInfo()
        {
        }

        private UpdateEmpInfo(String value)
        {
            this.value = value;
        }

        public final String getValue()
        {
            return value;
        }
    }

    ;

    public enum LoadEmpInfo
    {
        /**
         * The URL ends with "/", so text appended to it becomes a further path segment.
         */
        url(AppContext.getInstance().getAppHost() + "/api/v1/org/employee/");// 获取员工/首长信息 页面信息
        private String value;

        private LoadEmpInfo(String value)
        {
            this.value = value;
        }

        public final String getValue()
        {
            return value;
        }
    }
    
    public enum LoadEmpInfo2
    {
        /**
         * Built from a fixed base rather than getAppHost, as are SearchEmp, GetTopDepartment,
         * LoadDepartment and LoadContacts, so the "host_key" preference does not affect these
         * endpoints.
         */
        url("https://app.example/" + "xweb/v1/staffs/get-staff-new/");// 获取员工/首长信息 页面信息
        private String value;
        private LoadEmpInfo2(String value)
        {
            this.value = value;
        }
        public final String getValue()
        {
            return value;
        }
    }
    
    public enum SearchEmp
    {
        url("https://app.example/" + "xweb/v1/staffs/employee-on-list"),
        /**
         * name has no value; getValue returns null.
         */
        name();

        private String value;

        private SearchEmp()
        {
        }

        private SearchEmp(String value)
        {
            this.value = value;
        }

        public final String getValue()
        {
            return value;
        }
    }
    
    public enum GetTopDepartment
    {
        /**
         * The trailing "0" segment is part of the constant.
         */
        url("https://app.example/" + "xweb/v1/organizations/org-emp/0");//获取顶级部门列表
        private String value;

        private GetTopDepartment(String value)
        {
            this.value = value;
        }

        public final String getValue()
        {
            return value;
        }
    }
    
    public enum LoadDepartment
    {
        /**
         * Ends with "/", like LoadEmpInfo, so anything appended becomes the last path segment.
         */
        url("https://app.example/" + "xweb/v1/organizations/org-emp/");
        private String value;

        private LoadDepartment(String value)
        {
            this.value = value;
        }

        public final String getValue()
        {
            return value;
        }
    }
    
    public enum LoadContacts
    {
        /**
         * The query string is already part of the URL, so any further parameters must be joined
         * with "&" rather than "?".
         */
        url("https://app.example/" + "xweb/v1/staffs/employee-on-list/?p=0&s=10000");
        private String value;

        private LoadContacts(String value)
        {
            this.value = value;
        }

        public final String getValue()
        {
            return value;
        }
    }
}
