package com.miroren.bigchar2.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.ReplacementServer;

/**
 * The start command (README): `mvn -B test -Dtest=StartApp`. It plays the host: starts the replacement server,
 * points the app's server settings at it, launches the manifest's launcher activity and then every activity the
 * app starts, running the main looper, until the main screen is up. Each screen reached is saved as a PNG in
 * target/screens/ and printed with its visible texts. A fresh install shows the first-run guide: there the
 * command taps the guide's enter button, as a user would, which leads back to the splash and on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    private static final String MAIN = "com.miroren.bigchar2.ui.MainViewpagerActivity";
    private static final String GUIDE = "com.miroren.bigchar2.ui.WelcomeGuideActivity";

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        for (Map.Entry<String, String> e : ReplacementServer.appSettings().entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int shot = 0;
        for (int step = 0; step < 6 && intent != null; step++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            boolean main = activity.getClass().getName().equals(MAIN);
            intent = run(activity, main ? 20 : 10);
            if (intent == null && activity.getClass().getName().equals(GUIDE)) {
                report(activity, ++shot);
                System.out.println("First run: tapping the guide's enter button");
                activity.findViewById(app.getResources().getIdentifier("btn_login", "id", app.getPackageName())).performClick();
                intent = run(activity, 1);
            } else if (intent == null || main) {
                report(activity, ++shot);
                if (main) break;
            }
        }
    }

    /** Runs the main looper (and lets background calls answer) until the activity starts another one. */
    private static Intent run(Activity activity, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
        }
        return null;
    }

    private static void report(Activity activity, int shot) throws Exception {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // The dialog's window lies on top: draw it centred over the activity, as the screen shows it.
            View top = dialog.getWindow().getDecorView();
            top.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
            top.layout(0, 0, top.getMeasuredWidth(), top.getMeasuredHeight());
            canvas.drawColor(0x99000000);
            canvas.translate((dm.widthPixels - top.getMeasuredWidth()) / 2f, (dm.heightPixels - top.getMeasuredHeight()) / 2f);
            top.draw(canvas);
            texts.add("| dialog:");
            collectTexts(top, texts);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, shot + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Top activity: " + activity.getClass().getName() + "  (screenshot " + png.getPath() + ")");
        System.out.println("Visible texts: " + texts);
    }

    private static void collectTexts(View view, List<String> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }
}
