/*
 * Shows an order's goods name and amount, sends an order/create request for it as soon as the
 * screen opens, and on confirm posts a signed request to the sign endpoint of the channel named in
 * payChannel, giving the reply to a per-channel response handler. Results come back on two routes:
 * onActivityResult for request codes 0 and 10, and PayHandler messages keyed by their what value.
 * The success results of codes 0 and 10 and of message 1 subtract from the cached user balance,
 * close the screen and report through the SDK PayCallback. Failures go through the same callback.
 * PayHandler also shares ZenvoNoPaySDK.list, queryTask and queryCount with the polling of pending
 * orders.
 */
package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.PayResult;
import com.zenvono.pay.ServiceConfig;
import com.zenvono.pay.crypto.SignUtil;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.PayCallback;
import com.zenvono.pay.net.NormalRequest;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.ResUtil;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

//微信，支付宝，银联支付
public class MaowanPayTypeActivity extends Activity implements View.OnClickListener {
    /**
     * Log tag used by the polling branches of PayHandler; getTagName gives the same simple name
     * for the other logs.
     */
    static final String TAG = MaowanPayTypeActivity.class.getSimpleName();
    TextView balanceText, payAmountText, tipText;
    RadioGroup payTypeGroup;
    RadioButton wechatRadio, alipayRadio, unionpayRadio;
    LinearLayout balanceLayout;
    RelativeLayout okLayout;
    CheckBox balanceCheckBox;
    PayHandler payHandler = new PayHandler();
    ProgressDialog progressDialog;
    private TextView goodsNameText, amountText;
    private LinearLayout backLayout;
    private String notifyUrl;
    /**
     * Reset to 0 in onConfigurationChanged.
     */
    private int payType = 0;
    double payableAmount = 0;
    /**
     * Amount sent as the usef parameter of every sign request, formatted with two decimals.
     */
    double usedBalance = 0;
    /**
     * Subtracted from the user's cached fmoney in updateBalance after a success.
     */
    double deductedAmount = 0;
    double maxDeduction = 0;
    OrderInfo orderInfo;
    /**
     * Counts polling replies (message 1000); polling is cancelled when it reaches 18.
     */
    private int queryCount = 0;
    /**
     * Starts at -1; onClick shows the balance dialog only when this equals exactly 0.
     */
    double balance = -1;
    private Timer queryTimer;
    private TimerTask queryTask;

    /**
     * These three are read from the SDK once, when the activity object is constructed and before
     * onCreate runs; createOrder returns early if cpInfo or userInfo is null.
     */
    PayCallback payCallback = ZenvoNoPaySDK.getInstance().getPayCallback();
    UserInfo userInfo = ZenvoNoPaySDK.getUserInfo();
    CPInfo cpInfo = ZenvoNoPaySDK.getCPInfo();
    /**
     * Label compared in onClick; it starts as the WeChat label, so confirming with no other
     * selection goes to startWechatPay.
     */
    String payChannel = "微信";


    /**
     * Resolves the resource id from its name at runtime through ResUtil and searches only inside
     * v, so no generated R constant is referenced.
     */
    protected View findViewByName(View v, String name) {
        return v.findViewById(ResUtil.getId(this, name));
    }

    protected String getTagName() {
        return this.getClass().getSimpleName();
    }

    @SuppressLint("WrongConstant")
    public void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @SuppressLint("WrongConstant")
    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        View layout = View.inflate(this, ResUtil.getLayoutId(this, "maowan_pay_type"), null);
        this.setContentView(layout);
        WechatPayPlugin.getInstance().init(this);
        Intent i = getIntent();
        orderInfo = i.getParcelableExtra("orderInfo");
        notifyUrl = i.getStringExtra("notifyUrl");

        goodsNameText = (TextView) findViewByName(layout, "tv_goods_name");
        amountText = (TextView) findViewByName(layout, "tv_amount");
        balanceLayout = (LinearLayout) findViewByName(layout, "ll_balance");
        backLayout = (LinearLayout) findViewByName(layout, "llt_back");
        balanceText = (TextView) findViewByName(balanceLayout, "tv_balance");
        balanceCheckBox = (CheckBox) findViewByName(balanceLayout, "cb_amount");
        payAmountText = (TextView) findViewByName(layout, "tv_pay_amount");
        tipText = (TextView) findViewByName(layout, "tv_tishi");
        // The tip text embeds the service phone from ServiceConfig as it is at creation time.
        tipText.setText("温馨提示：\n　　支付成功后,可能会有5-10分钟延迟,若有问题请联系客服。客服电话："
                + ServiceConfig.getServicePhone() + " (周一到周五9:30-21:30)");
        okLayout = (RelativeLayout) findViewByName(layout, "rlt_ok");
        payTypeGroup = (RadioGroup) findViewByName(layout, "rg_paytype");

        wechatRadio = (RadioButton) findViewByName(layout, "btn_pay0");
        alipayRadio = (RadioButton) findViewByName(layout, "btn_1");
        unionpayRadio = (RadioButton) findViewByName(layout, "btn_2");
        payTypeGroup.setOnCheckedChangeListener(new PayTypeCheckedListener(this, layout));
        goodsNameText.setText(orderInfo.getGoodsName());
        amountText.setText(orderInfo.getPayAmount() + "元");
        okLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        balanceCheckBox.setChecked(false);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("提交中...");
        // Touching outside the dialog dismisses it.
        progressDialog.setCanceledOnTouchOutside(true);
        // Runs on every onCreate, so each new instance of this activity sends its own order/create
        // request.
        createOrder();
    }

    @Override
    public void onClick(View v) {
        if (v == okLayout) {
            if (balance == 0) {
                showBalanceDialog();
            } else {
                if ("微信".equals(payChannel)) {
                    startWechatPay();
                } else if ("支付宝".equals(payChannel)) {
                    startAlipayPay();
                } else if ("银联".equals(payChannel)) {
                    startUnionPay();
                }
            }


        }
        if (v == backLayout) {
            this.finish();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(getTagName(), "请求码:" + requestCode);
        LogUtil.i(getTagName(), "响应码:" + resultCode);
        okLayout.setClickable(true);
        if (requestCode == 0) {
            if (data != null) {
                String respCode = data.getExtras().getString("respCode");
                String errorCode = data.getExtras().getString("errorCode");
                String respMsg = data.getExtras().getString("respMsg");
                StringBuilder msg = new StringBuilder();
                // On "00" the balance is adjusted and finish only schedules the close, so
                // notifyPaySuccess still runs after it. "02" shows a toast but calls no callback,
                // "01" and "03" report failure with the order id, and any other code leaves msg
                // empty and shows an empty toast.
                if (respCode.equals("00")) {
                    msg.append("支付成功");
                    updateBalance();
                    this.finish();
                    notifyPaySuccess();
                } else if (respCode.equals("02")) {
                    msg.append("支付取消");
                } else if (respCode.equals("01")) {
                    msg.append("支付失败,").append("错误码:").append(errorCode).append("原因:" + respMsg);
                    notifyPayFailure(orderInfo.getOrderId());
                } else if (respCode.equals("03")) {
                    msg.append("未知错误,").append("错误码:").append(errorCode).append("原因:" + respMsg);
                    notifyPayFailure(orderInfo.getOrderId());
                }
                showLongToast(msg.toString());

            }
        } else if (requestCode == 10) {
            if (data != null) {
                String result = data.getExtras().getString("pay_result");
                if (result != null) {
                    LogUtil.i(getTagName(), "银联:" + result);
                    // Values other than success, fail or cancel do nothing, and a null data or
                    // null pay_result is ignored.
                    if (result.equalsIgnoreCase("success")) {
                        updateBalance();
                        showShortToast("支付成功");
                        this.finish();
                        notifyPaySuccess();
                    } else if (result.equalsIgnoreCase("fail")) {
                        showShortToast("支付失败");
                        notifyPayFailure(orderInfo.getOrderId());
                    } else if (result.equalsIgnoreCase("cancel")) {
                        showShortToast("支付取消");
                        notifyPayCancel();
                    }
                }
            }
        }
    }

    /**
     * Passes its argument straight to onPayFailure; every caller in this class passes the order
     * id.
     */
    final void notifyPayFailure(String errorMsg) {
        if (payCallback != null) {
            payCallback.onPayFailure(errorMsg);
        }
    }


    @SuppressLint("HandlerLeak")
    class PayHandler extends Handler {
        private PayHandler() {
        }

        @SuppressLint("WrongConstant")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("data");
            switch (msg.what) {
                case 1:
                    okLayout.setClickable(true);
                    PayResult payResult = new PayResult(result);
                    String resultStatus = payResult.getResultStatus();
                    // "8000" shows a toast and reports nothing. Any other status, null included,
                    // is reported as a failure even though the toast says cancelled.
                    if (TextUtils.equals(resultStatus, "9000")) {//支付成功
                        updateBalance();
                        showShortToast("支付成功");
                        finish();
                        notifyPaySuccess();
                    } else if (TextUtils.equals(resultStatus, "8000")) {//支付结果确认中
                        showShortToast("支付结果确认中");
                    } else {//支付失败
                        showShortToast("支付取消");
                        notifyPayFailure(orderInfo.getOrderId());
                    }
                    break;
                case 999:
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Codes 999 and 1001 both match an order by comparing sn against the
                        // values of each map in ZenvoNoPaySDK.list; getString throws JSONException
                        // when sn is absent, and that is caught and only printed.
                        String sn = jsonObject.getString("sn");
                        for (int i = 0; i < ZenvoNoPaySDK.list.size(); i++) {
                            HashMap hashMap = (HashMap) ZenvoNoPaySDK.list.get(i);
                            if (hashMap.containsValue(sn)) {
                                // Only the first match is removed; the break is needed because
                                // remove shifts later items down one index.
                                ZenvoNoPaySDK.list.remove(i);
                                Toast.makeText(MaowanPayTypeActivity.this, "充值失败", Toast.LENGTH_SHORT).show();
                                // Polling stops only once the list is empty; this branch cancels
                                // the timer as well as the task.
                                if (ZenvoNoPaySDK.list.size() == 0 && queryTask != null) {
                                    queryTask.cancel();
                                    LogUtil.e(TAG, "查询完毕");
                                    queryTimer.cancel();
                                }
                                break;
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1001:
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String sn = jsonObject.getString("sn");
                        for (int i = 0; i < ZenvoNoPaySDK.list.size(); i++) {
                            HashMap hashMap = (HashMap) ZenvoNoPaySDK.list.get(i);
                            if (hashMap.containsValue(sn)) {
                                ZenvoNoPaySDK.list.remove(i);
                                Toast.makeText(MaowanPayTypeActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
                                notifyPaySuccess();
                                if (ZenvoNoPaySDK.list.size() == 0 && queryTask != null) {
                                    queryTask.cancel();
                                    LogUtil.e(TAG, "查询完毕");
                                }
                                break;
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1000:
                    // Equality means the task is cancelled exactly on the 18th reply: replies 1 to
                    // 17 only log, and any reply after the 18th also only logs.
                    queryCount++;
                    if (queryCount == 18 && queryTask != null) {
                        //查询次数达到18次，停止查询
                        LogUtil.e(TAG, "取消查询");
                        queryTask.cancel();
                    } else {
                        LogUtil.e(TAG, "订单处理中,请稍候");

                    }
                    break;
                // Any other code shows the raw data string as a long toast.
                default:
                    Toast.makeText(MaowanPayTypeActivity.this, result, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    /**
     * A TreeMap sorts the keys, so the signed string is sn=…&ucid=…&uid=…&usef=…&vid=… with the
     * trailing & removed. SignUtil signs it with the app key, and sign is then added to the
     * unsorted map that is sent.
     */
    private void startWechatPay() {
        HashMap<String, String> wechatParams = new HashMap<>();
        wechatParams.put("vid", cpInfo.getAppId());
        wechatParams.put("sn", orderInfo.getGenerateOrderId());
        wechatParams.put("ucid", userInfo.getUcid());
        // Locale.US keeps a dot as the decimal separator whatever the device locale; a usedBalance
        // of 3 becomes "3.00".
        wechatParams.put("usef", new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(usedBalance));
        wechatParams.put("uid", userInfo.getUid());
        TreeMap<String, String> sortedParams = new TreeMap<>(wechatParams);
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : sortedParams.keySet()) {
            stringBuilder.append(key + "=" + sortedParams.get(key) + "&");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        String sigStr = stringBuilder.toString();
        String sign = SignUtil.sign(sigStr, cpInfo.getAppKey());
        wechatParams.put("sign", sign);
        NormalRequest request = new NormalRequest();
        String url = RequestParams.buildApiUrl("wxnow/sign");
        request.request(this, url, new WechatPayResponseHandler(this), wechatParams);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * With no SDK config, user or order, this returns without sending anything and leaves the
     * screen open.
     */
    private void createOrder() {
        if (cpInfo == null || userInfo == null) {
            return;
        }
        if (orderInfo == null) {
            return;
        }
        NormalRequest request = new NormalRequest();
        String url = RequestParams.buildApiUrl("order/create");
        request.request(this, url, new CreateOrderResponseHandler(this),
                RequestParams.payParams(orderInfo, notifyUrl, userInfo, cpInfo));

    }


    /**
     * Cancelable, so Back dismisses it; the buttons are handled by BalancePayClickListener and
     * CancelDialogListener, each given this activity.
     */
    public void showBalanceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("本次支付将从您的账户猫币余额中扣除")
                .setCancelable(true)
                .setPositiveButton("确认", new BalancePayClickListener(this))
                .setNegativeButton("取消", new CancelDialogListener(this));
        builder.create().show();
    }

    /**
     * The local balance shadows the field, so the field read by onClick is not changed. For
     * example, fmoney "12.5" with deductedAmount 2.3 gives 10.2, stored as "10.2" with a dot
     * separator; Double.parseDouble throws if fmoney is not numeric.
     */
    final void updateBalance() {
        double balance = Double.parseDouble(userInfo.getFmoney()) - deductedAmount;
        LogUtil.i(getTagName(), "余额:" + userInfo.getFmoney());
        LogUtil.i(getTagName(), "被剪掉的金额:" + deductedAmount);
        userInfo.setFmoney(new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(balance));
    }

    /**
     * Reports the generated order id, the same value sent as sn, not getOrderId.
     */
    final void notifyPaySuccess() {
        if (payCallback != null) {
            payCallback.onPaySuccess(orderInfo.getGenerateOrderId());
        }
    }

    public void notifyPayCancel() {
        if (payCallback != null) {
            payCallback.onPayCancel();
        }
    }


    /**
     * Only sn, uid and vid are signed here (sn=…&uid=…&vid=…); usef and ucid are added after
     * signing and are sent outside the signed string.
     */
    private void startAlipayPay() {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", cpInfo.getAppId());
        params.put("sn", orderInfo.getGenerateOrderId());
        params.put("uid", userInfo.getUid());
        TreeMap<String, String> sortedParams = new TreeMap<>(params);
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : sortedParams.keySet()) {
            stringBuilder.append(key + "=" + sortedParams.get(key) + "&");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        String sigStr = stringBuilder.toString();
        String sign = SignUtil.sign(sigStr, cpInfo.getAppKey());
        params.put("sign", sign);
        params.put("usef", new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(usedBalance));
        params.put("ucid", userInfo.getUcid());
        NormalRequest request = new NormalRequest();
        String url = RequestParams.buildApiUrl("alipay/sign");
        request.request(this, url, new AlipayResponseHandler(this), params);
    }

    /**
     * Signs the same way as startAlipayPay; only the endpoint and the response handler differ.
     */
    private void startUnionPay() {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", cpInfo.getAppId());
        params.put("sn", orderInfo.getGenerateOrderId());
        params.put("uid", userInfo.getUid());
        TreeMap<String, String> sortedParams = new TreeMap<>(params);
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : sortedParams.keySet()) {
            stringBuilder.append(key + "=" + sortedParams.get(key) + "&");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        String sigStr = stringBuilder.toString();
        String sign = SignUtil.sign(sigStr, cpInfo.getAppKey());
        params.put("sign", sign);
        params.put("usef", new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(usedBalance));
        params.put("ucid", userInfo.getUcid());
        NormalRequest request = new NormalRequest();
        String url = RequestParams.buildApiUrl("unionpay5/sign");
        request.request(this, url, new UnionPayResponseHandler(this), params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i(getTagName(), "---------------");
        payType = 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        notifyPayCancel();
    }
}
