/*
 * The entry point the game calls. It is a singleton holding the login, pay and logout callbacks,
 * plus static user info, CP info and the rnd string shared across the SDK. init must run first: it
 * stores the CPInfo and copies product and retailer values from the manifest into HttpUtil, and
 * anfanLogout and setRoleData later read the app id from that CPInfo. addFloatBall and setRoleData
 * also dereference the user info, so setUserInfo must have been called. Login and pay start their
 * activities after storing the callback; logout either shows a server-filled confirmation dialog
 * or tears everything down directly.
 */
package com.zenvono.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.pay.activity.BaseActivity;
import com.zenvono.pay.activity.MaowanLogin;
import com.zenvono.pay.activity.MaowanPayTypeActivity;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.LoginCallback;
import com.zenvono.pay.inter.LogoutCallback;
import com.zenvono.pay.inter.PayCallback;
import com.zenvono.pay.net.HttpUtil;
import com.zenvono.pay.net.NormalRequest;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.PrefsUtils;
import com.zenvono.pay.utils.ResUtil;
import com.zenvono.pay.view.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZenvoNoPaySDK {

    private static ZenvoNoPaySDK instance = new ZenvoNoPaySDK();

    private PayCallback payCallback;

    private static String rnd = "";

    private static UserInfo userInfo;
    private static CPInfo cpInfo;

    /**
     * 全局标志，判断游戏是否已经初始化过悬浮球
     */
    public static boolean isAdd = false;
    private LoginCallback loginCallback;
    public LogoutCallback logoutCallback;
    public static List list = new ArrayList();


    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    /**
     * @return the logoutCallback
     */
    public LogoutCallback getLogoutCallback() {
        return logoutCallback;
    }

    /**
     * @param logoutCallback the logoutCallback to set
     */
    public void setLogoutCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }


    private ZenvoNoPaySDK() {
        LogUtil.i("ZenvoNoPaySDK", "初始化sdk");
    }

    public static ZenvoNoPaySDK getInstance() {
        return instance;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        ZenvoNoPaySDK.userInfo = userInfo;

    }

    public static String getRnd() {
        return rnd;
    }

    public static void setRnd(String rnd) {
        ZenvoNoPaySDK.rnd = rnd;
    }

    public static CPInfo getCPInfo() {
        return cpInfo;
    }

    public static void setCPInfo(CPInfo info) {
        cpInfo = info;
    }

    public void addFloatBall(Activity activity) {
        // Only the first call has an effect until FloatBallManager.remove clears isAdd, after
        // which the ball can be added again.
        if (!isAdd) {
            showWelcomeToast(activity);

            // Seconds, to match currentTime below. It is 0 when never saved, which makes the first
            // gap very large.
            long bindTime = PrefsUtils.getLong(activity, "bindtime", 0L);
            LogUtil.i("ZenvoNoPaySDK", "上次弹框时间:" + bindTime);
            long currentTime = System.currentTimeMillis() / 1000;
            LogUtil.i("ZenvoNoPaySDK", "当前弹框时间:" + currentTime);

            // Without a phone number, announcements are fetched only when the stored time lies
            // within the prompt delay; otherwise the current time is stored and nothing is fetched
            // this time. Example with a delay of 3600: stored 1000 s ago gives a fetch, while
            // stored 5000 s ago resets the stored time to now with no fetch. A null user info
            // throws here.
            if (TextUtils.isEmpty(getUserInfo().getPhoneNum())) {
                LogUtil.i("ZenvoNoPaySDK", "时间间隔:" + (currentTime - bindTime));
                // abs also counts a stored time slightly in the future as within the delay.
                if (Math.abs(currentTime - bindTime) < ServiceConfig.getBindPromptDelay()) {
                    NoticeManager.getInstance().fetchAnnouncements(activity);// 获取公告
                } else {
                    PrefsUtils.putLong(activity, "bindtime", currentTime);
                }

            } else {
                NoticeManager.getInstance().fetchAnnouncements(activity);// 获取公告
            }
            // The ball is created after the announcement request is sent, and isAdd is set even if
            // adding the window failed.
            FloatBallManager.getInstance().init(activity);
            isAdd = true;
        }
    }


    /**
     * Copies productid and retailer from the manifest meta-data into HttpUtil and stores cpinfo.
     * getInt yields 0 for a missing productid, so the appId would then be "0". With no meta-data
     * bundle, cpinfo is stored as given.
     */
    @SuppressLint("WrongConstant")
    public void init(Activity activity, CPInfo cpinfo) {
        LogUtil.e("ZenvoNoPaySDK", "---INIT---");

        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // The CPInfo is stored before the meta-data is read, so setAppId below changes the
            // caller's own object. A lookup failure at the previous line skips this entirely.
            setCPInfo(cpinfo);
            if (bundle != null) {
                HttpUtil.productId = String.valueOf(bundle.getInt("productid"));
                LogUtil.i("ZenvoNoPaySDK", "id" + HttpUtil.productId);

                // bundle.get accepts any value type, and toString turns a numeric retailer into
                // text.
                HttpUtil.retailer = bundle.get("retailer").toString();
                LogUtil.i("ZenvoNoPaySDK", "retailer::" + HttpUtil.retailer);
                ZenvoNoPaySDK.getCPInfo().setAppId(HttpUtil.productId);
            }
            // Loads the service config only when the package lookup succeeds.
            ServiceConfig.loadServiceConfig(activity);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void showWelcomeToast(Activity activity) {
        View mView = activity.getLayoutInflater().inflate(ResUtil.getLayoutId(activity, "anfan_login_toast"), null);
        TextView name = (TextView) mView.findViewById(ResUtil.getId(activity, "anfan_login_toast_nametv"));
        name.setText(getUserInfo().uid + ",欢迎回来");
        ToastUtil.showView(activity, mView);
    }


    /**
     * 调用支付
     *
     * @param activity    支付启动的activity的实例对象
     * @param orderInfo   封装支付数据的对象
     * @param notifyUrl   游戏服务器接收支付结果异步通知的url
     * @param payCallback 支付回调接口
     */
    public void anFanPay(Activity activity, OrderInfo orderInfo, String notifyUrl, PayCallback payCallback) {
        // Replaces any earlier pay callback. The order travels as an Intent extra, so OrderInfo
        // must be Serializable or Parcelable.
        setPayCallback(payCallback);
        Intent intent = new Intent(activity, MaowanPayTypeActivity.class);
        intent.putExtra("orderInfo", orderInfo);
        intent.putExtra("notifyUrl", notifyUrl);
        activity.startActivity(intent);
    }

    public void anfanLogin(Activity activity, LoginCallback loginCallback) {
        setLoginCallback(loginCallback);
        activity.startActivity(new Intent(activity, MaowanLogin.class));
    }


    /**
     * 注销账号（切换账号）
     */
    public void gameLogout(Activity activity, LogoutCallback callback) {

        // Passing null here clears a listener registered through addOnLogoutListener, so no
        // onLogout is sent.
        setLogoutCallback(callback);

        // Order: remove the ball, which also clears isAdd, finish all tracked activities, then
        // notify the callback.
        FloatBallManager.getInstance().remove(activity);
        BaseActivity.finishAll();

        if (logoutCallback != null) {
            logoutCallback.onLogout();
        }
    }

    /**
     * 设置注销登录监听器
     *
     * @param logoutCallBack 注销登录监听器
     */
    public void addOnLogoutListener(LogoutCallback logoutCallBack) {
        // A later gameLogout call replaces this listener with its own argument.
        setLogoutCallback(logoutCallBack);
    }

    /**
     * 从activity中移除悬浮球
     */
    public void removeFloatball(Activity activity) {

        FloatBallManager.getInstance().remove(activity);

    }


    /**
     * 显示注销确认对话框
     */
    public void anfanLogout(Activity activity, final LogoutCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final View view = activity.getLayoutInflater().inflate(ResUtil.getLayoutId(activity, "anfan_dialog_logout"), null);
        final ImageView iv_main = (ImageView) view.findViewById(ResUtil.getId(activity, "iv_main"));
        final Button btn_ok = (Button) view.findViewById(ResUtil.getId(activity, "btn_ok"));
        final TextView tv_msg = (TextView) view.findViewById(ResUtil.getId(activity, "tv_msg"));
        final Button btn_other = (Button) view.findViewById(ResUtil.getId(activity, "btn_other"));
        ImageView iv_close = (ImageView) view.findViewById(ResUtil.getId(activity, "iv_close"));
        // The dialog is not shown here; LogoutResponseCallback shows it whatever the request
        // returns.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        dialog.setCancelable(true);// 点击Back键可取消
        LogoutDialogListener listener = new LogoutDialogListener(this, iv_close, dialog, btn_ok, activity, callback, btn_other);
        iv_close.setOnClickListener(listener);
        btn_ok.setOnClickListener(listener);
        btn_other.setOnClickListener(listener);

        HashMap<String, String> param = new HashMap<String, String>();
        // The app id comes from the CPInfo stored by init, so init must have run first.
        param.put("vid", getCPInfo().getAppId());
        NormalRequest request = new NormalRequest();
        request.request(activity, RequestParams.buildApiUrl("info/logout/url"), new LogoutResponseCallback(this, btn_other, activity, iv_main, dialog, view, tv_msg), param);

    }

    /**
     * Reports the current role; ucid comes from the stored user info, and the response is ignored
     * by RoleSetCallback.
     */
    public void setRoleData(Activity activity, String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
        NormalRequest request = new NormalRequest();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("ucid", getUserInfo().getUcid());
        param.put("vid", getCPInfo().getAppId());
        param.put("roleId", roleId);
        param.put("roleName", roleName);
        param.put("roleLevel", roleLevel);
        param.put("zoneId", zoneId);
        param.put("zoneName", zoneName);
        request.request(activity, RequestParams.buildApiUrl("uc/role/set"), new RoleSetCallback(this), param);
    }


    public void checkGameUpdate(Activity activity) {
        Map<String, String> param = new HashMap();

        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            param.put("ver", versionName);

            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                // Reads the meta-data directly instead of the HttpUtil copies, so this works
                // without init; a missing productid gives "0". Without a meta-data bundle, no
                // request is sent.
                String pid = String.valueOf(bundle.getInt("productid"));
                String rid = bundle.get("retailer").toString();
                param.put("pid", pid);
                param.put("rid", rid);

                NormalRequest request = new NormalRequest();
                request.request(activity, RequestParams.buildApiUrl("info/update/game"), new UpdateCheckCallback(this), param);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
