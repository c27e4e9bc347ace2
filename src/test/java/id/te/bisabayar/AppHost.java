package id.te.bisabayar;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.startup.InitializationProvider;

import app.model.MenuItem2;
import app.prefs.ServerUrls;

import com.androidnetworking.internal.InternalNetworking;
import id.te.bisabayar.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Server;

/**
 * The host's part of a run, as a phone would do it: the stand-in server on this machine, the
 * permissions a user grants, the launcher activity, the main looper with real time passing, and a
 * reading of the screen. Creates nothing that the program itself creates.
 */
public final class AppHost {
	public static Server server;
	/** The activities below the current one, and the intents that started the ones above them. */
	private static final Deque<Activity> below = new ArrayDeque<>();
	private static final Deque<Intent> started = new ArrayDeque<>();

	private AppHost() {
	}

	/** Starts the stand-in server and points the app's first call at it. */
	public static Server startServer() {
		server = Server.start();
		ServerUrls.get().setMainRouteUrl(server.url("/api_android_main_routex.php"));
		// a phone has an Android id; Robolectric's device has none until the host sets it
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60");
		// and takes its time and time zone from the network, as the app asks
		Settings.Global.putInt(resolver, Settings.Global.AUTO_TIME, 1);
		Settings.Global.putInt(resolver, Settings.Global.AUTO_TIME_ZONE, 1);
		// each test is a new process for the app, but Robolectric keeps static state: FileProvider's
		// cache of paths still names the data folder of an earlier test
		try {
			Field cache = FileProvider.class.getDeclaredField("sCache");
			cache.setAccessible(true);
			((Map<?, ?>) cache.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// the system starts the manifest's providers: androidx.startup sets up WorkManager
		Robolectric.setupContentProvider(InitializationProvider.class, "id.te.bisabayar.androidx-startup");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA);
		return server;
	}

	public static void stopServer() {
		if (server != null) server.stop();
		server = null;
	}

	/** Lets the main looper run, clock and real time moving together, until the condition holds. */
	public static boolean runUntil(BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.getAsBoolean()) return true;
			sleep(10);
		}
		return false;
	}

	public static void run(long millis) {
		runUntil(() -> false, millis);
	}

	/** Launches the program at its launcher activity and follows it to the screen it settles on. */
	public static Activity startApp() {
		below.clear();
		started.clear();
		return follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 15000);
	}

	/**
	 * Follows the program from {@code from}: into each activity it starts, and back to the one below
	 * (with its result) when one finishes, until it waits on a screen or a dialog.
	 */
	public static Activity follow(Activity from, long millis) {
		Activity current = from;
		while (true) {
			Activity now = current;
			Intent[] next = new Intent[1];
			// the program waits once nothing new has happened for a while: no request under way, no
			// new activity, the same dialog (a progress dialog goes away when its answer comes)
			Object[] seen = new Object[1];
			long[] quietSince = {System.currentTimeMillis()};
			runUntil(() -> {
				if ((next[0] = shadowOf(now).getNextStartedActivity()) != null || now.isFinishing()) return true;
				Dialog d = dialog(now);
				Dispatcher http = InternalNetworking.getClient().dispatcher();
				if (d != seen[0] || http.runningCallsCount() + http.queuedCallsCount() > 0) {
					seen[0] = d;
					quietSince[0] = System.currentTimeMillis();
				}
				return System.currentTimeMillis() - quietSince[0] > 1000;
			}, millis);
			if (next[0] != null) {
				below.push(current);
				started.push(next[0]);
				current = open(next[0]);
			} else if (current.isFinishing() && !below.isEmpty()) {
				Activity back = below.pop();
				Intent request = started.pop();
				try {
					shadowOf(back).receiveResult(request, shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
				} catch (RuntimeException notForResult) {
					// started without asking for a result
				}
				current = back;
			} else {
				return current;
			}
		}
	}

	/**
	 * Logs in on the login screen as a user would: types the user and password and taps Login; when
	 * the terms come first (a new version pending), accepts them and taps Login again.
	 */
	public static Activity logIn(Activity auth, String user, String password) {
		run(1000); // the login page loads its info first
		((EditText) auth.findViewById(R.id.login_user_input)).setText(user);
		((EditText) auth.findViewById(R.id.login_password_input)).setText(password);
		tap(auth.findViewById(R.id.login_login_button));
		Activity screen = follow(auth, 15000);
		if (screen != auth && clickText(screen, "Setuju")) {
			follow(screen, 15000);
			tap(auth.findViewById(R.id.login_login_button));
			screen = follow(auth, 15000);
		}
		return screen;
	}

	/** Creates, starts and resumes the activity an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The dialog shown on top of the activity, or null. */
	public static Dialog dialog(Activity activity) {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) return null;
		Context c = d.getContext();
		while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
		return c == activity ? d : null;
	}

	/** The texts a user sees: every shown TextView of the activity and of a dialog on top of it. */
	public static List<String> screenTexts(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		if (dialog(activity) != null) collect(dialog(activity).getWindow().getDecorView(), texts);
		return texts;
	}

	/** Taps the shown view (in the activity, or a dialog on top of it) whose text is {@code text}. */
	public static boolean clickText(Activity activity, String text) {
		Dialog dialog = dialog(activity);
		View view = find((dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView(), text);
		if (view == null) return false;
		tap(view);
		return true;
	}

	/**
	 * Taps a view as a finger would: scrolls it into sight, then touches it through its window, so
	 * the tap goes to whatever the screen shows there. Fails unless the view is shown, has a width
	 * and a height on the laid-out screen, and not all of its middle line is covered.
	 */
	public static void tap(View view) {
		View window = view.getRootView();
		run(100);
		settle(window);
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		run(100);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || x < 0 || y < 0 || x >= window.getWidth() || y >= window.getHeight())
			throw new AssertionError("not on the screen: " + view + " " + view.getWidth() + "x" + view.getHeight() + " at " + x + "," + y);
		// a finger goes to a part of the view that nothing else covers (a floating button, say)
		for (float part = 0.5f; cover(window, view, x, y) != null; part -= 0.1f) {
			if (part < 0.05f) throw new AssertionError("covered on the screen: " + view + " by " + cover(window, view, x, y));
			x = at[0] + view.getWidth() * part;
		}
		long now = SystemClock.uptimeMillis();
		for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent touch = MotionEvent.obtain(now, now, action, x, y, 0);
			window.dispatchTouchEvent(touch);
			touch.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The shown TextView under {@code view} whose text is {@code text}, or null; of several, the
	 * first that is in sight (not on a page of a pager that is turned away, say).
	 */
	public static View find(View view, String text) {
		List<View> found = new ArrayList<>();
		collect(view, text, found);
		for (View v : found) if (v.getGlobalVisibleRect(new Rect())) return v;
		return found.isEmpty() ? null : found.get(0);
	}

	private static void collect(View view, String text, List<View> found) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString().trim())) found.add(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text, found);
	}

	/** The home-menu tile for the menu item labelled {@code label}, or null. */
	public static View menuItem(View view, String label) {
		if (view.getTag() instanceof MenuItem2 && view.hasOnClickListeners() && label.equals(((MenuItem2) view.getTag()).getLabel())) return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = menuItem(((ViewGroup) view).getChildAt(i), label);
			if (found != null) return found;
		}
		return null;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
		}
	}

	/** The clickable view drawn over {@code view} (after it, and not around it) that takes the point x, y of the window, or null. */
	private static View cover(View window, View view, float x, float y) {
		List<View> all = new ArrayList<>();
		views(window, all);
		int end = all.indexOf(view) + 1;
		while (end < all.size() && isWithin(all.get(end), view)) end++;
		Rect seen = new Rect();
		for (View other : all.subList(end, all.size()))
			if (other.isClickable() && other.isShown() && other.getGlobalVisibleRect(seen) && seen.contains((int) x, (int) y)) return other;
		return null;
	}

	private static boolean isWithin(View child, View parent) {
		for (View v = child; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) if (v == parent) return true;
		return false;
	}

	private static void views(View view, List<View> all) {
		all.add(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), all);
	}

	/** Moves each scroll under way to where it stands by now, as drawing a frame would (the host draws none). */
	private static void settle(View view) {
		view.computeScroll();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			View[] children = new View[group.getChildCount()];
			for (int i = 0; i < children.length; i++) children[i] = group.getChildAt(i);
			for (View child : children) settle(child);
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
