package com.zenvono.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zenvono.pay.activity.MenuActivity;
import com.zenvono.pay.utils.PrefsUtils;

import org.junit.Test;

public class MenuUserCenterTest extends MenuTestBase {

    @Test
    public void showsTheUserSwitchWritesPrefAndChangeUserLogsOut() throws Exception {
        server.setBalance("player1", "12.5");
        logIn(account);
        boolean[] loggedOut = {false};
        ZenvoNoPaySDK.getInstance().addOnLogoutListener(() -> loggedOut[0] = true);
        MenuActivity menu = openMenu();
        View page = menu.getWindow().getDecorView();

        assertEquals("player1", ((TextView) view(page, "tv_name")).getText().toString());
        assertEquals(account.ucid, ((TextView) view(page, "tv_ucid")).getText().toString());
        assertEquals("12.5", ((TextView) view(page, "tv_fmoney")).getText().toString());
        click(page, "switch_view");
        assertFalse(PrefsUtils.getBoolean(game, "isMemory", true));
        click(page, "switch_view");
        assertTrue(PrefsUtils.getBoolean(game, "isMemory", false));

        click(page, "llt_change_user");
        assertTrue(loggedOut[0]);
        assertNull(ball());
        assertTrue(menu.isFinishing());
    }
}
