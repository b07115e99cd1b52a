/*
 * Starts the app as a device would, but inside Robolectric. main runs launch() as a test. launch()
 * resolves the manifest's launcher activity, builds it, and waits until a dialog is showing. It
 * then prints the activity's and the dialog's view trees and paints both into one PNG, the dialog
 * centred over a dimmed activity. launch() reads the latest dialog's window after the wait, so it
 * relies on a dialog appearing, as the privacy dialog does on a first start.
 */
package com.zenretro.peiyin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.List;

/**
 * "Start the app" outside the test suite (the host's part only): the backend stand-in on a free
 * loopback port and the setting pointing at it (AppHarness), then the launcher activity from the
 * manifest, the main looper run until the splash is over (a first start: the privacy dialog), the
 * view tree on stdout and target/screenshot.png.
 * Run: mvn -q test-compile exec:java   (its name is not one Surefire runs)
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppHarness {

    public static void main(String[] args) {
        // Going through JUnitCore rather than calling launch() directly lets the test runner and
        // the harness wrap the run. The exit code is 0 only when the run passed, so a script can
        // check it.
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName() + ", backend stand-in: " + server.url());
        // An ACTION_MAIN intent in the launcher category, limited to this package, resolves to the
        // manifest's entry activity. get(0) below throws if none is declared.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        String name = found.get(0).activityInfo.name;
        System.out.println("launcher activity: " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setClassName turns the query intent into an explicit one for the found class. setup()
        // takes the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(cls, launch.setClassName(app, name)).setup().get();
        // The code below reads the latest dialog's window, so a dialog must be showing before it
        // runs.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View root = activity.getWindow().getDecorView();
        dump(root, "");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        System.out.println("dialog:");
        dump(dialog, "");

        // The path comes from the "screenshot" system property. Its directory must already exist,
        // or opening the stream fails.
        String out = System.getProperty("screenshot", "target/screenshot.png");
        // createBitmap rejects a zero width or height, so a root that was never laid out still
        // yields a 1x1 image rather than an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A translucent black wash over the activity paints the dim a dialog casts on the window
        // behind it.
        canvas.drawColor(0x99000000);
        // Centres the dialog on the root: a 1080x1920 root and a 900x600 dialog shift the canvas
        // by (90, 660).
        canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
        dialog.draw(canvas);
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static void dump(View v, String indent) {
        // Only views with an id get "#name". getResourceEntryName throws for an id that names no
        // resource.
        String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getWidth() + "x" + v.getHeight() + (v.getVisibility() == View.VISIBLE ? "" : " hidden") + "]");
        // Recurses depth first, adding two spaces per level, so the indentation mirrors the tree.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
