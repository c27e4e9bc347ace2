package id.te.bisabayar;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.prefs.ServerUrls;
import id.te.bisabayar.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
		return follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 15000);
	}

	/** Follows the activities that {@code from} starts, one after another, until none starts another. */
	public static Activity follow(Activity from, long millis) {
		Activity current = from;
		while (true) {
			Activity now = current;
			Intent[] next = new Intent[1];
			runUntil(() -> (next[0] = shadowOf(now).getNextStartedActivity()) != null || dialogShown(), millis);
			if (next[0] == null) return current;
			current = open(next[0]);
		}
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

	public static boolean dialogShown() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	/** The texts a user sees: every shown TextView of the activity and of a dialog on top of it. */
	public static List<String> screenTexts(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		if (dialogShown()) collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
		return texts;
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
