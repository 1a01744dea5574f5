package com.mivadex.app;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the back-end stand-in, running the main looper, finding views, trapping System.exit. */
public final class TestSupport {

    public static final File DATA = new File("stubs/server/backend-data.json");

    private static BackendStandIn server;
    private static int port;

    private TestSupport() {
    }

    /**
     * (Re)starts the back-end stand-in with a data file, always on this JVM's one port (RetrofitUtils keeps the
     * first base URL it reads), and points the app at it.
     */
    public static BackendStandIn backend(File data) throws IOException {
        stopBackend();
        // As on a device: Retrofit then hands its callbacks to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        server = BackendStandIn.start(port, data);
        port = server.port();
        System.setProperty("mivadex.appUrl", server.url());
        return server;
    }

    public static void stopBackend() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** The shipped data file with some fields of the app entry's data replaced. */
    public static File dataWith(Map<String, String> appFields) throws IOException {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        JsonObject data = root.getAsJsonArray("apps").get(0).getAsJsonObject().getAsJsonObject("data");
        appFields.forEach(data::addProperty);
        File file = File.createTempFile("backend-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Runs the main looper until the condition holds (answers come from other threads); false on time-out. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    public static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The first visible TextView under root whose text equals text, or null. */
    public static TextView findText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Thrown instead of exiting when the app calls System.exit. */
    public static final class ExitTrapped extends SecurityException {
        ExitTrapped(int status) {
            super("System.exit(" + status + ")");
        }
    }

    /** Makes System.exit throw ExitTrapped, so tests can see the app's exit paths. */
    @SuppressWarnings("removal")
    public static void trapExit() {
        if (!(System.getSecurityManager() instanceof ExitTrap)) {
            System.setSecurityManager(new ExitTrap());
        }
    }

    @SuppressWarnings("removal")
    private static final class ExitTrap extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            throw new ExitTrapped(status);
        }
    }
}
