package cn.drarovia.news;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stub news server runs on 127.0.0.1 from before the app starts
 * (news.server points Urls at it), and waitFor runs the main looper while the app's calls answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected static NewsServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new NewsServer(0);
        server.start();
        System.setProperty("news.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
