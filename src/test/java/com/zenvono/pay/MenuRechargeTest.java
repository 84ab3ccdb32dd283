/*
 * Chooses 50 yuan and the alipay channel on the menu's recharge page and checks the order that the
 * server records: fee 50.00, kind recharge, and still unpaid, since nothing completes the payment.
 */
package com.zenvono.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import stubs.server.StandInServer;
import testsupport.TestServer;

public class MenuRechargeTest extends MenuTestBase {

    @Test
    public void amountAndChannelCreateAnOrderThatTheChannelLeavesUnpaid() throws Exception {
        View page = openMenu().getWindow().getDecorView();
        click(page, "llt_fmoney");
        GridView amounts = view(page, "gridview_item");
        // Grid position 1 holds the 50 yuan amount.
        View fifty = amounts.getAdapter().getView(1, null, amounts);
        click(fifty, "bt_amount_0");
        assertEquals("需要支付：50元", ((TextView) view(page, "tv_needpay")).getText().toString());
        TextView alipay = view(page, "rg_paytype").findViewWithTag("1");
        // Before it is chosen, the text of the tag 1 channel is not white.
        assertNotEquals(Color.WHITE, alipay.getCurrentTextColor());
        alipay.performClick();
        click(page, "rlt_ok");

        TestServer.await(() -> server.orders().size() == 1 && "alipay".equals(server.orders().get(0).payType));
        StandInServer.Order order = server.orders().get(0);
        assertEquals("50.00", order.fee);
        assertEquals("recharge", order.kind);
        assertFalse(order.paid);
    }
}
