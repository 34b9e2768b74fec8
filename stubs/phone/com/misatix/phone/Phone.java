/*
 * Drives the app under Robolectric as a phone and its user would. Each of launch, tap, type, swipe
 * and back ends in settle, which repeats step. Each step advances the main looper 50 ms at a time,
 * grants asked permissions, starts the activities and services the app sent, and closes finished
 * activities. The stack and forResult lists are added to and removed from together, so for each
 * activity forResult holds the intent whose result is owed when it closes, or null. find, tap,
 * swipe and describe read the shown views of the top dialog, or else of the top activity.
 */
package com.misatix.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the phone under Robolectric: starts the activities and services the app starts, finishes
 * what it finishes, grants the permissions it asks, lets time pass, and taps, types and goes back as a
 * user does. Screens are printed (class, then the visible views' ids and texts) and saved as PNGs.
 */
public class Phone {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> forResult = new ArrayList<>();
    private ShadowActivity.PermissionsRequest lastAsked;
    private File shots;
    private int shot;
    private long lastGesture;
    private String lastToast;
    /** Intents that no app here takes (an installer, a browser), in the order the app sent them. */
    public final List<Intent> unhandled = new ArrayList<>();

    /** Saves screen PNGs into dir (null: none). */
    public Phone shotsTo(File dir) {
        shots = dir;
        if (dir != null) {
            dir.mkdirs();
        }
        return this;
    }

    public Activity launch(Class<? extends Activity> cls) {
        if (stack.isEmpty()) {
            bindable();
        }
        start(new Intent(RuntimeEnvironment.getApplication(), cls), null);
        settle(1000);
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The dialog on top of the current activity, if one is showing. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Lets ms of the phone's clock pass, doing the phone's part meanwhile. */
    public void settle(long ms) {
        long end = SystemClock.uptimeMillis() + ms;
        do {
            step();
        } while (SystemClock.uptimeMillis() < end);
        step();
    }

    /** Lets time pass until cond holds (at most ms of the phone's clock); true when it held. */
    public boolean waitFor(BooleanSupplier cond, long ms) {
        long end = SystemClock.uptimeMillis() + ms;
        while (!cond.getAsBoolean()) {
            if (SystemClock.uptimeMillis() >= end) {
                return false;
            }
            step();
        }
        return true;
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Activity top = top();
        if (top != null) {
            ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
            if (asked != null && asked != lastAsked) {
                lastAsked = asked;
                // Every permission the app asks for is granted at once, with no prompt, and the
                // zero-filled array reports each as PackageManager.PERMISSION_GRANTED; a real
                // phone asks the user, who may refuse.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(top).getNextStartedActivityForResult()) != null) {
                start(next.intent, next.requestCode >= 0 ? top : null);
            }
        }
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            startService(service);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                close(i, true);
            }
        }
    }

    /** Lets the app bind each service it declares: the service is created and its binder handed on. */
    @SuppressWarnings("unchecked")
    private void bindable() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        try {
            for (android.content.pm.ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_SERVICES).services) {
                Intent intent = new Intent().setClassName(app, info.name);
                Service service = Robolectric.buildService((Class<? extends Service>) Class.forName(info.name), intent).create().get();
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Each start builds and creates a fresh service instance that is never destroyed,
            // where a phone passes onStartCommand to the one already running.
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Activity caller) {
        ComponentName c = intent.getComponent();
        // Implicit intents are never matched against intent filters, even the app's own. They are
        // only logged and kept in unhandled, except permission requests, which step answers.
        if (c == null) {
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                System.out.println("[phone] no app here for " + intent);
                unhandled.add(intent);
            }
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(c.getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("[phone] no activity " + c.getClassName());
            return;
        }
        int mode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(c, 0).launchMode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            // Only singleTask or FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance; under
            // singleTop or the task flags a new instance is pushed, unlike on a phone.
            if (a.getClass() == cls && !a.isFinishing() && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || clearTop)) {
                boolean onTop = i == stack.size() - 1;
                while (stack.size() > i + 1) {
                    stack.get(stack.size() - 1).get().finish();
                    close(stack.size() - 1, false);
                }
                ActivityController<? extends Activity> back = stack.get(i);
                if (onTop) {
                    back.pause();
                }
                back.newIntent(intent);
                if (onTop) {
                    back.resume();
                } else {
                    back.restart().resume();
                }
                return;
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        forResult.add(caller != null ? intent : null);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        controller.setup();
    }

    private void close(int i, boolean resumeBack) {
        ActivityController<? extends Activity> gone = stack.remove(i);
        Intent resultFor = forResult.remove(i);
        boolean wasTop = i == stack.size();
        Activity a = gone.get();
        if (!a.isDestroyed()) {
            if (wasTop) {
                gone.pause();
            }
            gone.stop().destroy();
        }
        if (wasTop && resumeBack && !stack.isEmpty()) {
            ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
            if (resultFor != null) {
                shadowOf(back.get()).receiveResult(resultFor, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            back.restart().resume();
        }
    }

    private View window() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** Finds a shown view by id name, or else by its shown text. */
    public View find(String target) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(target, "id",
                RuntimeEnvironment.getApplication().getPackageName());
        List<View> all = new ArrayList<>();
        collect(window(), all);
        for (View v : all) {
            if (id != 0 && v.getId() == id) {
                return v;
            }
        }
        for (View v : all) {
            if (v instanceof TextView && target.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no view shown with id or text '" + target + "' on " + describe());
    }

    private static void collect(View v, List<View> out) {
        if (!v.isShown()) {
            return;
        }
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps a view: the first clickable one from it up to the window, or the list row it lies in, or else inside it. */
    public void tap(String target) {
        pause();
        View v = find(target);
        List<View> inside = new ArrayList<>();
        collect(v, inside);
        for (View c : inside) {
            if (tappable(c)) {
                v = c;
                break;
            }
        }
        while (v != null) {
            if (v.getParent() instanceof AdapterView && !(v instanceof AdapterView)) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                break;
            }
            if (tappable(v)) {
                // performClick sends none of the touch events a finger would, so touch listeners
                // and pressed states play no part in a tap.
                v.performClick();
                break;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        settle(600);
    }

    /** A person's hand takes over half a second of real time between two gestures. */
    private void pause() {
        long wait = lastGesture + 550 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastGesture = System.currentTimeMillis();
    }

    /** A view that does something when tapped: one with a click listener, a box, or a view of the app's own. */
    private static boolean tappable(View v) {
        return v.isClickable() && (v.hasOnClickListeners() || v instanceof android.widget.Checkable
                || v.getClass().getName().startsWith("com.misatix."));
    }

    /**
     * Replaces the whole text at once, without the focus change, key events or input method a real
     * keyboard gives.
     */
    public void type(String target, String text) {
        ((EditText) find(target)).setText(text);
        settle(100);
    }

    /** Drags from the middle of a view by dx, dy pixels, as a finger does. */
    public void swipe(String target, int dx, int dy) {
        pause();
        View v = find(target);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = window();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        settle(600);
    }

    public void back() {
        Dialog d = dialog();
        if (d != null) {
            // Calls onBackPressed straight away, so no back key event passes through key listeners
            // or onKeyDown first.
            d.onBackPressed();
        } else {
            top().onBackPressed();
        }
        settle(600);
    }

    /** The screen as text: the activity's class, then each shown view's id and text. */
    public String describe() {
        if (top() == null) {
            return "(no screen)";
        }
        StringBuilder sb = new StringBuilder(top().getClass().getSimpleName());
        Dialog d = dialog();
        if (d != null) {
            sb.append(" + dialog");
        }
        List<View> all = new ArrayList<>();
        collect(window(), all);
        for (View v : all) {
            String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : null;
            String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : null;
            if (id != null || text != null && !text.isEmpty()) {
                sb.append("\n  ").append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
                if (text != null && !text.isEmpty()) {
                    sb.append(" \"").append(text).append('"');
                }
            }
        }
        return sb.toString();
    }

    /** Prints the screen and saves it as a PNG. */
    public void show() {
        System.out.println("== " + describe());
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("  toast \"" + toast + "\"");
        }
        lastToast = toast;
        if (shots == null || top() == null) {
            return;
        }
        View root = top().getWindow().getDecorView();
        if (root.getWidth() == 0) {
            return;
        }
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((b.getWidth() - dv.getWidth()) / 2f, (b.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        File f = new File(shots, String.format("%02d-%s.png", ++shot, top().getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.out.println("   saved " + f);
    }
}
