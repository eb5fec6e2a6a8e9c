package com.quamevan.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the TV system's part for the app under Robolectric: starts the launcher activity, starts the
 * services and activities the app asks for and drops the activities that finish, delivers remote keys
 * to the top window (moving focus as the system does when the app leaves a D-pad key unhandled), and
 * renders the screen.
 */
public class AppHost {
    /** The screen the app is run on here: a 1280x720 television. */
    public static final String QUALIFIERS = "w1280dp-h720dp-land-television-mdpi";
    private static int server;
    private Canvas screen;
    private boolean keyed;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /** The intents the app sent to other apps (no component), e.g. the installer's. */
    public final List<Intent> others = new ArrayList<>();

    /**
     * Points the app's HTTP(S) traffic at the stand-in server, started here; when not wanted, at a port
     * where nothing listens, as when the server is down.
     */
    public static void useServer(boolean running) throws Exception {
        int port;
        if (running) {
            if (server == 0) server = new StandInServer().start(0);
            port = server;
        } else {
            try (ServerSocket closed = new ServerSocket(0)) {
                port = closed.getLocalPort();
            }
        }
        StandInServer.useProxy(port);
    }

    public AppHost() {
        // a TV has no touch screen: windows start out of touch mode, so the system gives them focus
        ReflectionHelpers.callStaticMethod(ShadowWindowManagerGlobal.class, "setInTouchMode", ReflectionHelpers.ClassParameter.from(boolean.class, false));
        // the size of the disk, as the system reports it for every path (StatFs)
        File disk = new File("/");
        ShadowStatFs.registerStats(disk, (int) (disk.getTotalSpace() / 4096), (int) (disk.getFreeSpace() / 4096), (int) (disk.getUsableSpace() / 4096));
    }

    public Activity launch() {
        return launch(null);
    }

    /** Starts the launcher activity as the TV's launcher does, or, given a link, as a browser or another app opens it. */
    public Activity launch(String link) {
        // the storage permissions the manifest asks for, as the user grants them on a TV
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        return start(intent.setClassName(RuntimeEnvironment.getApplication(), "com.quamevan.tv.activity.UpdateDBActivity"));
    }

    private static <T> Class<? extends T> load(Intent intent, Class<T> type) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity start(Intent intent) {
        // a singleTop activity already on top gets the intent (onNewIntent) instead of a new instance
        if (!stack.isEmpty() && top().getClass().getName().equals(intent.getComponent().getClassName())) {
            try {
                if (top().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP) {
                    stack.get(stack.size() - 1).newIntent(intent);
                    return top();
                }
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(load(intent, Activity.class), intent).setup();
        stack.add(controller);
        return controller.get();
    }

    /** Runs the main looper (and lets background threads work) for about the given time; the app's clock keeps pace with it. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis, last = System.currentTimeMillis() - 20;
        do {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            last = now;
            if (keyed) frame();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (next.getComponent() != null) services.add(Robolectric.buildService(load(next, Service.class), next).create().startCommand(0, 1));
            }
            // the started activities come latest first: start them in the order the app sent them (startActivities' last on top)
            List<Intent> sent = new ArrayList<>();
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) sent.add(0, next);
            for (Intent intent : sent) {
                if (intent.getComponent() != null) start(intent);
                else others.add(intent);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    boolean top = i == stack.size() - 1;
                    stack.remove(i).pause().stop().destroy();
                    if (top && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Once keys are pressed, draws the shown windows as the screen does each frame (a pager's scroll advances in draw). */
    private void frame() {
        View base = top() == null ? null : top().getWindow().getDecorView();
        if (base == null || base.getWidth() == 0) return;
        if (screen == null) screen = new Canvas(Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888));
        for (View view : windows()) if (view.isShown()) view.draw(screen);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The window views, bottom first: as the window manager layers them, by window type. */
    private static List<View> windows() {
        List<View> views = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        views.sort((a, b) -> Integer.compare(((WindowManager.LayoutParams) a.getLayoutParams()).type, ((WindowManager.LayoutParams) b.getLayoutParams()).type));
        return views;
    }

    /** The root view of the window on top (a dialog over its activity, say). */
    public View topWindow() {
        List<View> views = windows();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).isShown()) return views.get(i);
        }
        return top() == null ? null : top().getWindow().getDecorView();
    }

    public View focused() {
        View root = topWindow();
        return root == null ? null : root.findFocus();
    }

    /** Presses and releases a remote key, e.g. "DPAD_DOWN", "BACK", "DPAD_CENTER". */
    public void press(String key) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
        keyed = true;
        View root = topWindow();
        long now = SystemClock.uptimeMillis();
        boolean handled = root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        handled |= root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        if (!handled && direction != 0 && root instanceof ViewGroup) {
            View focused = root.findFocus();
            if (focused == null) {
                if (root.isInTouchMode()) root.requestFocusFromTouch(); // a D-pad key leaves touch mode, as in ViewRootImpl
                root.restoreDefaultFocus();
            } else {
                View next = FocusFinder.getInstance().findNextFocus((ViewGroup) root, focused, direction);
                if (next != null) next.requestFocus(direction);
            }
        }
    }

    /** Draws every shown window, bottom first, into a PNG. */
    public File shot(File file) throws Exception {
        View base = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View view : windows()) {
            if (!view.isShown()) continue;
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0] + (view == base ? 0 : (base.getWidth() - view.getWidth()) / 2f),
                    at[1] + (view == base ? 0 : (base.getHeight() - view.getHeight()) / 2f));
            view.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static String describe(View view) {
        if (view == null) return "none";
        String id = "";
        try {
            if (view.getId() != View.NO_ID) id = " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            id = " #" + view.getId();
        }
        return view.getClass().getSimpleName() + id;
    }
}
