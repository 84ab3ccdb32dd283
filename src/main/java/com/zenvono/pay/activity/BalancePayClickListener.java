/*
 * Confirms a balance payment from the dialog and posts it to the anfan/pay API, with
 * BalancePayResponseHandler as the callback. Only vid and sn are signed with the app key. uid,
 * uuid and ucid are added after signing, so they sit outside the signed string.
 */
package com.zenvono.pay.activity;

import android.content.DialogInterface;

import com.zenvono.pay.crypto.SignUtil;
import com.zenvono.pay.net.NormalRequest;
import com.zenvono.pay.net.RequestParams;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 对参数签名后向服务器发送支付请求
 */
class BalancePayClickListener implements DialogInterface.OnClickListener {

    final MaowanPayTypeActivity activity;

    BalancePayClickListener(MaowanPayTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("vid", activity.cpInfo.getAppId());
        requestParams.put("sn", activity.orderInfo.getGenerateOrderId());
        // TreeMap orders the keys, so vid app1 and sn 42 give the signed text sn=42&vid=app1; the
        // map always holds two entries here, so deleting the last character only drops the
        // trailing ampersand.
        TreeMap<String, String> treeMap = new TreeMap<String, String>(requestParams);
        StringBuffer stringBuffer = new StringBuffer();
        for (String key : treeMap.keySet()) {
            stringBuffer.append(key + "=" + treeMap.get(key) + "&");
        }
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        requestParams.put("sign", SignUtil.sign(stringBuffer.toString(), activity.cpInfo.getAppKey()));
        requestParams.put("uid", activity.userInfo.getUid());
        requestParams.put("uuid", activity.userInfo.getUuid());
        requestParams.put("ucid", activity.userInfo.getUcid());
        NormalRequest normalRequest = new NormalRequest();
        normalRequest.request(activity, RequestParams.buildApiUrl("anfan/pay"),
                new BalancePayResponseHandler(this), requestParams);
    }
}
