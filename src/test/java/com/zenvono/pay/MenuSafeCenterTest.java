/*
 * Exercises the menu's safety page with MenuTestBase's helpers. The first test runs three
 * dependent steps in order: it unbinds the phone while picking a new uid, binds another phone,
 * then adds a name and ID number. Each step is confirmed by awaiting a label the page updates
 * after the server replies. The second test clears the SDK's user once the menu is open and
 * expects the phone control to ask for a new login.
 */
package com.zenvono.pay;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import testsupport.TestServer;

public class MenuSafeCenterTest extends MenuTestBase {

    @Test
    public void showsMaskedPhoneUnbindsWithNewNameBindsPhoneAndIdcard() throws Exception {
        StandInServer.Account user = server.addAccount("13813812345", "secret1");
        user.phone = "13813812345";
        logIn(user);
        View page = openMenu().getWindow().getDecorView();
        click(page, "llt_safe");
        // The page masks the middle four digits, so 13813812345 shows as 138****2345.
        assertEquals("138****2345", text(page, "tv_phone"));

        click(page, "tv_phone_control");
        assertEquals(View.VISIBLE, view(page, "llt_new_uid").getVisibility());
        type(page, "et_phone", user.phone);
        click(page, "tv_getcode");
        TestServer.await(() -> server.smsCode(user.phone) != null);
        type(page, "et_code", server.smsCode(user.phone));
        type(page, "et_new_uid", "player9");
        click(page, "rlt_ok");
        // After unbinding, the control's label turns to 绑定手机 (bind phone), and the next click on
        // it starts binding.
        TestServer.await(() -> "绑定手机".equals(text(page, "tv_phone_control")));
        assertEquals("player9", user.uid);
        // The new uid must reach both the server's account and the SDK's current user.
        assertEquals("player9", ZenvoNoPaySDK.getUserInfo().getUid());

        click(page, "tv_phone_control");
        type(page, "et_phone", "13900000009");
        click(page, "tv_getcode");
        TestServer.await(() -> server.smsCode("13900000009") != null);
        type(page, "et_code", server.smsCode("13900000009"));
        click(page, "rlt_ok");
        TestServer.await(() -> "139****0009".equals(text(page, "tv_phone")));
        assertEquals("13900000009", user.phone);

        click(page, "tv_idcard_control");
        type(page, "et_name", "张三");
        type(page, "et_idcard", "11010519491231002X");
        click(page, "rlt_ok");
        TestServer.await(() -> "11010519491231002X".equals(text(page, "tv_idcard")));
        assertEquals("张三", user.idcardName);
    }

    @Test
    public void phoneControlWithNoUserAsksToLogInAgain() {
        View page = openMenu().getWindow().getDecorView();
        ZenvoNoPaySDK.setUserInfo(null);
        click(page, "llt_safe");
        click(page, "tv_phone_control");
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }

    String text(View page, String name) {
        TextView v = view(page, name);
        // A missing view gives null, so the await conditions above stay false instead of throwing.
        return v == null ? null : v.getText().toString();
    }
}
