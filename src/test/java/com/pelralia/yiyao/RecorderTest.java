/*
 * Checks both recorders against VideoCaptureActivity, the activity that the capture intent
 * resolves to. askTheCamera starts ChatRecorderActivity, taps record and keeps the intent it
 * started for a result. recorded then runs the camera on that intent and hands its answer back.
 * The last test goes through the page bridge to MyRecorderActivity, which starts
 * ChatRecorderActivity itself and uploads what it returns.
 */
package com.pelralia.yiyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.blankj.utilcode.util.SPStaticUtils;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.uploadvideo.ChatRecorderActivity;
import com.pelralia.yiyao.uploadvideo.MyRecorderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import standin.camera.VideoCaptureActivity;

/** The recorders: ChatRecorderActivity records with the camera and returns the file, MyRecorderActivity uploads it. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest extends ServerTest {
    private ChatRecorderActivity recorder;
    /**
     * The capture request, replayed to the camera and used as the key when results are delivered.
     */
    private ShadowActivity.IntentForResult capture;

    /** A recorder, started as the Mine page starts it, has asked the camera for a video. */
    @Before
    public void askTheCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        recorder = Screens.start(ChatRecorderActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatRecorderActivity.class));
        recorder.findViewById(R.id.btn_record).performClick();
        capture = shadowOf(recorder).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
    }

    /** The camera stand-in records and the recorder returns what it answered. */
    private Intent recorded() {
        // Confirms that the capture intent resolves to VideoCaptureActivity, so the result below
        // comes from that activity.
        assertEquals(VideoCaptureActivity.class.getName(), recorder.getPackageManager().resolveActivity(capture.intent, 0).activityInfo.name);
        Activity camera = Robolectric.buildActivity(VideoCaptureActivity.class, new Intent(capture.intent)).setup().get();
        // The camera's result code and intent reach the recorder as if the platform had delivered
        // them; the recorder must then finish with RESULT_OK.
        shadowOf(recorder).receiveResult(capture.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        return shadowOf(recorder).getResultIntent();
    }

    @Test
    public void theRecordedVideosPathIsReturned() {
        // File.length() is 0 for a missing file, so this proves the path names a file that exists
        // and is non-empty.
        assertTrue(new File(recorded().getStringExtra("path")).length() > 0);
    }

    @Test
    public void aCancelledRecordingReturnsNoPath() {
        // A cancel arrives with no intent, and the recorder passes on the cancel with no result
        // intent.
        shadowOf(recorder).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
        assertNull(shadowOf(recorder).getResultIntent());
    }

    @Test
    public void theBridgesUploadRecordsAndUploadsOrSaysNothingWasRecorded() throws Exception {
        SPStaticUtils.put("sp_token", "tok-10003-long");
        Screens.bridge(Screens.start(X5Web2ViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), X5Web2ViewActivity.class).putExtra("url", HttpUtils.BASE_URL + "h5/"))).uploadVideo();
        MyRecorderActivity upload = (MyRecorderActivity) Screens.start(Screens.nextStarted());
        upload.findViewById(R.id.btn_record).performClick();
        ShadowActivity.IntentForResult record = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(ChatRecorderActivity.class.getName(), record.intent.getComponent().getClassName());
        // The first attempt is cancelled, so MyRecorderActivity reports that nothing was recorded.
        shadowOf(upload).receiveResult(record.intent, Activity.RESULT_CANCELED, null);
        assertTrue(Screens.texts(upload).contains("未录制视频"));

        upload.findViewById(R.id.btn_record).performClick();
        // The second attempt runs the full camera path through recorded, and its result is handed
        // to MyRecorderActivity as ChatRecorderActivity's answer.
        Intent video = recorded();
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK, video);
        String name = new File(video.getStringExtra("path")).getName();
        // The upload is asynchronous; the server names it static/upload/1- plus the file's own
        // name.
        assertTrue(Screens.waitFor(() -> Screens.texts(upload).contains("上传成功: static/upload/1-" + name)));
        // The first upload recorded must have the recorded file's byte count.
        assertEquals(new File(video.getStringExtra("path")).length(), server.data.getAsJsonArray("uploads").get(0).getAsJsonObject().get("size").getAsLong());
    }
}
