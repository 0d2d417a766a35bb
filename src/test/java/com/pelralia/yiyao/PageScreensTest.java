/*
 * Opens a page activity on a fixed local URL, takes its bridge, and calls bridge methods to open
 * the video player, the audio and video call screens and the two chat screens, then checks what
 * each shows. Calls and chat messages are logged under the V2TIMManager tag, and lastIm reads back
 * the newest line, so the tests assert on that line's format. Unlike the other test classes, this
 * one has no server base class and sets its own preferences where needed.
 */
package com.pelralia.yiyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.pelralia.liteav.trtcaudiocalldemo.ui.TRTCAudioCallActivity;
import com.pelralia.liteav.trtcvideocalldemo.ui.TRTCVideoCallActivity;
import com.pelralia.yiyao.main.VieoPlayActivity;
import com.pelralia.yiyao.tencentx5.MyJavascriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The screens that a web page opens through the bridge: the player, the call screens and the chats. */
@RunWith(RobolectricTestRunner.class)
public class PageScreensTest {

    /** The bridge of a web page, as X5Web2ViewActivity hosts it. */
    private static MyJavascriptInterface bridge() {
        // Each call builds a new page activity, so each test gets a bridge from its own screen.
        X5Web2ViewActivity page = Screens.start(X5Web2ViewActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:8720/h5/index.html").putExtra("title", "页面"));
        return Screens.bridge(page);
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type) throws InterruptedException {
        // The controller is returned so that a test can later destroy the screen.
        return Robolectric.buildActivity(type, Screens.nextStarted(type)).setup();
    }

    /** What the IM stand-in was asked, newest last. */
    private static String lastIm() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("V2TIMManager");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void anUnpaidVideoPlaysItsFreeSecondsAndReturnsWhereItStopped() throws Exception {
        // The 10 becomes the ten free seconds that the player announces and later returns as
        // seekTime.
        bridge().getPayVieoUrl("http://127.0.0.1:8720/static/v1.mp4", true, false, 10);
        VieoPlayActivity player = open(VieoPlayActivity.class).get();
        assertEquals(Arrays.asList("试看10秒"), Screens.texts(player));
        // Thirty seconds of looper time runs well past the ten free seconds, so the tip must have
        // switched to the trial-ended text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("试看结束", ((TextView) player.findViewById(R.id.tv_tip)).getText().toString());

        // Going back finishes the player with seekTime "10", the point where the trial stopped.
        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertEquals("10", shadowOf(player).getResultIntent().getStringExtra("seekTime"));
    }

    @Test
    public void anAudioCallRingsTheCalleeUntilHangUp() throws Exception {
        MyJavascriptInterface bridge = bridge();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        bridge.audioCall("10004", "王医生", "upload/avatar/10004.png");
        ActivityController<TRTCAudioCallActivity> call = open(TRTCAudioCallActivity.class);
        assertEquals(Arrays.asList("正在语音呼叫", "王医生", "挂断"), Screens.texts(call.get()));
        assertEquals(2, ((ViewGroup) call.get().findViewById(R.id.ll_callees)).getChildCount());
        // The invite line carries a generated invite id, the callee as user10004, and call_type 1
        // for audio; the video test expects 2.
        assertTrue(lastIm().matches("invite invite\\d+ .* -> user10004 \\{\"call_type\":1\\}"));

        call.get().findViewById(R.id.btn_hangup).performClick();
        assertTrue(call.get().isFinishing());
        // Only after destroy runs onDestroy is the cancel for the same callee expected in the log.
        call.destroy();
        assertTrue(lastIm().matches("cancel invite\\d+ -> user10004"));
    }

    @Test
    public void aGroupVideoCallRingsEveryoneButTheCaller() throws Exception {
        // The caller's id must be in sp_userId so the caller can be left out of those rung.
        SPStaticUtils.put("sp_userId", "10003");
        MyJavascriptInterface bridge = bridge();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Of the three entries, the first is the caller: the screen lists only the other two
        // nicknames, and the last invite logged is for user10005, the final callee.
        bridge.videoCall("[{\"id\":10003,\"nickname\":\"我\",\"avatar\":\"a.png\"},"
                + "{\"id\":10004,\"nickname\":\"王医生\",\"avatar\":\"b.png\"},{\"id\":10005,\"nickname\":\"李店长\",\"avatar\":\"http://x/c.png\"}]");
        TRTCVideoCallActivity call = open(TRTCVideoCallActivity.class).get();
        assertEquals(Arrays.asList("正在视频呼叫", "王医生", "李店长", "挂断"), Screens.texts(call));
        assertTrue(lastIm().matches("invite invite\\d+ .* -> user10005 \\{\"call_type\":2\\}"));
    }

    @Test
    public void aChatSendsWhatIsTypedThroughImAndTheOtherChatOfThatUserShowsIt() throws Exception {
        MyJavascriptInterface bridge = bridge();
        bridge.toChatActivity("0", "10005", "李店长");
        Activity chat = open(com.pelralia.websocketim.chatnew.ChatActivity.class).get();
        TextView messages = chat.findViewById(R.id.tv_messages);
        EditText box = chat.findViewById(R.id.et_message);
        assertTrue(Screens.texts(chat).contains("李店长"));
        // Whitespace-only text is refused with a toast, and nothing is added to the message view.
        box.setText("  ");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("不能发送空白消息", Screens.latestToast());
        assertEquals("", messages.getText().toString());

        box.setText("你好");
        chat.findViewById(R.id.btn_send).performClick();
        // A sent message appears as "我: " plus the text and a newline, the box is cleared, and the
        // IM log ends with the recipient and text.
        assertEquals("我: 你好\n", messages.getText().toString());
        assertEquals("", box.getText().toString());
        assertTrue(lastIm().endsWith(" -> user10005: 你好"));

        // jumpChat opens the other chat class for the same user, which must already show the
        // message sent above.
        bridge.jumpChat("10003", "10005", "http://127.0.0.1:8720/upload/c.png", "李店长", "13800000005");
        Activity socketChat = open(com.pelralia.websocketim.activity.ChatActivity.class).get();
        assertTrue(Screens.texts(socketChat).containsAll(Arrays.asList("李店长", "13800000005", "我: 你好\n")));
        assertEquals(View.VISIBLE, socketChat.findViewById(R.id.iv_avatar).getVisibility());
    }
}
