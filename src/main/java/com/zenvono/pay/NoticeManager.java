/*
 * Fetches game announcements from the server and shows each one as a dialog with HTML content.
 * fetchAnnouncements sends a request whose AnnouncementCallback fills this singleton's list and
 * iterator and then calls showAnnouncement with the first entry. Every dialog gets a
 * PromptQueueCancelListener given this manager and the activity. Its confirm and close controls
 * each get a ForceExitClickListener holding the dialog and the announcement.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvono.pay.entity.Announcement;
import com.zenvono.pay.net.NormalRequest;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.utils.ResUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 游戏公告管理器
 */
public class NoticeManager {
    public static NoticeManager instance = new NoticeManager(); // 公告管理器实例
    ArrayList<Announcement> announcements; //公告List
    Iterator<Announcement> iterator; //公告迭代器

    private NoticeManager() {
    }

    public static NoticeManager getInstance() {
        return instance;
    }


    /**
     * 请求公告信息
     */
    public void fetchAnnouncements(Activity activity) {
        NormalRequest request = new NormalRequest();
        request.request(activity, RequestParams.buildApiUrl("uc/announcement"), new AnnouncementCallback(this, activity), RequestParams.guestParams());
    }

    public void showAnnouncement(final Announcement announcement, final Activity activity) {
        // Nothing is shown for a null or finishing activity, since a dialog cannot be attached to
        // it.
        if (activity == null || activity.isFinishing())
            return;
        View view = activity.getLayoutInflater().inflate(ResUtil.getLayoutId(activity, "maowan_notice"), null);
        RelativeLayout btn_ok = (RelativeLayout) view.findViewById(ResUtil.getId(activity, "btn_ok"));
        ImageView iv_close = (ImageView) view.findViewById(ResUtil.getId(activity, "iv_close"));
        WebView webView = (WebView) view.findViewById(ResUtil.getId(activity, "tv_wvcontent"));// webView
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // The content is loaded as an HTML string with no base URL, so relative links in it have
        // nothing to resolve against.
        webView.loadDataWithBaseURL(null, announcement.content, "text/html", "utf-8", null);

        // 创建dialog
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        // When closeApp is 1, the back key cannot dismiss the dialog; any other value lets back
        // cancel it, which runs the cancel listener. Touches outside never dismiss it.
        if (announcement.closeApp == 1)
            dialog.setCancelable(false);// 点击Back键不消失  如果是强制退出不让点击back键
        // 关闭弹出框监听
        btn_ok.setOnClickListener(new ForceExitClickListener(this, dialog, announcement));
        iv_close.setOnClickListener(new ForceExitClickListener(this, dialog, announcement));
        dialog.setOnCancelListener(new PromptQueueCancelListener(this, activity));

        dialog.show();
        // Set after show, as in the logout dialog, so the dialog's own layout does not replace
        // this view.
        dialog.getWindow().setContentView(view);
    }

}
