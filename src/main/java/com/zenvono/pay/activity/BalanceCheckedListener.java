/*
 * Recomputes how much balance is used and how much is left to pay each time the balance checkbox
 * toggles. It writes usedBalance, deductedAmount and balance on the activity and redraws
 * payAmountText. amount is the order's pay amount passed in by CreateOrderResponseHandler, while
 * payableAmount and maxDeduction are read from the activity as that handler left them.
 */
package com.zenvono.pay.activity;

import android.graphics.Color;
import android.widget.CompoundButton;

import com.zenvono.pay.utils.ActionUtil;
import com.zenvono.pay.utils.LogUtil;

import java.text.DecimalFormat;

class BalanceCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final CreateOrderResponseHandler parent;
    final double amount;

    BalanceCheckedListener(CreateOrderResponseHandler parent, double amount) {
        this.parent = parent;
        this.amount = amount;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Example with payableAmount 30 and maxDeduction 20: amount 100 exceeds 50, so
            // usedBalance is 50, deductedAmount 30 and balance 50; amount 40 gives usedBalance 40,
            // deductedAmount 20 and balance 0.
            if (amount > parent.activity.payableAmount + parent.activity.maxDeduction) {
                LogUtil.i(parent.activity.getTagName(), "被选中1");
                parent.activity.usedBalance = parent.activity.payableAmount + parent.activity.maxDeduction;
                parent.activity.deductedAmount = parent.activity.payableAmount;
                parent.activity.balance = amount - parent.activity.usedBalance;
            } else {
                LogUtil.i(parent.activity.getTagName(), "被选中2");
                parent.activity.usedBalance = amount;
                parent.activity.deductedAmount = parent.activity.usedBalance - parent.activity.maxDeduction;
                parent.activity.balance = 0.00;
            }
        } else {
            LogUtil.i(parent.activity.getTagName(), "没选中");
            // Unchecked, only maxDeduction is applied, so amount 100 with maxDeduction 20 leaves
            // 80 to pay and nothing deducted.
            parent.activity.usedBalance = parent.activity.maxDeduction;
            parent.activity.balance = amount - parent.activity.usedBalance;
            parent.activity.deductedAmount = 0.00;
        }
        // 刷新页面数据
        String balance = new DecimalFormat("0.00").format(parent.activity.balance) + "元";
        parent.activity.payAmountText.setText(ActionUtil.colorText("需要支付:" + balance,
                Color.RED, 5, 4 + balance.length()));
    }
}
