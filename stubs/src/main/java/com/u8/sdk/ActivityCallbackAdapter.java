package com.u8.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Stand-in for the U8 framework's activity callback (the framework cannot be had here): the
 * channel's lifecycle listener, to which U8SDK forwards the host activity's lifecycle. Every
 * callback is empty until a channel overrides it.
 */
public class ActivityCallbackAdapter {

    public void onStart() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
