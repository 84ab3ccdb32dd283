/*
 * Checks that the game's HelpShift and YouMi bridge methods reach the ZenvovoSDKHelpShift and
 * ZenvovoSDKVoice facades as recorded calls, and that a voice callback handed to the facade sends
 * its event back to the game through UnityPlayer. setUp drains both facades and the UnityPlayer
 * message queue so each test sees only its own traffic. Expected values are written as the text
 * Arrays.deepToString gives for the whole values array.
 */
package com.zenvovo.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.unity3d.player.UnityPlayer;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoPluginFacade.Call;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.ZenvovoSDKHelpShift;
import com.zenvovo.platform.android.plugin.ZenvovoSDKVoice;
import com.zenvovo.platform.android.plugin.callback.IZenvovoVoiceCallBack;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The game's HelpShift and YouMi bridge calls, with no helpshift or voice plugin loaded. */
@RunWith(RobolectricTestRunner.class)
public class BridgeHelpVoiceTest {
    private UnityPlayerActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ZenvovoPluginHelper.loadPlugins(activity);
        ZenvovoSDKHelpShift.getInstance().takeCalls();
        ZenvovoSDKVoice.getInstance().takeCalls();
        UnityPlayer.takeMessages();
    }

    /**
     * An empty array prints as "[]" and a single value as "[" plus its toString plus "]", so one
     * expected string fixes both the number and the text of the values.
     */
    private static void assertCall(Call call, String channel, String name, String values) {
        assertEquals(channel, call.channel);
        assertEquals(name, call.name);
        assertEquals(values, java.util.Arrays.deepToString(call.values));
    }

    @Test
    public void helpShiftOpensScreensThroughItsFacade() {
        HelpShift.ShowHelpShift(activity);
        HelpShift.ShowHelpShift(activity, "{\"days\":3}", "showFAQs");
        HelpShift.ShowCustomHelpShift(activity, "vip-key", "{}", "showConversation");
        HelpShift.CallHelpDesk("{\"item\":\"refund\"}");
        HelpShift.CallHelpDesk("{not json");
        List<Call> calls = ZenvovoSDKHelpShift.getInstance().takeCalls();
        // Five bridge calls record three: neither CallHelpDesk call, with valid or with malformed
        // JSON, reaches the HelpShift facade.
        assertEquals(3, calls.size());
        // The one-argument ShowHelpShift records no channel and no values; the three-argument form
        // records the "quick" channel, its JSON and its last argument as the method name.
        assertCall(calls.get(0), null, "showHelpShift", "[]");
        assertCall(calls.get(1), "quick", "showFAQs", "[{\"days\":3}]");
        // ShowCustomHelpShift passes its key as the channel.
        assertCall(calls.get(2), "vip-key", "showConversation", "[{}]");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void youMiReachesTheVoiceFacadeAndVoiceEventsReachTheGame() throws Exception {
        YouMi.JoinRoom("{\"roomId\":\"r1\"}");
        YouMi.LeaveRoom();
        // With no voice plugin loaded, QueryUserList returns an empty string and
        // GetSpeakerMuteStatus returns false, yet both still record a call.
        assertEquals("", YouMi.QueryUserList("{\"roomId\":\"r1\"}"));
        YouMi.KickOutRoom("{\"userId\":\"u2\"}");
        YouMi.SetTargetMicMute("u3", true);
        YouMi.SetMicrophoneMute(false);
        assertFalse(YouMi.GetSpeakerMuteStatus());
        List<Call> calls = ZenvovoSDKVoice.getInstance().takeCalls();
        assertEquals(7, calls.size());
        assertEquals("youmi", calls.get(0).channel);
        assertEquals("joinVoiceRoom", calls.get(0).name);
        // The join call carries a callback as its second value, so only the first value's text is
        // compared here.
        assertEquals("{\"roomId\":\"r1\"}", calls.get(0).values[0].toString());
        assertCall(calls.get(1), "youmi", "leaveAllVoiceRoom", "[]");
        assertCall(calls.get(2), "youmi", "funQueryUserList", "[{\"roomId\":\"r1\"}]");
        assertCall(calls.get(3), "youmi", "funKickOtherFromChannel", "[{\"userId\":\"u2\"}]");
        // SetTargetMicMute's container is read by key: the boolean true arrives as the string
        // "true" under isClose, and the user under userId.
        assertEquals("youmi funSetOtherMicMute true u3", "youmi " + calls.get(4).name + " "
                + ((ParamsContainer) calls.get(4).values[0]).getString("isClose") + " "
                + ((ParamsContainer) calls.get(4).values[0]).getString("userId"));
        assertCall(calls.get(5), "youmi", "funSetMicrophoneMute", "[{\"isClose\":\"false\"}]");
        assertCall(calls.get(6), "youmi", "funGetSpeakerStatus", "[]");

        // The callback recorded with the join call is the one the bridge handed the voice facade;
        // invoking it plays the part of the voice facade reporting an event.
        IZenvovoVoiceCallBack<ParamsContainer> voice = (IZenvovoVoiceCallBack<ParamsContainer>) calls.get(0).values[1];
        ParamsContainer data = new ParamsContainer();
        data.put("roomId", "r1");
        // One response gives one UnityPlayer message to GAME_OBJECT's ThirdVoiceCallback, whose
        // JSON holds the event name under eventName beside the data container's entries, here
        // roomId.
        voice.onTalkResponse("onJoinRoom", data);
        List<String[]> sent = UnityPlayer.takeMessages();
        assertEquals(1, sent.size());
        assertEquals(UnityPlayerActivity.GAME_OBJECT, sent.get(0)[0]);
        assertEquals("ThirdVoiceCallback", sent.get(0)[1]);
        JSONObject message = new JSONObject(sent.get(0)[2]);
        assertEquals("onJoinRoom", message.getString("eventName"));
        assertEquals("r1", message.getString("roomId"));
    }
}
