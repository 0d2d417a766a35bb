// Stands in for the device's camera app, which answers MediaStore.ACTION_VIDEO_CAPTURE: no camera runs here, so it
// "records" at once: it writes a short stand-in clip into a file of its cache folder, logs it, and answers RESULT_OK
// with the clip's uri as the intent's data, as a camera app does.
package standin.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class VideoCaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File clip = new File(getCacheDir(), "VID_" + System.currentTimeMillis() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(("stand-in clip " + clip.getName()).getBytes(StandardCharsets.UTF_8));
            Log.i("VideoCapture", "recorded " + clip);
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
