package com.dalsavo.sman1pangkalankerinci;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.VendorApiServer;

/**
 * Runs the vendor API stand-in for a test and points the app at it through "vendor.api.url";
 * {@link #down()} points the app at a port where nothing listens.
 */
public final class ApiServerRule extends ExternalResource {

    private VendorApiServer server;

    /** Starts the stand-in with its own data file. */
    @Override
    protected void before() throws IOException {
        // Each test starts from this data file, and serve() can swap in another one partway
        // through a test.
        start(new File("stubs/vendor-api.json"));
    }

    private void start(File data) throws IOException {
        server = VendorApiServer.start(0, data);
        // The property is read from url() only after start, so it names the address of the server
        // that is actually running.
        System.setProperty("vendor.api.url", server.url());
    }

    /** Restarts the stand-in with a data file of the test's own, given as JSON text. */
    public void serve(String data) throws IOException {
        // The old server is stopped first, so only one runs at a time, and start() then replaces
        // the property.
        server.stop();
        File file = File.createTempFile("vendor-api", ".json");
        // The file is removed when the JVM exits, not at the end of the test.
        file.deleteOnExit();
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        start(file);
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("vendor.api.url");
    }

    public void down() {
        server.stop();
        // After stop(), url() still names the old port, so the app's requests fail to connect.
        // This is how a test gets the API to be down.
        System.setProperty("vendor.api.url", server.url());
    }

    /** Runs the main looper until the condition holds, while the app's requests run. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep, about 5 s. After that it returns without failing,
        // and the caller's assertions report what went wrong.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The loop can end without idling after the condition holds, so this idle still runs
        // main-thread work posted by the last request.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
