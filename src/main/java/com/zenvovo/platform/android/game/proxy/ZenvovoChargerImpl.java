/*
 * Turns a game's ZenvovoPayParams into U8 PayParams and starts U8 payment on the UI thread. pay
 * keeps the incoming params in a field that GetPayParams returns. The U8 pay-result listener in
 * ZenvovoActivityStubImpl reads that field to report the order. Each later pay call overwrites it,
 * so only the most recent order can be reported.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoRoleInfo;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoChargerManager;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.u8.sdk.PayParams;
import com.u8.sdk.platform.U8Platform;

/**
 * 游戏的充值相关功能， 封装购买相关的请求.
 */
public class ZenvovoChargerImpl implements IZenvovoChargerManager {


    private static volatile ZenvovoChargerImpl instance;
    private ZenvovoPayParams zenvovoPayParams;
    private String TAG = this.getClass().getSimpleName();

    public static ZenvovoChargerImpl getInstance() {
        if (instance == null) {
            synchronized (ZenvovoChargerImpl.class) {
                if (instance == null) {
                    instance = new ZenvovoChargerImpl();
                }
            }
        }

        return instance;
    }

    @Override
    public ZenvovoPayParams GetPayParams() {
        return zenvovoPayParams;
    }

    /**
     * 封装支付参数，调用渠道支付接口
     */
    @Override
    public void pay(final Activity act, ZenvovoPayParams params, final IZenvovoPayCallBack callBack) {
        Log.e(TAG, "****invoke--pay");

        // The params are stored before any parsing, so the field is replaced even if a parse below
        // throws.
        zenvovoPayParams = params;

        String orderId = params.getmBundle().getString("ORDER_STRING");
        String productName = params.getmBundle().getString("PAY_ITEM_NAME");
        String productId = params.getmBundle().getString("PAY_ITEM_STRING");
        String callbackUrl = params.getmBundle().getString("PAY_CALLBACK_URL");
        // Bundle.getFloat gives 0.0 when MONEY is absent. setPrice later drops the fraction
        // through intValue, so 6.99 becomes 6.
        Float price = params.getmBundle().getFloat("MONEY");
        ZenvovoRoleInfo roleInfo = params.getmRoleInfo();
        final PayParams u8PayParams = new PayParams();
        u8PayParams.setBuyNum(1);
        // An empty or null gold balance becomes 0. Otherwise the text must be a decimal integer or
        // parseInt throws, and role level below is parsed with no empty check at all.
        u8PayParams.setCoinNum(TextUtils.isEmpty(roleInfo.getGameGoldBalance()) ? 0 : Integer.parseInt(roleInfo.getGameGoldBalance()));
        u8PayParams.setExtension(orderId);
        u8PayParams.setPrice(price.intValue());
        u8PayParams.setProductId(productId);
        u8PayParams.setProductName(productName);
        u8PayParams.setProductDesc(productName);
        u8PayParams.setRoleId(roleInfo.getRoleId());
        u8PayParams.setRoleLevel(Integer.parseInt(roleInfo.getRoleLevel()));
        u8PayParams.setRoleName(roleInfo.getRoleName());
        u8PayParams.setServerId(roleInfo.getServerId());
        u8PayParams.setServerName(roleInfo.getServerName());
        // A missing VIP level becomes "1" here, while the role-data report uses "0".
        u8PayParams.setVip(TextUtils.isEmpty(roleInfo.getVipLevel()) ? "1" : roleInfo.getVipLevel());
        u8PayParams.setPayNotifyUrl(callbackUrl);
        Log.e(TAG, "****notify url:" + callbackUrl);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                U8Platform.getInstance().pay(act, u8PayParams);
            }
        });
    }

    @Override
    public void pay(Context mContext, ZenvovoPayParams params) {

    }

}
