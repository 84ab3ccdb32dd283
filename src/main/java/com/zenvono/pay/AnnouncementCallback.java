/*
 * Parses the announcement response and starts the announcement prompt chain on the owning
 * NoticeManager. The body must be a JSON object whose code is 0 and whose msg field is itself a
 * JSON array held as a string. Each array element becomes an Announcement in the manager's shared
 * list. The manager's iterator is then reset and its first entry is shown on the stored activity.
 * A parse error only prints a stack trace, and a request failure is only logged.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zenvono.pay.entity.Announcement;
import com.zenvono.pay.net.RequestCallback;
import com.zenvono.pay.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AnnouncementCallback implements RequestCallback {
    @Override
    public void onStart(String url) {
    }

    @Override
    public void onSuccess(String url, String msg) {
        // A null or empty body is ignored, so no announcement is shown.
        if (!TextUtils.isEmpty(msg)) {

            try {
                JSONObject jo = new JSONObject(msg);
                int code = jo.getInt(ResponseKeys.CODE);
                String valueMsg = jo.getString(ResponseKeys.MSG);
                Log.i("wen", "msg=" + valueMsg);
                if (code == 0) {// code为0 请求成功
                    // msg carries the array as text, so it is parsed a second time; a msg that is
                    // not an array throws and ends in the catch.
                    JSONArray joMsg = new JSONArray(valueMsg);

                    if (joMsg != null && joMsg.length() > 0) {
                        // The list is replaced only when the array has at least one element, and
                        // the replacement discards entries from any earlier fetch.
                        manager.announcements = new ArrayList<>();
                        for (int i = 0; i < joMsg.length(); i++) {
                            JSONObject joNt = joMsg.getJSONObject(i);
                            Log.i("wen", "joNt=" + joNt.toString());
                            Announcement announcement = new Announcement();
                            // A missing or non-integer key throws, which skips showing any
                            // announcement, even the ones already added to the list.
                            announcement.id = joNt.getInt("id");
                            announcement.content = joNt.getString("announcement");
                            announcement.alwaysShow = joNt.getInt("alwaysShow");
                            announcement.closeApp = joNt.getInt("closeApp");
                            manager.announcements.add(announcement);
                        }
                        if (!manager.announcements.isEmpty()) {
                            // The iterator is kept on the manager so later code can advance past
                            // the first announcement; only that first one is shown here.
                            manager.iterator = manager.announcements.iterator();
                            manager.showAnnouncement(manager.iterator.next(), activity);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String url, int code, String msg) {

        LogUtil.i("NoticeMgr", url);

    }

    final NoticeManager manager;
    final Activity activity;

    AnnouncementCallback(NoticeManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }
}
