package com.app.ezeepay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.app.ezeepay.activities.SplashActivity;
import com.app.ezeepay.db.DbManagerAddMoney;
import com.app.ezeepay.db.DbManagerCategory;
import com.app.ezeepay.db.DbManagerPayTrans;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The tests' host: Retrofit's Android platform, the stub back end in this JVM with the app's hosts
 * pointed at it, a bounded wait that runs the main looper, and a launcher that follows the
 * activities the app starts the way Android would.
 */
public final class TestHost {

    /**
     * One server for the whole JVM, shared by every test and kept across them.
     */
    private static StubServer sServer;

    private TestHost() {
    }

    /** Starts the stub back end once and points every host setting of the app at it. */
    public static synchronized StubServer server() {
        // Retrofit posts callbacks on the main looper only on Android's VM.
        System.setProperty("java.vm.name", "Dalvik");
        // Only the first call starts it, so later tests get the same port and the same store.
        if (sServer == null) {
            // Port 0 lets the system pick a free port, so the base URL is known only after the
            // start.
            sServer = StubServer.start(0);
            String base = sServer.baseUrl();
            // Set before any activity exists, so the app's first request already goes to the stub.
            System.setProperty("ezeepay.api", base + "api/");
            System.setProperty("ezeepay.s3", base + "s3/");
            System.setProperty("ixvora.api", base + "ixvora/");
            System.setProperty("ixvora.link", base + "ixvora/");
            System.setProperty("ezeepay.cardpage", base + "pages/card/gateway");
        }
        // This runs on every call because each test is a new app process with the same statics.
        forgetLastProcess();
        // A device has an ANDROID_ID (Robolectric gives none): one of this test's own.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Set only when missing, so a test that puts null after server() keeps null until the next
        // call.
        if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID,
                    UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        }
        return sServer;
    }

    /**
     * Robolectric runs each test as a new app process in this JVM: drops what the last one left in
     * statics that hold its context or folders (FileProvider's roots, the local stores, the referral
     * package's singletons and activity in front), and its queue of snackbars.
     */
    private static void forgetLastProcess() {
        // Any renamed class or field ends up as the IllegalStateException below, which fails the
        // test at once.
        try {
            Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            snackbars.setAccessible(true);
            // A null manager makes the library start a new one with an empty queue on the next
            // snackbar.
            snackbars.set(null, null);
            for (String[] held : new String[][] {{"com.ixvora.ixvora.IxvoRaApi", "instance"},
                    {"com.ixvora.ixvora.SdkState", "instance"}, {"com.ixvora.ixvora.SdkState", "currentActivity"},
                    {"com.ixvora.ixvora.tracking.NetworkChecker", "instance"},
                    {"com.ixvora.ixvora.tracking.EventTracker", "awaitingReferrer"},
                    {"com.ixvora.ixvora.tracking.EventTracker", "pendingEvent"}}) {
                Field field = Class.forName(held[0]).getDeclaredField(held[1]);
                field.setAccessible(true);
                // A primitive boolean field cannot take null, so it is reset to false instead.
                field.set(null, field.getType() == boolean.class ? false : null);
            }
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            for (Class<?> store : new Class<?>[] {DbManagerAddMoney.class, DbManagerPayTrans.class,
                    DbManagerCategory.class}) {
                Field instance = store.getDeclaredField("mInstance");
                instance.setAccessible(true);
                // An open store is closed before it is dropped, so no handle on the last process's
                // database stays open.
                Object open = instance.get(null);
                if (open != null) {
                    store.getMethod("close").invoke(open);
                    instance.set(null, null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and its clock) until done says so, for ten seconds at most. */
    public static boolean idleUntil(BooleanSupplier done) {
        // Ten seconds of wall time. The looper's clock moves 100 ms per round and can run far
        // ahead of it.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Advancing the paused looper's clock runs the posts and delayed timers that fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                // A real sleep gives the stub's threads time to answer, since their replies arrive
                // from outside the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // An interrupt ends the wait as if time ran out, with the flag restored for the
                // caller.
                return false;
            }
        }
        return false;
    }

    /** Lets replies arrive and timers fire for the given time of the host's clock. */
    public static void settle(long millis) {
        // millis is wall time. At most one round per 20 ms moves the looper 100 ms, so
        // settle(4000) can advance its clock by up to 20 s.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Starts an activity as Android would, lets it settle, and follows the activities it opens. */
    public static Activity launch(Class<? extends Activity> start, Intent intent) {
        Activity current = create(start, intent);
        Intent next;
        // Following stops when nothing was started or the intent names no component, as with an
        // implicit intent.
        while ((next = nextStarted(current)) != null && next.getComponent() != null) {
            try {
                // Each activity gets the intent its predecessor sent, extras included.
                current = create(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return current;
    }

    /**
     * Logs in through the login form from the start and returns the login screen with the
     * activity that it started next (HomeActivity for a returning user) not yet created.
     */
    public static Activity logIn(String emailOrMobile, String password) {
        Activity login = launch(SplashActivity.class, null);
        ((EditText) login.findViewById(R.id.login_email_phone_et)).setText(emailOrMobile);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        // peek leaves the intent in place, so the caller can still take it with nextStarted.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /**
     * Whether a snackbar with the text shows within the wait; then lets it time out, as a reader
     * would, so that the next one does not queue behind it (the library holds a queued snackbar
     * only weakly, and a garbage collection loses it).
     */
    public static boolean sawSnackbar(Activity activity, String text) {
        boolean shown = idleUntil(() -> visibleTexts(activity).contains(text));
        // One 4 s step of the looper's clock lets a shown snackbar's timeout fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return shown;
    }

    /** Creates and resumes one activity, then lets it talk to the server and settle. */
    public static Activity create(Class<? extends Activity> cls, Intent intent) {
        // Without an intent, Robolectric builds the activity with its default intent.
        ActivityController<? extends Activity> controller = intent == null
                ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        // setup() takes the activity through create, start, resume and visible before any
        // settling.
        Activity activity = controller.setup().get();
        // Four seconds of wall time for the activity's first replies and timers.
        settle(4000);
        return activity;
    }

    /** The activity that the given one started last, if it started one. */
    public static Intent nextStarted(Activity activity) {
        // Each call takes an intent off the activity's list. The loop drains the list and keeps
        // the last, so earlier intents are lost.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Intent later;
        while (intent != null && (later = shadowOf(activity).getNextStartedActivity()) != null) {
            intent = later;
        }
        return intent;
    }

    /** The texts that a person sees on the activity's window. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts that a person sees in the view and the views inside it. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The first view of the type in the view and the views inside it, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides itself and its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over hint. A hint is bracketed, as in "[Email or mobile number]", so it
            // cannot be mistaken for typed text.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File saveScreen(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // At least 1×1, since Bitmap.createBitmap rejects a zero width or height, as a window that
        // was never laid out would give.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the folder, for example target/screens/, if it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
