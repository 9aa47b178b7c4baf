package uz.xabar.app;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import newsapi.NewsApiServer;
import uz.xabar.app.database.DatabaseHelper;
import uz.xabar.app.utils.Preferences;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, not the app's: Robolectric takes this class in place of MyApplication (by its name). It starts
 * the news API replacement once, points the app at it through the xabar.api.url setting, starts the app's
 * singletons over as a new process would, and gives Fresco the
 * native library folder that a device always sets, before MyApplication.onCreate runs.
 */
public class TestMyApplication extends MyApplication {

    private static NewsApiServer server;
    private static int port;

    @Override
    public void onCreate() {
        // Each test is a new process of the app: the app's singletons start over.
        resetStatic(DatabaseHelper.class, "instance");
        resetStatic(Preferences.class, "instance");
        server();
        File lib = new File(getFilesDir(), "lib");
        lib.mkdirs();
        getApplicationInfo().nativeLibraryDir = lib.getAbsolutePath();
        super.onCreate();
    }

    private static void resetStatic(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized NewsApiServer server() {
        if (server == null) {
            try {
                server = NewsApiServer.start(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            port = server.getPort();
            System.setProperty("xabar.api.url", server.getBaseUrl());
        }
        return server;
    }

    /** Stops the replacement; the next server() starts a fresh one on the same port. */
    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Runs the main looper, moving its clock on in small steps, until the condition holds (network answers arrive
     * on other threads).
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
