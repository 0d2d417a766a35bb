// Stands in for VideoView of DKVideoPlayer (com.dueeeke.videoplayer.player): no video renderer runs here; the view keeps its url,
// its play state and a play position that runs with the clock while playing.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;

    private String url;
    private int playState = STATE_IDLE;
    private long position;
    private long playingSince;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void start() {
        if (url != null && playState != STATE_PLAYING) {
            // Goes straight to playing; DKVideoPlayer's view first prepares the media and plays
            // only once it is prepared.
            playState = STATE_PLAYING;
            playingSince = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        if (playState == STATE_PLAYING) {
            position = getCurrentPosition();
            playState = STATE_PAUSED;
        }
    }

    public void resume() {
        if (playState == STATE_PAUSED) {
            playState = STATE_PLAYING;
            playingSince = SystemClock.uptimeMillis();
        }
    }

    public void release() {
        playState = STATE_IDLE;
        position = 0;
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    public void seekTo(long pos) {
        position = pos;
        playingSince = SystemClock.uptimeMillis();
    }

    /** The play position in milliseconds. */
    public long getCurrentPosition() {
        // With no media there is no duration, so the position keeps growing while playing.
        return playState == STATE_PLAYING ? position + SystemClock.uptimeMillis() - playingSince : position;
    }
}
