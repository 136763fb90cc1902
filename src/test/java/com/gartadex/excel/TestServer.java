package com.gartadex.excel;

import static org.junit.Assert.assertTrue;

import butterknife.internal.DebouncingOnClickListener;

import com.gartadex.stub.StubServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** The stub server for the tests, over the bucket folder named by the stub.bucket property. */
public final class TestServer {
    private static final File DEFAULT_BUCKET = new File("target/stub-bucket");
    public static final File BUCKET = new File(System.getProperty("stub.bucket", DEFAULT_BUCKET.getPath()));
    private static StubServer server;

    /**
     * Starts the server once (call from @Before: Robolectric sets up TLS first). The default
     * bucket under target/ is emptied first; a folder that stub.bucket names is served as it is.
     */
    public static void start() throws Exception {
        // ButterKnife turns clicks back on from a runnable on the main looper, which Robolectric
        // drops at the end of each test: a test's last click would leave the next test's ignored.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        if (BUCKET.getCanonicalFile().equals(DEFAULT_BUCKET.getCanonicalFile())) {
            delete(BUCKET);
        }
        BUCKET.mkdirs();
        if (server == null) {
            try {
                server = new StubServer(BUCKET, 443, 80);
            } catch (BindException alreadyUpInAnotherSandbox) {
                // same folder, same answers
            }
        }
    }

    public static void put(String key, String text) throws Exception {
        File file = new File(BUCKET, key);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    public static File file(String key) {
        return new File(BUCKET, key);
    }

    /** Runs the main looper until condition holds (network answers come on other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
