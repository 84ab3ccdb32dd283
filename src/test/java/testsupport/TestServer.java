package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenvono.pay.net.HttpUtil;
import com.zenvono.pay.net.RequestParams;

import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/** Starts the stand-in server on 127.0.0.1 and points the channel SDK's settings at it. */
public final class TestServer {
    /** The app key the game hands the SDK (CPConfig's placeholder); the server checks signs with it. */
    public static final String APP_KEY = "YOUR_APP_KEY";

    private TestServer() {
    }

    public static StandInServer start() {
        StandInServer server = new StandInServer(APP_KEY).start(0);
        RequestParams.apiBaseUrl = server.baseUrl() + "api5/";
        RequestParams.siteBaseUrl = server.baseUrl() + "site/";
        HttpUtil.publicKey = server.publicKey();
        return server;
    }

    /** Runs the main looper until the condition holds (background requests post their results to it). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 15 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
