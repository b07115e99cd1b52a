package signin;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's sign-in provider, written for this app: requestCode asks the sign-in service (GET
 * /signin/code on the host of the setting "peiyin.server", the backend stand-in) for a one-time sign-in code, which
 * POST /user/login {"code": code} exchanges for the login token.
 */
public final class SignIn {

    private SignIn() {
    }

    public interface Callback {
        /** On the main thread: the one-time code, or null when the service could not be reached. */
        void onCode(String code);
    }

    public static void requestCode(Callback callback) {
        new Thread(() -> {
            String code = null;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("peiyin.server",
                        "https://dapi.dubbing-app.example") + "/signin/code").openConnection();
                if (c.getResponseCode() == 200) {
                    try (InputStream in = c.getInputStream()) {
                        code = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                    }
                }
            } catch (IOException ignored) {
                // no code
            }
            String result = code;
            new Handler(Looper.getMainLooper()).post(() -> callback.onCode(result));
        }).start();
    }
}
