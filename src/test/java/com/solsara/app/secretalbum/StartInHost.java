package com.solsara.app.secretalbum;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvatix.frame.FrameTestSupport;
import com.solsara.app.secretalbum.config.ApiUrls;
import com.solsara.app.secretalbum.server.SecretAlbumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;

/**
 * Starts the app in its host, Robolectric, as a user does (the README's start command runs it:
 * mvn -B -q test -Dtest=StartInHost). Not a test: its name keeps it out of `mvn test`. It starts the
 * server stand-in at the app's server address (the build sets secretalbum.server to a free port),
 * starts the launcher activity of the manifest (Robolectric has created StartApplication from it),
 * starts the screen it goes on to, prints that screen's visible texts and saves it as
 * target/start-in-host.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartInHost {

    @Test
    public void start() throws Exception {
        FrameTestSupport.mountStorage();
        SecretAlbumServer server = SecretAlbumServer.start(URI.create(ApiUrls.SERVER).getPort(),
                new File("stubs/server/data"), new File("target/server-store"));
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("no launcher activity", launcher);
            Activity screen = launch(launcher);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(screen.getClass().getSimpleName() + " started no screen", next);
            screen = launch(next);

            View decor = screen.getWindow().getDecorView();
            System.out.println(screen.getClass().getSimpleName() + ":");
            printTexts(decor);
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start-in-host.png").getAbsoluteFile();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png);
        } finally {
            server.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
