package com.app.ezeepay;

import android.app.Activity;

import com.app.ezeepay.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs the stub back end and launches the app's launcher activity inside Robolectric,
 * follows the activities it opens, then prints the screen it settles on and saves it as a PNG
 * under target/screens/. Run it with the command that README.md gives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Calling server() first also points the app's hosts at the stub and gives the device an
        // ANDROID_ID, both needed before the launch.
        System.out.println("stub server at " + TestHost.server().baseUrl());
        Activity screen = TestHost.launch(SplashActivity.class, null);
        // The file is named after the activity's class, so a later run that settles on the same
        // screen overwrites it.
        File png = TestHost.saveScreen(screen, new File("target/screens/"
                + screen.getClass().getSimpleName() + ".png"));
        System.out.println("screen: " + screen.getClass().getName());
        for (String text : TestHost.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        System.out.println("saved " + png.getPath());
    }
}
