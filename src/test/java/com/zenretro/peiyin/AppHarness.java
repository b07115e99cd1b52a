/*
 * Base for the app's Robolectric tests, run against a local StubServer. One static server starts
 * on first use and its URL goes into the "peiyin.server" system property. Per-test hooks reset
 * ButterKnife's click flag, let open requests finish and close every window. Static helpers run
 * the main looper until a condition holds, cut the network, take the activities and pages the app
 * started, answer permission requests, and call the server directly with the stored login token.
 * Direct calls fail the test on any I/O error or non-zero answer code.
 */
package com.zenretro.peiyin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.zenretro.peiyin.utils.TokenUtils;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.XHttpSDK;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.StubServer;

/**
 * Base of the app's Robolectric tests: the backend stand-in runs on loopback and the setting
 * "peiyin.server" points at it before the application is created (Robolectric creates it per test,
 * after @BeforeClass). One stand-in serves every test class of the sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /**
     * Static, so it outlives each test class in the same JVM; null until the first startServer.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        // @BeforeClass runs again for every test class, and the null check keeps a single server
        // for all of them.
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("peiyin.server", server.url());
        }
    }

    /**
     * ButterKnife's click debounce is one flag for all its listeners, set again by a post to the
     * main looper; a test that ends right after such a click would leave it off for the next.
     */
    @Before
    public void enableClicks() throws ReflectiveOperationException {
        // The flag is private and static, so reflection reaches it. Setting it true before each
        // test undoes a disable left by the previous one.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /**
     * Work that a test started must not reach the next one, whose set-up runs the main looper
     * before its application exists: the app's requests in flight answer within this test, and
     * every window left (activities, dialogs, toasts) is removed, so that no view of this test
     * gets a frame later.
     */
    @After
    public void removeWindows() {
        // Waiting first lets pending answers run their callbacks, which may open dialogs or
        // toasts, before the windows are removed.
        waitFor(() -> XHttp.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View window : windows.getWindowViews()) {
            // The true flag removes each window at once rather than on a later traversal.
            windows.removeView(window, true);
        }
        // Runs, still inside this test, whatever the removals posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper (its clock 50 ms a step) until done holds; requests answer meanwhile.
     */
    protected static void waitFor(BooleanSupplier done) {
        // The 60-second limit is real time, not looper time. Each step moves the looper clock 50
        // ms and sleeps 10 ms, so background threads such as OkHttp's can deliver answers.
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the step with the stand-in out of reach, as with no network: the app's requests and
     * the services' hosts fail to connect until the step ends.
     */
    protected static void offline(Runnable step) {
        // Nothing listens on loopback port 1, so every connection attempt fails.
        String dead = "http://127.0.0.1:1";
        // Both the XHttp base URL and the property change: the app's requests use the first, and
        // code that reads "peiyin.server" uses the second.
        XHttpSDK.setBaseUrl(dead);
        System.setProperty("peiyin.server", dead);
        try {
            step.run();
        } finally {
            // finally restores both even when step throws. The base URL comes back from
            // SccuApp.baseUrl, which XBasicLibInit set from the server address.
            System.setProperty("peiyin.server", server.url());
            XHttpSDK.setBaseUrl(SccuApp.baseUrl);
        }
    }

    /**
     * The activity the app asked to start last (Robolectric only records the intent), set up.
     */
    protected static <T extends Activity> ActivityController<T> startNext(Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // taken only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started: " + intent);
        }
        // setup drives the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /**
     * Answers the permission request the activity started last, as the system's dialog does:
     * grants what it names, or refuses it.
     */
    protected static void answerPermissions(Activity activity, boolean grant) {
        // Robolectric records the permission request as a started activity, so it is taken from
        // the same queue as startNext uses.
        Intent request = shadowOf(activity.getApplication()).getNextStartedActivity();
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Results start as zeros, which is PERMISSION_GRANTED; only the refuse branch overwrites
        // them with PERMISSION_DENIED (-1).
        int[] results = new int[asked.length];
        if (grant) {
            // Also marks the permissions granted in the application, so later permission checks
            // agree with the answer.
            shadowOf(activity.getApplication()).grantPermissions(asked);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // Sends back the names and results under the same extras the system uses, so the activity
        // handles them as the system's answer.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Runs whatever the activity posted while handling the answer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The page the app opened last, in a new container.
     */
    protected static <T extends Fragment> T opened(Class<T> page) {
        // XPage shows each page in an XPageActivity whose content container holds the fragment;
        // the cast fails the test if another page opened.
        return page.cast(startNext(XPageActivity.class).get().getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    /**
     * The page's container, re-created as the system does on a turn, and the page it put back.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T recreated(T page) {
        // The page must belong to an activity built by Robolectric, since the controller is read
        // from its shadow.
        ActivityController<?> container = container(page);
        container.recreate();
        // After recreate the old fragment is gone, so the restored one is looked up again in the
        // new activity.
        return (T) ((XPageActivity) container.get()).getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * The controller that Robolectric drives the page's container with.
     */
    protected static ActivityController<?> container(Fragment page) {
        // Reads the private controller field of Robolectric's activity shadow.
        return ReflectionHelpers.getField(shadowOf(page.requireActivity()), "controller");
    }

    /**
     * Taps the view and returns the page it opened in a new container.
     */
    protected static <T extends Fragment> T open(View view, Class<T> page) {
        // opened looks for the started activity without idling the looper, so the tap must start
        // it directly.
        view.performClick();
        return opened(page);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Stores what the start stores: the configuration and the services' tokens.
     */
    protected static void storeStart() {
        // Keys match what the app reads; for example, UserUtils.getPlatformToken parses
        // "thrid_token_info".
        MMKVUtils.put("globl_config_info", get("/sys/configure").toString());
        MMKVUtils.put("thrid_token_info", get("/service/token").toString());
    }

    /**
     * The data of the stand-in's answer to GET path (with the login token, if any).
     */
    protected static JsonElement get(String path) {
        return call("GET", path, null);
    }

    /**
     * The data of the stand-in's answer to POST path with the JSON body (with the login token, if any).
     */
    protected static JsonElement post(String path, String body) {
        return call("POST", path, body);
    }

    /**
     * Signs in a new account at the stand-in and keeps its token as the app's login.
     */
    protected static void login(String account) {
        // The code answer is plain text rather than the JSON envelope, so it is read through
        // request directly and trimmed of surrounding whitespace.
        String code = new String(request("GET", "/signin/code?account=" + account, null), StandardCharsets.UTF_8);
        JsonObject body = new JsonObject();
        body.addProperty("code", code.trim());
        // The answer's data must be an object with a "token" string. Once the token is stored,
        // every later get and post sends it.
        TokenUtils.setToken(call("POST", "/user/login", body.toString()).getAsJsonObject().get("token").getAsString());
    }

    /**
     * Signs in a new account and keeps its profile, as the start does.
     */
    protected static void signIn(String account) {
        login(account);
        // Runs after login so the profile request carries the new token; UserUtils.getUserProfile
        // then reads the stored JSON.
        MMKVUtils.put("user_profile", get("/user/profile").toString());
    }

    private static JsonElement call(String method, String path, String body) {
        JsonObject answer = JsonParser.parseString(new String(request(method, path, body), StandardCharsets.UTF_8)).getAsJsonObject();
        // Every answer is an envelope with code and data. A non-zero code fails the test with the
        // whole answer in the message.
        if (answer.get("code").getAsInt() != 0) {
            throw new AssertionError(answer);
        }
        // A missing data member gives Java null, while one written as null in the JSON gives
        // JsonNull.
        return answer.get("data");
    }

    private static byte[] request(String method, String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setRequestMethod(method);
            // Uses the same header name as the app's interceptor, so the server treats these calls
            // as coming from the logged-in user.
            if (TokenUtils.isLogin()) {
                c.setRequestProperty("token", TokenUtils.getToken());
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getInputStream throws IOException for HTTP status 400 and above, which turns into an
            // AssertionError like any connection failure.
            try (InputStream in = c.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
