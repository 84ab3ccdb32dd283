/*
 * Changes the password twice through the menu, first with the old password and the new one typed
 * twice, then with the phone and an SMS code. After each change it checks that both the saved
 * current user and the server account hold the new password.
 */
package com.zenvono.pay;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zenvono.pay.db.UserDao;

import org.junit.Test;

import testsupport.TestServer;

public class MenuPasswordTest extends MenuTestBase {

    @Test
    public void changesPasswordByOldPasswordAndByPhoneCode() throws Exception {
        // The phone route later types this number to request its code.
        account.phone = "13800000003";
        View page = openMenu().getWindow().getDecorView();
        click(page, "llt_pwd");
        type(page, "et_oldpwd", "secret1");
        type(page, "et_newpwd", "newpass1");
        type(page, "et_newpwd1", "newpass1");
        click(page, "rlt_ok");
        TestServer.await(() -> "newpass1".equals(UserDao.getInstance(game).getCurrentUser().password));
        assertEquals("newpass1", account.password);

        click(page, "llt_pwd");
        click(page, "tv_changephone");
        type(page, "et_phone", account.phone);
        click(page, "tv_getcode");
        // The code is read back from the server once it has been issued.
        TestServer.await(() -> server.smsCode(account.phone) != null);
        type(page, "et_code", server.smsCode(account.phone));
        type(page, "et_pnewpwd", "newpass2");
        click(page, "rlt_ok");
        TestServer.await(() -> "newpass2".equals(UserDao.getInstance(game).getCurrentUser().password));
        assertEquals("newpass2", account.password);
    }
}
