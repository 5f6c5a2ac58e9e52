// Host stand-in: boots the app's screens under Robolectric the way Android starts them, for the
// README's start command (stubs/run.sh); tests use its startBackend() and settle().
package com.cylabex.acts.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private static String backendUrl;

    /**
     * Starts the backend stand-in once per JVM (java stubs/backend/Backend.java 0) and points the
     * app's requests at it.
     */
    public static synchronized String startBackend() throws Exception {
        if (backendUrl == null) {
            Process process = new ProcessBuilder("java", "stubs/backend/Backend.java", "0")
                    .redirectError(new File("target/backend.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            if (line == null || !line.startsWith("Backend listening on port ")) {
                throw new IllegalStateException("backend did not start: " + line);
            }
            backendUrl = "http://127.0.0.1:" + line.substring("Backend listening on port ".length()).trim();
        }
        System.setProperty("backend.url", backendUrl);
        return backendUrl;
    }

    /**
     * Runs the main looper until the condition holds or the time is up, letting network answers
     * arrive meanwhile.
     */
    public static boolean settle(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    @Test
    public void start() throws Exception {
        startBackend();
        String name = System.getProperty("host.activity", "");
        Intent intent = new Intent();
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent.setClassName(RuntimeEnvironment.getApplication(), name.contains(".") ? name : find(name));
        }
        for (String pair : System.getProperty("host.extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Activity activity = launch(intent);
        // Android runs every activity a screen starts, but this host follows at most three such
        // hand-ons in a row and draws only the last screen it reaches.
        for (int hop = 0; hop < 3; hop++) {
            Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("hands on to: " + next.getComponent().getClassName());
            activity = launch(next);
        }
        File png = new File(System.getProperty("host.png", "target/screen.png"));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static String find(String simpleName) throws Exception {
        for (android.content.pm.ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                        android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.endsWith("." + simpleName)) {
                return info.name;
            }
        }
        throw new IllegalArgumentException("no activity " + simpleName);
    }

    private static Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // On a device, answers keep arriving while a screen is shown, but here the main looper
        // runs only inside settle; the condition is never true, so each screen always gets the
        // full two seconds before its text is printed.
        settle(() -> false, 2000);
        System.out.println("screen: " + type.getName());
        print(activity.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        return activity;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
