package com.pelralia.yiyao;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

/**
 * The README's run command: starts the stand-in server, launches the manifest's launcher activity as the host would,
 * follows the activities that start and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        ApiServer server = Screens.server();
        try {
            SampleApplicationLike app = (SampleApplicationLike) RuntimeEnvironment.getApplication();
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            for (int i = 0; next != null && i < 10; i++) {
                Activity screen = Screens.start(next);
                next = Screens.nextStarted();
                System.out.println("== " + screen.getClass().getSimpleName() + ": " + Screens.texts(screen));
            }
        } finally {
            server.stop();
        }
    }
}
