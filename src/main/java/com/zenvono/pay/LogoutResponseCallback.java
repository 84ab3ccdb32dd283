/*
 * Fills in and shows the logout dialog once the logout-content request completes. For code 0, msg
 * is parsed as a nested JSON object. Its url field becomes the image source, txt becomes the other
 * button's label, and img becomes the action for both the image and that button. Any other code, a
 * JSON error or a request failure hides the image, shows the text message and labels the other
 * button with a fixed string. Every path shows the dialog, so logging out stays possible without
 * the server data.
 */
package com.zenvono.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.pay.net.RequestCallback;
import com.zenvono.pay.utils.ImageLoader;
import com.zenvono.pay.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutResponseCallback implements RequestCallback {

    @Override
    public void onStart(String url) {
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onSuccess(String url, String msg) {

        LogUtil.i("ZenvoNoPaySDK", "有数据");

        try {
            JSONObject jo = new JSONObject(msg);
            int code = jo.getInt(ResponseKeys.CODE);
            String valueMsg = jo.getString(ResponseKeys.MSG);
            if (code == 0) {// 如果成功
                // msg holds the object as text, so it is parsed again. All three fields are read
                // before any view changes, so a missing field throws into the catch with no
                // partial update.
                JSONObject joMsg = new JSONObject(valueMsg);
                String imgUrl = joMsg.getString("url");
                String contentTxt = joMsg.getString("txt");
                String contentImg = joMsg.getString("img");


                otherButton.setText(contentTxt);
                otherButton.setTag(contentImg);
                new ImageLoader(activity).load(ImageLoader.LoadType.FILE_URL, imgUrl, iv_main);
                iv_main.setOnClickListener(new ImageClickListener(this, contentImg));
                dialog.show();
                // The content view is set after show because AlertDialog installs its own layout
                // when first shown, which would overwrite content set earlier.
                dialog.getWindow().setContentView(view);
            } else {// 没返回数据，不显示图片
                iv_main.setVisibility(View.GONE);
                tv_msg.setVisibility(View.VISIBLE);
                otherButton.setText("再玩玩");
                dialog.show();
                dialog.getWindow().setContentView(view);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            iv_main.setVisibility(View.GONE);
            tv_msg.setVisibility(View.VISIBLE);
            otherButton.setText("再玩玩");

            dialog.show();
            dialog.getWindow().setContentView(view);

        }

    }

    /**
     * A failed request gets the same text-only dialog as a bad response.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onFailure(String url, int code, String msg) {

        LogUtil.i("ZenvoNoPaySDK", "没数据");
        iv_main.setVisibility(View.GONE);
        tv_msg.setVisibility(View.VISIBLE);
        otherButton.setText("再玩玩");
        dialog.show();
        dialog.getWindow().setContentView(view);

    }

    final ZenvoNoPaySDK sdk;
    final Button otherButton;
    final Activity activity;
    final ImageView iv_main;
    final AlertDialog dialog;
    final View view;
    final TextView tv_msg;

    LogoutResponseCallback(ZenvoNoPaySDK sdk, Button otherButton, Activity activity, ImageView iv_main, AlertDialog dialog, View view, TextView tv_msg) {
        this.sdk = sdk;
        this.otherButton = otherButton;
        this.activity = activity;
        this.iv_main = iv_main;
        this.dialog = dialog;
        this.view = view;
        this.tv_msg = tv_msg;
    }
}
