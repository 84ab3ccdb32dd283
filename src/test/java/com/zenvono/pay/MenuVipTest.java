/*
 * Opens the VIP page with server levels 0 and 100 and checks the level label, progress text, bar
 * and a text size in pixels. It then checks that the more-info fragment hides the level until
 * closed and that upgrading shows the recharge grid.
 */
package com.zenvono.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvono.pay.activity.MenuActivity;
import com.zenvono.pay.activity.VipInfoFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import testsupport.TestServer;

public class MenuVipTest extends MenuTestBase {

    @Test
    @Config(qualifiers = "xhdpi")
    public void showsLevelAndProgressMoreInfoAndUpgradeOpensRecharge() throws Exception {
        server.setVipLevels(0, 100);
        MenuActivity menu = openMenu();
        View page = menu.getWindow().getDecorView();
        click(page, "rlt_5");
        TextView level = view(page, "tv_vip_level");
        TestServer.await(() -> "VIP1: ".equals(level.getText().toString()));
        assertEquals("0/100", ((TextView) view(page, "tv_need")).getText().toString());
        assertEquals(100, ((ProgressBar) view(page, "progressBar")).getMax());
        // The size is compared in pixels, so the value holds only under the xhdpi qualifier set on
        // this test.
        assertEquals(56f, ((TextView) view(page, "tv_id")).getTextSize(), 0f);

        click(page, "tv_know");
        View info = null;
        for (Fragment f : menu.getFragmentManager().getFragments()) {
            // The last VipInfoFragment found keeps its view; other fragments leave info unchanged.
            info = f instanceof VipInfoFragment ? f.getView() : info;
        }
        assertTrue(!level.isShown() && info.isShown());
        click(info, "iv_close");
        assertTrue(level.isShown());

        click(page, "rlt_ok");
        assertTrue(view(page, "gridview_item").isShown());
    }
}
