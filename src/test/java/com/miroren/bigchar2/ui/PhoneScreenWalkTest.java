/*
 * Walks the app as a user would, sending touch events from window roots instead of calling
 * performClick. The start helpers build the activity an intent names, skip past screens that
 * finish during setup, and run the looper in real time so server answers arrive; tap and swipeLeft
 * lay out a root, find where the target shows and dispatch events there. check lays out a root and
 * collect walks its tree, adding a line to faults for each clickable view that has no size, is
 * clipped outside a scroller, or lies under another clickable view. The test fails once at the end
 * with every fault listed.
 */
package com.miroren.bigchar2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.ReplacementServer;

/**
 * The walk from the start on a phone of 360 by 740 dp: from the launcher, by touch only, through the first-run
 * guide, the privacy dialog, each bottom tab and the sign-in screen. On each screen every control a user sees must
 * have a size, lie on the screen (or in something that scrolls) and be the view that a tap on it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PhoneScreenWalkTest {

    /**
     * This test's Application; id lookups and layout metrics come from its resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Gathers problems from every screen, so one run reports all of them instead of stopping at
     * the first.
     */
    private final List<String> faults = new ArrayList<>();

    @Test
    public void everyControlOnTheWayInHasASizeLiesOnTheScreenAndTakesATap() throws Exception {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        for (Map.Entry<String, String> e : ReplacementServer.appSettings().entrySet()) editor.putString(e.getKey(), e.getValue());
        editor.commit();

        // start follows any screen that finishes during setup, so guide is the first screen that
        // stays open; four swipes move it from page 1 to the fifth page.
        Activity guide = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 3);
        for (int page = 1; page < 5; page++) swipeLeft(guide.getWindow().getDecorView());
        // The enter button's tap leads on through further screens; the loop below keeps following
        // started activities, waiting up to five seconds each, until the main screen is reached.
        Activity main = start(tap(guide, guide.findViewById(id("btn_login"))), 3);
        while (!(main instanceof MainViewpagerActivity)) main = start(main, 5);
        // The privacy dialog is the latest dialog once the main screen is up; its positive button
        // must take a real tap and close it.
        AlertDialog privacy = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        check("privacy dialog", privacy.getWindow().getDecorView());
        tap(privacy.getWindow().getDecorView(), privacy.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(!privacy.isShowing());

        ViewPager pager = main.findViewById(id("id_viewpager"));
        String[] tabs = {"id_tab_bottom_lottery", "id_tab_bottom_tool", "id_tab_bottom_community", "id_tab_bottom_disc", "id_tab_bottom_setting"};
        // Each tab is tapped in order and must select the page of its own index, 0 to 4, before
        // the screen is checked with that page shown.
        for (int page = 0; page < tabs.length; page++) {
            tap(main, main.findViewById(id(tabs[page])));
            idle(2);
            assertEquals(tabs[page], page, pager.getCurrentItem());
            check(tabs[page], main.getWindow().getDecorView());
        }

        // The pager's pages may hold several views with the gaolat_login_layout id; onScreen picks
        // the one that shows, so the tap lands on the current tab's copy.
        Activity login = start(tap(main, onScreen(main.getWindow().getDecorView(), id("gaolat_login_layout"))), 2);
        check(login.getClass().getSimpleName(), login.getWindow().getDecorView());
        // One failure lists every fault, joined by newlines.
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** The view with this id that the screen shows, where pages kept aside hold others. */
    private static View onScreen(View view, int id) {
        // A match counts only when visible finds part of it inside every parent, so a copy on a
        // page the pager keeps outside its bounds is passed over.
        if (view.getId() == id && visible(view, view.getRootView()) != null) return view;
        // Groups that are not VISIBLE are not searched; the first match in depth-first order wins,
        // and null means none shows.
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = onScreen(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private Activity start(Intent intent, int seconds) throws Exception {
        // A tap that started nothing gives a null intent, which fails here with a message instead
        // of a NullPointerException.
        assertTrue("the tap opened no screen", intent != null);
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // A screen that finishes during setup is skipped in favour of the one it started, with the
        // same wait.
        if (activity.isFinishing()) return start(shadowOf(activity).getNextStartedActivity(), seconds);
        idle(seconds);
        return activity;
    }

    private Activity start(Activity from, int seconds) throws Exception {
        // Polls seconds × 5 times, each poll running idle(1); for 5 seconds that is 25 polls, 12.5
        // s of real sleep and 25 s of looper time. Intents with no component are not followed.
        for (int i = 0; i < seconds * 5; i++) {
            idle(1);
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return start(next, seconds);
        }
        throw new AssertionError(from + " opened no screen");
    }

    /**
     * Each of seconds × 5 rounds sleeps 100 ms so background threads can answer, then moves the
     * looper clock 200 ms; idle(2) gives 1 s of real time and 2 s of looper time.
     */
    private static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /**
     * Returns the activity the tap started, or null when it started none.
     */
    private Intent tap(Activity activity, View view) throws InterruptedException {
        tap(activity.getWindow().getDecorView(), view);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A finger down and up at the centre of the view's visible part, dispatched from the window's root. */
    private void tap(View root, View view) throws InterruptedException {
        // Laying out first gives every view current bounds, so visible can map the target into
        // root coordinates; a view wholly clipped fails here instead of the tap landing on
        // something else.
        layOut(root);
        Rect r = visible(view, root);
        assertTrue(view + " is not on the screen", r != null && !r.isEmpty());
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share down time t; the point is the exact centre of the visible
            // rectangle, so a partly clipped view is tapped where it shows.
            MotionEvent e = MotionEvent.obtain(t, t, action, r.exactCenterX(), r.exactCenterY(), 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        idle(1);
    }

    /** A finger dragged from the right edge to the left one, as a user turns a page. */
    private void swipeLeft(View root) throws InterruptedException {
        layOut(root);
        long t = SystemClock.uptimeMillis();
        float y = root.getHeight() / 2f, w = root.getWidth();
        // Eleven events 20 ms apart: step 0 is DOWN at 90 % of the width, steps 1 to 9 MOVE 8 %
        // further left each, and step 10 is UP at 10 %.
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + step * 20L, action, w * (0.9f - 0.08f * step), y, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        idle(1);
    }

    private void layOut(View root) {
        android.util.DisplayMetrics dm = app.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        // A root with no layout params or a MATCH_PARENT height fills the display exactly; any
        // other root, such as a dialog's window, is measured AT_MOST so it wraps its content.
        boolean whole = lp == null || lp.height == ViewGroup.LayoutParams.MATCH_PARENT;
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, whole ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, whole ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
        // Placed at the origin, so its own coordinates are the root coordinates that visible and
        // taker work in.
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // Drawing runs what moves on each frame, such as a pager's scroll to the page a tab chose.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The part of the view that its parents leave visible, in the root's coordinates; null when it is clipped away. */
    private static Rect visible(View view, View root) {
        // Starts from the view's own bounds and climbs to root, at each step shifting by the
        // child's position less the parent's scroll, then clipping to the parent's size; a 100 px
        // view at left 300 in an unscrolled 360 px parent becomes 300 to 400, clipped to 300 to
        // 360.
        Rect r = new Rect(0, 0, view.getWidth(), view.getHeight());
        for (View v = view; v != root; ) {
            View parent = (View) v.getParent();
            r.offset(v.getLeft() - parent.getScrollX(), v.getTop() - parent.getScrollY());
            if (!r.intersect(0, 0, parent.getWidth(), parent.getHeight())) return null;
            v = parent;
        }
        return r;
    }

    private void check(String screen, View root) {
        // Lays out first so sizes and positions match the screen as it now stands.
        layOut(root);
        collect(screen, root, root);
    }

    private void collect(String screen, View view, View root) {
        // A view that is not VISIBLE is skipped with everything under it.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only clickable views other than the root are judged, and each gets at most one fault,
        // the first rule it breaks.
        if (view != root && view.isClickable()) {
            Rect r = visible(view, root);
            View parent = (View) view.getParent();
            // A zero-size view is reported only when its parent shows, so controls in hidden or
            // clipped-away branches are not blamed.
            boolean parentShows = parent == root || visible(parent, root) != null;
            // The rules in turn: no width or height; part of it clipped with no scrolling parent
            // between it and root; the clickable view that takes a tap at the centre of its
            // visible part is neither it nor inside it.
            if (parentShows && (view.getWidth() == 0 || view.getHeight() == 0)) faults.add(screen + ": 0 px " + view);
            else if (r != null && !inScroller(view, root) && (r.width() < view.getWidth() || r.height() < view.getHeight())) faults.add(screen + ": off the screen " + view);
            else if (r != null && !reaches(root, r.centerX(), r.centerY(), view)) faults.add(screen + ": a tap does not reach " + view);
        }
        // Children of an AbsListView are not checked; the list itself is judged like any other
        // view.
        if (view instanceof ViewGroup && !(view instanceof AbsListView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(screen, group.getChildAt(i), root);
        }
    }

    /**
     * True when an ancestor below root can scroll or page, so a partly hidden view there can still
     * be brought into view.
     */
    private static boolean inScroller(View view, View root) {
        for (View v = (View) view.getParent(); v != root; v = (View) v.getParent()) {
            if (v instanceof ScrollView || v instanceof HorizontalScrollView || v instanceof ViewPager || v instanceof AbsListView) return true;
        }
        return false;
    }

    /** Whether the view that takes a tap at (x, y), found as touch dispatch finds it, is the view or lies inside it. */
    private static boolean reaches(View root, int x, int y, View view) {
        // Climbs from the view that takes the tap up through its parents; meeting the view means
        // the tap reaches it or a clickable view inside it.
        for (View p = taker(root, x, y); p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) if (p == view) return true;
        return false;
    }

    /** The topmost clickable view under (x, y), x and y being in v's coordinates. */
    private static View taker(View v, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            // Children are tried from last to first, the one drawn on top first; the point moves
            // into the child's frame by adding the group's scroll and taking off the child's
            // position, so x 150 in an unscrolled group with a child at left 100 gives cx 50.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int cx = x + group.getScrollX() - child.getLeft(), cy = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    View taker = taker(child, cx, cy);
                    if (taker != null) return taker;
                }
            }
        }
        // When no child claims the point, the view takes it only if it is clickable; otherwise the
        // caller goes on to earlier siblings.
        return v.isClickable() ? v : null;
    }
}
