/*
 * Runs the app in Robolectric under BackendApp and opens MainActivity. It uses a MAIN intent, or a
 * VIEW intent when the "link" system property holds a URL. If MainActivity started another
 * activity, that one is built and becomes the screen. The main looper is then advanced while
 * background threads get real time. Finally the shown texts are printed depth-first and the decor
 * view is drawn into target/screenshot.png.
 */
package com.albelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albelix.backend.BackendServer;
import com.albelix.home.MainActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric (run on demand: mvn test -Dtest=Launcher [-Dlink=URL]): the
 * backend stand-in (BackendApp, before the app registers), the launcher activity (or the link),
 * then the screen it started, if any.
 * Prints the texts on screen and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BackendApp.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        BackendServer server = BackendApp.server;
        String link = System.getProperty("link");
        // An empty property counts as no link, so an empty -Dlink still opens the launcher.
        Intent intent = link == null || link.isEmpty() ? new Intent(Intent.ACTION_MAIN)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Robolectric only records the intent MainActivity started and does not launch it, so the
        // next lines build that activity by hand.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            // The component class is loaded by name; asSubclass throws ClassCastException if it is
            // not an Activity.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, next).setup().get();
        }
        // Lets the screen's requests answer and its animations finish.
        for (int i = 0; i < 100; i++) {
            // 100 rounds of 20 ms run about 2 s of looper time, and the real sleep on the next
            // line lets worker threads deliver responses between rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        System.out.println("Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap has the decor view's laid-out size; createBitmap throws if either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
        server.stop();
    }

    private static void printTexts(View view) {
        // Only views that are shown and have non-empty text are printed, so hidden or empty
        // TextView subclasses such as buttons are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
