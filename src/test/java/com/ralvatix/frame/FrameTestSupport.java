package com.ralvatix.frame;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.storage.StorageManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests: a mounted storage volume for BaseConfig and the external storage
 * directory (and a fresh EventBus), and waiting on the paused main looper for work done on other
 * threads.
 */
public class FrameTestSupport {

    public static File mountStorage() {
        // Activities left by earlier tests of this JVM stay registered on the static default
        // EventBus; each test gets a fresh one so they no longer receive its events.
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // One folder for the whole run: BaseConfig keeps the first volume's path in a static.
        Context app = RuntimeEnvironment.getApplication();
        File root = new File("target/sdcard").getAbsoluteFile();
        root.mkdirs();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("sdcard", root, "sdcard", android.os.UserHandle.getUserHandleForUid(0), "mounted").build());
        // on a device the volume is the external storage directory (FileProvider's root) too
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        return root;
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
