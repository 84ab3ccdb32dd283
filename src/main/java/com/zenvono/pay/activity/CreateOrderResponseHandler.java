/*
 * Handles the order-creation reply for MaowanPayTypeActivity and sets up the payment screen from
 * it. On code 34 the MSG string is itself a JSON object. Its order id and balance are stored on
 * the activity, virtual currency amounts are summed into maxDeduction, and only the radios for
 * listed channels are shown. The amount still to pay is then computed and displayed.
 * BalanceCheckedListener is installed with the order's pay amount so that sum is redone when the
 * checkbox changes. Code 51 closes the screen as a failure, and other codes only toast MSG.
 */
package com.zenvono.pay.activity;

import android.graphics.Color;
import android.view.View;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.entity.VirtualCurrency;
import com.zenvono.pay.net.RequestCallback;
import com.zenvono.pay.utils.ActionUtil;
import com.zenvono.pay.utils.LogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CreateOrderResponseHandler implements RequestCallback {

    final MaowanPayTypeActivity activity;

    CreateOrderResponseHandler(MaowanPayTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(String tag) {
        LogUtil.i(MaowanPayTypeActivity.TAG, "创建订单....");
        activity.progressDialog.show();
    }

    @Override
    public void onSuccess(String tag, String response) {
        activity.progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt(ResponseKeys.CODE);
            // MSG carries either a message to toast or, on code 34, a JSON object string that is
            // parsed below.
            String data = jsonObject.getString(ResponseKeys.MSG);
            if (code == 34) {
                // 创建订单成功
                LogUtil.i(activity.getTagName(), "创建订单成功");
                JSONObject dataObject = new JSONObject(data);
                // BalancePayClickListener later sends this id as sn.
                activity.orderInfo.setGenerateOrderId(dataObject.getString("zenvono_order_id"));
                activity.payableAmount = dataObject.getDouble("balance");

                // The red span covers the number as String.valueOf prints it; for example, 12.5
                // prints as 12.5, giving a range of 0 to 4.
                activity.balanceText.setText(ActionUtil.colorText(activity.payableAmount + "(1个猫币可抵扣1元)",
                        Color.RED, 0, String.valueOf(activity.payableAmount).length()));

                JSONArray virtualArray = dataObject.getJSONArray("virtualCurrencies");
                if (virtualArray != null && virtualArray.length() > 0) {
                    List<VirtualCurrency> virtualCurrencies = new ArrayList<VirtualCurrency>();
                    for (int i = 0; i < virtualArray.length(); i++) {
                        JSONObject virtualObject = virtualArray.getJSONObject(i);
                        VirtualCurrency virtualCurrency = VirtualCurrency.fromJson(virtualObject);
                        if (virtualCurrency != null) {
                            virtualCurrencies.add(virtualCurrency);
                            // maxDeduction grows by each parsed amount; for example, entries 5 and
                            // 10.5 add 15.5. Entries that fromJson rejects are skipped.
                            activity.maxDeduction += Double.parseDouble(virtualCurrency.getAmount());
                        }
                    }
                }
                // 显示支持的支付渠道
                JSONArray channelArray = dataObject.getJSONArray("paySupport");
                // All three radios are hidden first so only labels listed in paySupport become
                // visible; unknown labels are ignored and repeated labels do no harm.
                activity.alipayRadio.setVisibility(View.INVISIBLE);
                activity.wechatRadio.setVisibility(View.INVISIBLE);
                activity.unionpayRadio.setVisibility(View.INVISIBLE);
                if (channelArray != null && channelArray.length() > 0) {
                    for (int i = 0; i < channelArray.length(); i++) {
                        String type = channelArray.getString(i);
                        if (type.equals("支付宝")) {
                            activity.alipayRadio.setVisibility(View.VISIBLE);
                        } else if (type.equals("微信")) {
                            activity.wechatRadio.setVisibility(View.VISIBLE);
                        } else if (type.equals("银联")) {
                            activity.unionpayRadio.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // 设置可抵扣余额
                double payAmount = Double.parseDouble(activity.orderInfo.getPayAmount());
                // With payAmount 30, a maxDeduction of 50 covers everything: usedBalance is 30,
                // nothing is left to pay and the balance row is hidden. A maxDeduction of 20 gives
                // usedBalance 20 and 10 to pay, and the row is shown.
                if (activity.maxDeduction >= payAmount) {
                    activity.usedBalance = payAmount;
                    activity.balance = 0.00;
                    activity.balanceLayout.setVisibility(View.GONE);
                } else {
                    activity.usedBalance = activity.maxDeduction;
                    activity.balance = payAmount - activity.usedBalance;
                    activity.deductedAmount = 0.0;
                    activity.balanceLayout.setVisibility(View.VISIBLE);
                }
                // The 0.00 pattern fixes two decimals, so 10 is shown as 10.00元.
                String balance = new DecimalFormat("0.00").format(activity.balance) + "元";
                activity.payAmountText.setText(ActionUtil.colorText("需要支付:" + balance,
                        Color.RED, 5, 4 + balance.length()));
                // 设置按钮的选中监听器
                activity.balanceCheckBox.setOnCheckedChangeListener(new BalanceCheckedListener(this, payAmount));
            } else if (code == 51) {
                activity.showShortToast(data);
                activity.finish();
                // The screen finishes before the failure is reported with the original order id.
                activity.notifyPayFailure(activity.orderInfo.getOrderId());
            } else {
                activity.showShortToast(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String tag, int errorNo, String strMsg) {
        // A transport failure only dismisses the dialog; no toast is shown.
        activity.progressDialog.dismiss();
    }
}
