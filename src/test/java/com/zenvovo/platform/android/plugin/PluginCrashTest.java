package com.zenvovo.platform.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.bugly.crashreport.CrashReport;
import com.zenvovo.hero.UnityPlayerActivity;
import com.zenvovo.platform.android.plugin.crash.bugly.ZenvovoSDKCrash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;

import testsupport.TestServer;

/**
 * The Bugly crash plugin as the platform loads it for the host activity. Bugly keeps the store of
 * the context it first started with, and Robolectric deletes each test's files, so this class runs
 * in a sandbox of its own (the instrumented package sets it apart), where Bugly starts here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zenvovo.platform.android.plugin.crash")
public class PluginCrashTest {

    @Test
    public void loadedPluginStartsBuglyAndReportsToIt() {
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ZenvovoPluginHelper.loadPlugins(activity);
        assertTrue(ZenvovoPluginHelper.getPlugins().contains(ZenvovoSDKCrash.getInstance()));
        // the crash/bugly item's app id, not the push item's; appVersion_area from funcellconfig.xml
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertEquals("1.0.0_cn", CrashReport.getAppVer());

        ZenvovoSDKCrash.getInstance().setUserIdentifier("player-42");
        assertEquals("player-42", CrashReport.getUserId());

        String message = "caught-" + System.nanoTime();
        ZenvovoSDKCrash.getInstance().reportException("java", message);
        TestServer.await(() -> buglyStored(message));
    }

    /** Whether Bugly's crash store holds a record with the text. */
    private static boolean buglyStored(String text) {
        File file = CrashReport.getContext().getDatabasePath("bugly_db_");
        if (!file.exists()) {
            return false;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("select _dt from t_cr", null)) {
            while (c.moveToNext()) {
                if (new String(c.getBlob(0), StandardCharsets.ISO_8859_1).contains(text)) {
                    return true;
                }
            }
        } catch (RuntimeException e) {
            return false;
        } finally {
            db.close();
        }
        return false;
    }
}
