/*
 * Checks the menu's user center for the account MenuTestBase logs in. The first test reads the
 * shown name, ucid and balance, and toggles the switch stored as the isMemory preference. It then
 * changes user, which must call the game's logout listener, remove the float ball and finish the
 * menu. The second test loads one user's messages and gifts, changes user, logs a second account
 * in and reopens the menu, then expects both lists to hold only the second account's entries.
 */
package com.zenvono.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zenvono.pay.activity.MenuActivity;
import com.zenvono.pay.utils.PrefsUtils;

import com.zenvono.pay.view.XListView;

import org.junit.Test;

import stubs.server.StandInServer;
import testsupport.TestServer;

public class MenuUserCenterTest extends MenuTestBase {

    @Test
    public void showsTheUserSwitchWritesPrefAndChangeUserLogsOut() throws Exception {
        server.setBalance("player1", "12.5");
        // logIn runs again after the balance change so the SDK user is rebuilt from the account
        // before the menu reads it.
        logIn(account);
        boolean[] loggedOut = {false};
        ZenvoNoPaySDK.getInstance().addOnLogoutListener(() -> loggedOut[0] = true);
        MenuActivity menu = openMenu();
        View page = menu.getWindow().getDecorView();

        assertEquals("player1", ((TextView) view(page, "tv_name")).getText().toString());
        assertEquals(account.ucid, ((TextView) view(page, "tv_ucid")).getText().toString());
        assertEquals("12.5", ((TextView) view(page, "tv_fmoney")).getText().toString());
        // Each default passed to getBoolean is the opposite of the expected value, so an assert
        // passes only if the click wrote the key.
        click(page, "switch_view");
        assertFalse(PrefsUtils.getBoolean(game, "isMemory", true));
        click(page, "switch_view");
        assertTrue(PrefsUtils.getBoolean(game, "isMemory", false));

        // A positive height shows the change-user row is laid out, not just present.
        assertTrue(view(page, "llt_change_user").getHeight() > 0);
        click(page, "llt_change_user");
        assertTrue(loggedOut[0]);
        assertNull(ball());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void giftsAndMessagesFollowTheUserAfterAChangeOfUser() throws Exception {
        server.addGift("新手礼包", "GIFT-001", "金币x100").receivedBy.add(account.ucid);
        server.addMessage(account.ucid, "1", "给player1", "");
        ZenvoNoPaySDK.getInstance().addOnLogoutListener(() -> { });
        View page = openMenu().getWindow().getDecorView();
        click(page, "llt_mymsg");
        XListView firstMessages = view(page, "listview_msg");
        TestServer.await(() -> MenuGiftTest.gifts(firstMessages) != null);
        click(page, "rlt_2");
        XListView firstGifts = view(page, "listview_gift");
        TestServer.await(() -> MenuGiftTest.gifts(firstGifts) != null);
        click(page, "llt_change_user");

        StandInServer.Account second = server.addAccount("player2", "secret2");
        server.addMessage(second.ucid, "1", "给player2", "");
        logIn(second);
        page = openMenu().getWindow().getDecorView();
        click(page, "rlt_2");
        XListView gifts = view(page, "listview_gift");
        TestServer.await(() -> MenuGiftTest.gifts(gifts) != null && MenuGiftTest.gifts(gifts).getCount() == 1);
        // The gift's receivedBy list holds only the first account's ucid, and the second account's
        // row shows rlt_ok.
        assertEquals(View.VISIBLE, view(MenuGiftTest.gifts(gifts).getView(0, null, gifts), "rlt_ok").getVisibility());
        click(page, "rlt_1");
        click(page, "llt_mymsg");
        XListView messages = view(page, "listview_msg");
        TestServer.await(() -> MenuGiftTest.gifts(messages) != null && MenuGiftTest.gifts(messages).getCount() == 1);
        View row = MenuGiftTest.gifts(messages).getView(0, null, messages);
        assertEquals("给player2", ((TextView) view(row, "tv_title")).getText().toString());
    }
}
