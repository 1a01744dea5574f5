package com.mivadex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivadex.app.activity.WebActivity;
import com.mivadex.app.data.UserHolder;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

    /**
     * Clicks the two links of an agreement dialog (activity_agreement, SplashActivity and HomeFragment): each must
     * cover its title in the text and open WebActivity with that title and its page's URL.
     */
    public static void checkAgreementLinks(Dialog dialog, Activity from) {
        TextView read = dialog.findViewById(R.id.tv_read);
        Spanned text = (Spanned) read.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        String[][] expected = {{"用户协议", "/serviceAgreement.html?"}, {"隐私协议", "/privacyPolicy.html?"}};
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            assertEquals(expected[i][0], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(read);
            Intent web = shadowOf(from).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(expected[i][0], web.getStringExtra("title"));
            assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains(expected[i][1]));
        }
    }

    /**
     * A first start on a new device, for tests that need one (call it before and after them). Static state outlives
     * a test: MyApp's preferences are blankj SPUtils, whose instance (and its SharedPreferences) is kept for the whole
     * JVM, so an earlier test's acceptance or config would still be read (and MyApp.onCreate has acted on it);
     * UserHolder caches the config.
     */
    public static void freshStart() throws ReflectiveOperationException {
        MyApp.getmInstance().getSpUtils().clear(true);
        Field user = UserHolder.class.getDeclaredField("mCurUser");
        user.setAccessible(true);
        user.set(UserHolder.INSTANCE, null);
        initFlag().set(MyApp.getmInstance(), false);
    }

    /** Whether MyApp.init(), the SDK set-up that waits for the agreement, has run in this application. */
    public static boolean sdkSetUp() throws ReflectiveOperationException {
        return initFlag().getBoolean(MyApp.getmInstance());
    }

    private static Field initFlag() throws NoSuchFieldException {
        Field init = MyApp.class.getDeclaredField("isInit");
        init.setAccessible(true);
        return init;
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
            // the test JVM's own exit at the end of the run goes through
            if (StackWalker.getInstance().walk(frames -> frames.anyMatch(
                    f -> f.getClassName().startsWith("org.apache.maven.surefire.booter.")))) {
                return;
            }
            throw new ExitTrapped(status);
        }
    }
}
