package com.cynera.ndtv.cricket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynera.ndtv.cricket.common.ui.Home;
import com.cynera.ndtv.cricket.common.utilities.AccelerometerManager;
import com.cynera.ndtv.cricket.deeplinking.DeepLinkingActivity;
import com.cynera.ndtv.cricket.gcm.FcmListenerService;
import com.cynera.ndtv.cricket.homeWidget.CricketAppWidget;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import feedserver.FeedServer;

/**
 * Starts the app as a user would and does the steps of the system property "steps" (separated by ';'),
 * printing the screen and writing a PNG of it after the start and after each step:
 * mvn -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false -Dsteps='tap:Matches;back'
 * Steps: tap:text, back, push:title|message|section, tapnotification, widget, widgetclick:action,
 * deeplink:uri, shake, firestore:collection/document|json, wait:ms.
 * Other properties: feed.port (8089), feed.data (stubs/feedserver/data), screens (target/screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppRunner.WidgetHost.class)
public class AppRunner {

    private static final long STEP_MS = 50, QUIET_MS = 1500, MAX_MS = 20000, SOON_MS = 1000;

    private static Object server;
    private static Application booted;
    // The activity stack, bottom first, and the request code each activity was started with (-1: none).
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private static final List<Integer> requestCodes = new ArrayList<>();
    private static final Map<String, ServiceController<?>> services = new HashMap<>();
    private static Notification lastNotification;
    private static int toastsSeen, shots, startId;

    @Test
    public void run() throws Exception {
        List<String> steps = new ArrayList<>();
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) steps.add(step.trim());
        }
        File[] old = new File(System.getProperty("screens", "target/screens")).listFiles();
        for (File file : old == null ? new File[0] : old) {
            if (file.getName().endsWith(".png")) file.delete();
        }
        // A deep link as the first step is the app's cold start; otherwise the launcher starts it.
        if (steps.isEmpty() || !steps.get(0).startsWith("deeplink:")) {
            start();
            show("start");
        }
        for (String step : steps) {
            step(step);
            show(step);
        }
    }

    /** Starts the feed stand-in, launches Home as the launcher does, and returns the activity shown once the splash has settled. */
    public static Activity start() {
        boot();
        closeAll();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), Home.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launch(intent, -1);
        settle();
        return current();
    }

    /** The activity on top, or null when the app shows none. */
    public static Activity current() {
        boot();
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Runs the main looper until no new work, activity or service has come for a quiet period (at most MAX_MS).
     * Time passes only up to a task due within SOON_MS (animations, short delays), and after work a frame is
     * drawn, as the display would, which moves scrolls and animations run by drawing.
     */
    public static void settle() {
        boot();
        long quiet = 0;
        for (long waited = 0; quiet < QUIET_MS && waited < MAX_MS; waited += STEP_MS) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            long soon = looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            boolean advance = looper.isIdle() && soon > 0 && soon <= SOON_MS;
            boolean busy = !looper.isIdle() || advance;
            looper.idleFor(Duration.ofMillis(advance ? soon : 0));
            busy |= tidy();
            if (busy) draw();
            quiet = busy ? 0 : quiet + STEP_MS;
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        if (quiet < QUIET_MS) System.out.println("(still busy after " + MAX_MS / 1000 + " s)");
    }

    /** A finger on the view showing the text (see find), else on the menu item or spinner entry showing it; then settles. */
    public static void tap(String text) {
        View view = find(text);
        if (view != null) {
            click(view);
        } else if (!choose(text.trim().toLowerCase(), 0) && !choose(text.trim().toLowerCase(), 1)) {
            throw new IllegalStateException("Nothing on the screen shows \"" + text + "\"\n" + screen());
        }
        settle();
    }

    /** The back key: it goes to the dialog or popup on top, else to the activity (a card over other apps takes no keys). */
    public static void back() {
        List<View> overlays = overlays();
        View window = overlays.isEmpty() ? null : overlays.get(overlays.size() - 1);
        if (window != null && ((WindowManager.LayoutParams) window.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (current() != null) {
            current().onBackPressed();
        }
        settle();
    }

    /** Does one step of the runner's step language (see the class comment). */
    public static void step(String step) throws Exception {
        boot();
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        switch (step.contains(":") ? step.substring(0, step.indexOf(':')) : step) {
            case "tap": tap(arg); break;
            case "back": back(); break;
            case "push": push(arg.split("\\|", -1)); break;
            case "tapnotification": tapNotification(); break;
            case "widget": widget(); break;
            case "widgetclick": widgetClick(arg); break;
            case "deeplink": deepLink(arg); break;
            case "shake": shake(); break;
            case "firestore": firestore(arg); break;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
                settle();
                break;
            default: throw new IllegalArgumentException("Unknown step: " + step);
        }
    }

    /** What the screen shows: the activity, its visible fragments, its visible texts in screen order, those of the dialogs and popups over it, and a new toast. */
    public static String screen() {
        Activity activity = current();
        if (activity == null) return "(no activity: the app is closed)\n";
        StringBuilder out = new StringBuilder("activity: " + activity.getClass().getName() + "\n");
        if (activity instanceof FragmentActivity) {
            fragments(((FragmentActivity) activity).getSupportFragmentManager(), "  ", out);
        }
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts, true);
        for (View window : overlays()) {
            texts.add("[window]");
            texts(window, texts, true);
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            texts.add("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        for (String text : texts) out.append("  | ").append(text.replace("\n", " / ")).append('\n');
        return out.toString();
    }

    // ---- the app's environment ----

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Once per test: the feed stand-in (once per JVM), and a phone with an accelerometer. */
    private static void boot() {
        if (booted == app()) return;
        booted = app();
        stack.clear();
        requestCodes.clear();
        services.clear();
        lastNotification = null;
        toastsSeen = ShadowToast.shownToastCount();
        if (server == null) {
            try {
                server = FeedServer.start(Integer.getInteger("feed.port", 8089),
                        new File(System.getProperty("feed.data", "stubs/feedserver/data")));
            } catch (BindException e) {
                server = "running";
                System.out.println("(the feed port is in use: using the server already there)");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** Builds the activity an intent names on top of the stack; an intent for another app is only printed. */
    private static void launch(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            component = info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (component == null || !component.getPackageName().equals(app().getPackageName())) {
            System.out.println("(leaves the app: " + intent + ")");
            // On the overlay settings screen the user allows the app to draw over others.
            if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(intent.getAction())) ShadowSettings.setCanDrawOverlays(true);
            return;
        }
        Class<? extends Activity> type = type(component.getClassName()).asSubclass(Activity.class);
        // CLEAR_TOP finishes the running instance and those above it, so the new one replaces them.
        boolean clear = false;
        for (ActivityController<? extends Activity> controller : stack) {
            clear |= (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && controller.get().getClass() == type;
            if (clear) controller.get().finish();
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) below.pause();
        stack.add(Robolectric.buildActivity(type, intent).setup());
        requestCodes.add(requestCode);
        if (below != null) below.stop();
    }

    /** Builds the activities and runs the services started since the last call and drops finished ones; true if anything changed. */
    private static boolean tidy() {
        boolean changed = false;
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult next; (next = shadowOf(app()).getNextStartedActivityForResult()) != null; ) {
            started.add(0, next);
        }
        shadowOf(app()).clearNextStartedActivities();
        for (ShadowActivity.IntentForResult next : started) {
            launch(next.intent, next.requestCode);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (!controller.get().isFinishing()) continue;
            boolean top = i == stack.size() - 1;
            if (top) controller.pause();
            stack.remove(i);
            int requestCode = requestCodes.remove(i);
            if (top && i > 0) {
                ActivityController<? extends Activity> below = stack.get(i - 1);
                below.restart();
                if (requestCode >= 0) {
                    ShadowActivity finished = shadowOf(controller.get());
                    shadowOf(below.get()).callOnActivityResult(requestCode, finished.getResultCode(), finished.getResultIntent());
                }
                below.resume();
            }
            if (top) controller.stop();
            controller.destroy();
            changed = true;
        }
        List<Intent> intents = shadowOf(app()).getAllStartedServices();
        shadowOf(app()).clearStartedServices();
        for (Intent intent : intents) {
            String name = intent.getComponent().getClassName();
            ServiceController<?> controller = services.get(name);
            if (controller == null) {
                controller = Robolectric.buildService(type(name).asSubclass(android.app.Service.class), intent).create();
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
            changed = true;
        }
        for (ServiceController<?> controller : new ArrayList<>(services.values())) {
            if (shadowOf(controller.get()).isStoppedBySelf()) {
                services.values().remove(controller);
                controller.destroy();
                changed = true;
            }
        }
        return changed;
    }

    private static Class<?> type(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Destroys every activity, as for a fresh task. */
    private static void closeAll() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (i == stack.size() - 1) stack.get(i).pause().stop();
            stack.get(i).destroy();
        }
        stack.clear();
        requestCodes.clear();
    }

    // ---- steps ----

    private static void push(String[] parts) {
        Map<String, String> data = new HashMap<>();
        data.put("title", parts[0]);
        data.put("message", parts.length > 1 ? parts[1] : "");
        data.put("section", parts.length > 2 ? parts[2] : "");
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> before = shadowOf(manager).getAllNotifications();
        ServiceController<FcmListenerService> service = Robolectric.buildService(FcmListenerService.class).create();
        service.get().onMessageReceived(new RemoteMessage(data));
        service.destroy();
        settle();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (!before.contains(notification)) lastNotification = notification;
        }
        if (lastNotification == null) {
            System.out.println("(no notification posted)");
            return;
        }
        System.out.println("notification: title=" + lastNotification.extras.getCharSequence(Notification.EXTRA_TITLE)
                + ", text=" + lastNotification.extras.getCharSequence(Notification.EXTRA_TEXT)
                + ", channel=" + lastNotification.getChannelId()
                + (lastNotification.contentView == null ? "" : ", view=" + remoteTexts(lastNotification.contentView)));
    }

    private static void tapNotification() {
        if (lastNotification == null || lastNotification.contentIntent == null) {
            throw new IllegalStateException("No notification with a content intent to tap");
        }
        Intent intent = new Intent(shadowOf(lastNotification.contentIntent).getSavedIntent())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        closeAll();
        launch(intent, -1);
        settle();
    }

    /** Adds the widget (or updates the placed one) as the launcher does, fires the alarm's service, and prints the widget. */
    private static void widget() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(app());
        ShadowAppWidgetManager shadow = shadowOf(manager);
        int[] ids = manager.getAppWidgetIds(new ComponentName(app(), CricketAppWidget.class));
        if (ids.length == 0) {
            // Plays APPWIDGET_ENABLED and APPWIDGET_UPDATE to the provider's onReceive.
            ids = new int[] {shadow.createWidget(CricketAppWidget.class, R.layout.cricket_app_widget)};
        } else {
            new CricketAppWidget().onReceive(app(), new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setClass(app(), CricketAppWidget.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && shadowOf(alarm.operation).isService()) alarm.operation.send();
        }
        settle();
        printWidgets();
    }

    /** A tap on a widget button: its broadcast to the provider. */
    private static void widgetClick(String action) {
        new CricketAppWidget().onReceive(app(), new Intent(app(), CricketAppWidget.class).setAction(action));
        settle();
        printWidgets();
    }

    private static void printWidgets() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app());
        for (int id : manager.getAppWidgetIds(new ComponentName(app(), CricketAppWidget.class))) {
            List<String> texts = new ArrayList<>();
            texts(shadowOf(manager).getViewFor(id), texts, false);
            System.out.println("widget " + id + ": " + texts);
        }
    }

    private static void deepLink(String uri) {
        closeAll();
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(app(), DeepLinkingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
        settle();
    }

    /** Strong accelerometer readings for half a second, as a shaken phone gives them. */
    private static void shake() {
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (AccelerometerManager.isListening()) {
            for (int i = 0; i < 25; i++) {
                shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                        .setValues(new float[] {i % 2 == 0 ? 30f : -30f, 20f, 9.81f}).setTimestamp(i * 20_000_000L).build(),
                        accelerometer);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        } else if (current() instanceof AccelerometerManager.AccelerometerListener) {
            ((AccelerometerManager.AccelerometerListener) current()).onShake(4f);
        }
        settle();
    }

    /** Writes a document of the Firestore stand-in as the score backend does: "collection/document|json". */
    @SuppressWarnings("unchecked")
    private static void firestore(String arg) {
        String path = arg.substring(0, arg.indexOf('|'));
        Object data = value(JsonParser.parseString(arg.substring(arg.indexOf('|') + 1)));
        FirebaseFirestore.getInstance(FirebaseApp.getInstance("firestoreFirebase"))
                .collection(path.substring(0, path.lastIndexOf('/')))
                .document(path.substring(path.lastIndexOf('/') + 1))
                .set((Map<String, Object>) data);
        settle();
    }

    /** JSON as Firestore hands it out: maps, lists, Long for whole numbers, Double, Boolean, String. */
    private static Object value(JsonElement json) {
        if (json.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), value(entry.getValue()));
            }
            return map;
        }
        if (json.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) list.add(value(element));
            return list;
        }
        if (json.isJsonNull()) return null;
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) return primitive.getAsBoolean();
        if (primitive.isString()) return primitive.getAsString();
        return primitive.getAsString().matches("-?\\d+") ? (Object) primitive.getAsLong() : (Object) primitive.getAsDouble();
    }

    // ---- finding, tapping and showing views ----

    /** The windows over the current activity, bottom first: those drawn over other apps, its shown dialogs, then an open popup (drop-down, overflow menu). */
    private static List<View> overlays() {
        List<View> windows = new ArrayList<>();
        WindowManager manager = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) windows.add(window);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && owner(dialog.getContext()) == current()) windows.add(dialog.getWindow().getDecorView());
        }
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && owner(popup.getContentView().getContext()) == current()) {
            windows.add(popup.getContentView().getRootView());
        }
        return windows;
    }

    private static Context owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /** The view showing the text: on the screen first (top window first, exact before contained), then rows of lists off the screen, like a closed drawer's. */
    private static View find(String text) {
        List<View> roots = new ArrayList<>();
        for (View window : overlays()) roots.add(0, window);
        if (current() != null) roots.add(current().getWindow().getDecorView());
        for (int pass = 0; pass < 4; pass++) {
            for (View root : roots) {
                View found = find(root, text.trim().toLowerCase(), pass, false);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View find(View view, String text, int pass, boolean inList) {
        if (pass < 2 && !onScreen(view)) return null;
        if (pass < 2 || inList) {
            String label = view instanceof TextView ? ((TextView) view).getText().toString() : "";
            String description = view.getContentDescription() == null ? "" : view.getContentDescription().toString();
            if (matches(label, text, pass) || matches(description, text, pass)) return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, pass, inList || view instanceof AdapterView);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean matches(String label, String text, int pass) {
        label = label.trim().toLowerCase();
        return pass % 2 == 0 ? label.equals(text) : !label.isEmpty() && label.contains(text);
    }

    private static boolean onScreen(View view) {
        return view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(new Rect());
    }

    /** Clicks the nearest clickable view from the one shown up, or the row of the list it is in. */
    private static void click(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v instanceof Spinner) {
                // A spinner opens on the finger's touch, which its touch listeners see.
                v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
                v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView && !(v.getParent() instanceof Spinner)) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        System.out.println("(nothing clickable under \"" + view + "\")");
    }

    /** A toolbar (overflow included) or bottom navigation menu item, or a spinner's drop-down entry, showing the text (pass 0: equal, 1: contained). */
    private static boolean choose(String text, int pass) {
        List<View> views = new ArrayList<>();
        if (current() != null) all(current().getWindow().getDecorView(), views);
        for (View view : views) {
            Menu menu = view instanceof Toolbar ? ((Toolbar) view).getMenu()
                    : view instanceof BottomNavigationView ? ((BottomNavigationView) view).getMenu() : null;
            for (int i = 0; menu != null && i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (!item.isVisible() || item.getTitle() == null || !matches(item.getTitle().toString(), text, pass)) continue;
                if (view instanceof BottomNavigationView) {
                    ((BottomNavigationView) view).setSelectedItemId(item.getItemId());
                } else {
                    menu.performIdentifierAction(item.getItemId(), 0);
                }
                return true;
            }
            Spinner spinner = view instanceof Spinner && onScreen(view) ? (Spinner) view : null;
            for (int i = 0; spinner != null && spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                List<String> texts = new ArrayList<>();
                texts(spinner.getAdapter().getDropDownView(i, null, spinner), texts, false);
                for (String label : texts) {
                    if (!matches(label, text, pass)) continue;
                    // The user opens the drop-down, then taps the entry in it.
                    click(spinner);
                    shadowOf(Looper.getMainLooper()).idle();
                    View entry = find(label);
                    if (entry != null) click(entry);
                    return entry != null;
                }
            }
        }
        return false;
    }

    private static void all(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The texts of the visible TextViews under the view, in tree order; onScreen also drops those scrolled or paged away. */
    private static void texts(View view, List<String> out, boolean onScreen) {
        // A WebView keeps no size of its own here, so its place on the screen is its parent's.
        View place = view instanceof WebView ? (View) view.getParent() : view;
        if (view == null || view.getVisibility() != View.VISIBLE || onScreen && !place.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) out.add("[web] " + shadowOf((WebView) view).getLastLoadedUrl());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out, onScreen);
        }
    }

    private static List<String> remoteTexts(RemoteViews views) {
        List<String> texts = new ArrayList<>();
        texts(views.apply(app(), new FrameLayout(app())), texts, false);
        return texts;
    }

    private static void fragments(FragmentManager manager, String indent, StringBuilder out) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment == null || !fragment.isVisible() || !fragment.getView().isShown() || !onScreen(fragment.getView())) continue;
            out.append(indent).append("fragment: ").append(fragment.getClass().getName()).append('\n');
            fragments(fragment.getChildFragmentManager(), indent + "  ", out);
        }
    }

    /** Prints the screen and writes it as NN-step.png. */
    private static void show(String step) throws IOException {
        String name = String.format("%02d-%s", shots++, step.replaceAll("[^A-Za-z0-9._-]+", "_"));
        System.out.println("\n=== " + name + " ===\n" + screen());
        Bitmap bitmap = draw();
        if (bitmap == null) return;
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name.substring(0, Math.min(name.length(), 60)) + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The screen as the display draws it: the activity's window with the shown dialogs over it. */
    private static Bitmap draw() {
        Activity activity = current();
        if (activity == null) return null;
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (View window : overlays()) {
            // Placed and dimmed as the window manager would from the window's parameters.
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            Rect frame = new Rect();
            Gravity.apply(params.gravity, window.getWidth(), window.getHeight(),
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), params.x, params.y, frame);
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(params.dimAmount * 255), 0, 0, 0));
            }
            canvas.save();
            canvas.translate(frame.left, frame.top);
            window.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /** The launcher as the phone has it: updates sent for a provider (not by widget id) reach each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }
}
