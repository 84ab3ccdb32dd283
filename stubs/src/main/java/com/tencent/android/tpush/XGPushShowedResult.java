package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push: a notification that was shown.
 */
public class XGPushShowedResult {
    private final String title;
    private final String content;

    XGPushShowedResult(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
