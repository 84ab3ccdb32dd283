/*
 * Walks through the menu's gift page: the list loads from the server, a pull-down reloads it,
 * claiming a gift reveals its code and a copy button, copying puts the code on the clipboard, and
 * once is_gift is N the tab refuses to open. The gifts helper unwraps the HeaderViewListAdapter
 * returned by the list to reach the gift adapter.
 */
package com.zenvono.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenvono.pay.activity.MenuActivity;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.view.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestServer;

public class MenuGiftTest extends MenuTestBase {

    @Test
    public void listsReloadsReceivesAndCopiesGiftsAndHidesWhenOff() throws Exception {
        server.addGift("新手礼包", "GIFT-001", "金币x100");
        MenuActivity menu = openMenu();
        View page = menu.getWindow().getDecorView();
        click(page, "rlt_2");
        XListView list = view(page, "listview_gift");
        // The adapter is null until the first load sets it, so the wait checks for null before it
        // counts the rows.
        TestServer.await(() -> gifts(list) != null && gifts(list).getCount() == 1);

        server.addGift("节日礼包", "GIFT-002", "钻石x10");
        // A down, a 200 px downward move and an up form the pull-to-refresh gesture that reloads
        // the list and picks up the second gift.
        touch(list, MotionEvent.ACTION_DOWN, 100, 100, 100, 100);
        touch(list, MotionEvent.ACTION_MOVE, 100, 300, 100, 300);
        touch(list, MotionEvent.ACTION_UP, 100, 300, 100, 300);
        TestServer.await(() -> gifts(list).getCount() == 2);

        View row = gifts(list).getView(0, null, list);
        assertEquals("新手礼包", ((TextView) view(row, "tv_title")).getText().toString());
        // Before a claim, the copy row is hidden and the claim button is shown.
        assertEquals(View.GONE, view(row, "llt_copy").getVisibility());
        click(row, "rlt_ok");
        TestServer.await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row is built again from the adapter so that it shows the state after the claim.
        row = gifts(list).getView(0, null, list);
        assertEquals("GIFT-001", ((TextView) view(row, "tv_gift_code")).getText().toString());
        assertEquals(View.GONE, view(row, "rlt_ok").getVisibility());
        click(row, "rlt_copy");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        server.setConfig("is_gift", "N");
        // Running init again reloads the service config, which now turns gifts off.
        ZenvoNoPaySDK.getInstance().init(game, new CPInfo(TestServer.APP_KEY));
        TestServer.await(() -> "N".equals(ServiceConfig.isGiftEnabled()));
        click(page, "rlt_1");
        // Leaving the tab and coming back checks the flag again; the list stays hidden and a toast
        // gives the reason.
        click(page, "rlt_2");
        assertEquals("礼包功能暂未开放", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isShown());
    }

    static ListAdapter gifts(XListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // Returns null while the list has no adapter, so the await conditions can poll without
        // throwing before the first load.
        return adapter == null ? null : adapter.getWrappedAdapter();
    }
}
