package uz.xabar.app;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import newsapi.NewsApiServer;
import uz.xabar.app.database.DatabaseHelper;
import uz.xabar.app.retrofit.ApiClient;
import uz.xabar.app.utils.Preferences;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, not the app's: Robolectric takes this class in place of MyApplication (by its name). It starts
 * the news API replacement once, points the app at it through the xabar.api.url setting, starts the app's
 * singletons over as a new process would, and gives Fresco the
 * native library folder that a device always sets, before MyApplication.onCreate runs.
 */
public class TestMyApplication extends MyApplication {

    private static final Map<Field, Object> FIRST_VALUES = new HashMap<>();
    private static NewsApiServer server;
    private static int port;

    @Override
    public void onCreate() {
        // Each test is a new process of the app: the static state of its singletons starts over.
        startOver(DatabaseHelper.class);
        startOver(Preferences.class);
        startOver(LocalBroadcastManager.class);
        startOver(ApiClient.class);
        server();
        File lib = new File(getFilesDir(), "lib");
        lib.mkdirs();
        getApplicationInfo().nativeLibraryDir = lib.getAbsolutePath();
        super.onCreate();
    }

    /** Puts the class's static fields back to the values they had when the first test began. */
    private static void startOver(Class<?> type) {
        try {
            for (Field f : type.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    if (!FIRST_VALUES.containsKey(f)) {
                        FIRST_VALUES.put(f, f.get(null));
                    }
                    f.set(null, FIRST_VALUES.get(f));
                }
            }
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
