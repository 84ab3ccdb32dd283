package testsupport;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

/** The tests' application: Bugly reports to a closed port on this machine, not to its own servers. */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.setServerUrl("http://127.0.0.1:9/");
    }
}
