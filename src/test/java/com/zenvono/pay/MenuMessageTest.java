/*
 * Covers the menu's message page: thirteen messages listed ten per page with a footer click to
 * load more, the service-reply tab, the unread tag clearing once the detail is opened, deletion
 * from the detail dialog, and quiet endings when the page is left mid-request or a refresh fails
 * with the server stopped. The messages helper reuses the gift test's adapter unwrapping.
 */
package com.zenvono.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenvono.pay.activity.MenuActivity;
import com.zenvono.pay.view.MessageDetailDialog;
import com.zenvono.pay.view.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import testsupport.TestServer;

public class MenuMessageTest extends MenuTestBase {

    @Test
    public void listsByTypeWithPagingOpensMarksReadAndDeletes() throws Exception {
        // Twelve type 1 messages plus one type 2 reply: the first page shows 10, loading more
        // brings the list to all 13, and the service tab shows only the reply.
        for (int i = 1; i <= 12; i++) {
            server.addMessage(account.ucid, "1", "通知" + i, "内容" + i);
        }
        StandInServer.Message reply = server.addMessage(account.ucid, "2", "客服回复", "已处理");
        MenuActivity menu = openMenu();
        View page = menu.getWindow().getDecorView();
        click(page, "llt_mymsg");
        XListView list = view(page, "listview_msg");
        TestServer.await(() -> messages(list) != null && messages(list).getCount() == 10);
        // The last item of the outer adapter is the footer, and clicking it requests the next
        // page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        TestServer.await(() -> messages(list).getCount() == 13);

        click(page, "rlt_kefu_msg");
        TestServer.await(() -> messages(list).getCount() == 1);
        View row = messages(list).getView(0, null, list);
        // An unread message shows its tag.
        assertEquals(View.VISIBLE, view(row, "iv_tag").getVisibility());
        click(row, "rlt_ok");
        Dialog dialog = null;
        // Several dialogs may have been shown, so the detail dialog is picked out by its type.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            dialog = d instanceof MessageDetailDialog ? d : dialog;
        }
        View detail = dialog.getWindow().getDecorView();
        assertEquals("客服回复", ((TextView) view(detail, "tv_title")).getText().toString());
        assertEquals("已处理", ((TextView) view(detail, "tv_content1")).getText().toString());
        // Opening the detail marks the message read on the server, after which the row's tag is
        // hidden.
        TestServer.await(() -> reply.read);
        assertEquals(View.GONE, view(messages(list).getView(0, null, list), "iv_tag").getVisibility());

        click(detail, "rlt_delete");
        TestServer.await(() -> messages(list).getCount() == 0);
        // Deleting closes the dialog and removes the message from the server.
        assertTrue(!dialog.isShowing() && !server.messages().contains(reply));
    }

    @Test
    public void pageLeftBeforeItsListAndFailedRefreshEndQuietly() throws Exception {
        server.addMessage(account.ucid, "1", "通知", "内容");
        View page = openMenu().getWindow().getDecorView();
        view(page, "llt_mymsg").performClick();
        // Runs main-thread tasks one at a time until a dialog appears, so the tab is switched
        // while its request is still pending.
        while (ShadowDialog.getLatestDialog() == null) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // up to the page asking for its list
        }
        // Switching tabs mid-request must end with that dialog closed and the test still running.
        view(page, "rlt_1").performClick();
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        click(page, "llt_mymsg");
        XListView list = view(page, "listview_msg");
        TestServer.await(() -> messages(list) != null);
        // Stopping the server makes the pull-to-refresh fail; the wait ends once the list's first
        // outer item is GONE.
        server.stop();
        touch(list, MotionEvent.ACTION_DOWN, 100, 100, 100, 100);
        touch(list, MotionEvent.ACTION_MOVE, 100, 300, 100, 300);
        touch(list, MotionEvent.ACTION_UP, 100, 300, 100, 300);
        TestServer.await(() -> list.getAdapter().getView(0, null, list).getVisibility() == View.GONE);
    }

    static ListAdapter messages(XListView list) {
        // Same unwrapping as for the gift list.
        return MenuGiftTest.gifts(list);
    }
}
