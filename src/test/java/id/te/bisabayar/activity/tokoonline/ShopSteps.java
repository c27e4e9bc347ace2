package id.te.bisabayar.activity.tokoonline;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import id.te.bisabayar.AppHost;
import id.te.bisabayar.R;

import java.util.List;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** What a user does on the shop's screens, shared by the shop and auction job tests. */
final class ShopSteps {
	private ShopSteps() {
	}

	/** Fresh install in the shop mode, signed in with the app's own account (tiger). */
	static Activity enterAsAppUser() {
		AppHost.server.setPageStartup("ecommerce");
		Activity home = AppHost.startApp();
		AppHost.clickText(home, "Login Loket");
		back(AppHost.logIn(AppHost.follow(home, 3000), "tiger", "demo"));
		return home;
	}

	/** Signs in on the app (tiger) and opens the shop from the home menu's Belanja item. */
	static Activity enterFromAppMenu() {
		Activity home = AppHost.logIn(AppHost.startApp(), "tiger", "demo");
		press(home, "Lain kali");
		AppHost.tap(find(home, "Belanja"));
		return AppHost.follow(home, 3000);
	}

	/** The screen comes back to the front (it was paused while another screen was on top). */
	static void back(Activity a) {
		ReflectionHelpers.callInstanceMethod(Activity.class, a, "performPause");
		ReflectionHelpers.callInstanceMethod(Activity.class, a, "performResume", ClassParameter.from(boolean.class, false),
				ClassParameter.from(String.class, "back"));
		AppHost.run(1500);
	}

	static List<String> texts(Activity a) {
		return AppHost.screenTexts(a);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the last shown text starting with {@code text}. */
	static void press(Activity a, String text) {
		AppHost.tap(find(a, text));
		AppHost.run(300);
	}

	/** Taps and follows the program to where it waits. */
	static Activity tap(Activity a, String text) {
		press(a, text);
		return AppHost.follow(a, 3000);
	}

	static Activity click(Activity a, int id) {
		AppHost.tap(a.findViewById(id));
		return AppHost.follow(a, 3000);
	}

	/** Taps Keranjang in the shop's action bar. */
	static Activity cart(Activity a) {
		return tap(a, "Keranjang");
	}

	/** Types into a field of the dialog on top, else of the screen. */
	static void type(Activity a, int id, String text) {
		Dialog d = AppHost.dialog(a);
		EditText e = d != null && d.findViewById(id) != null ? d.findViewById(id) : a.findViewById(id);
		e.setText(text);
	}

	static void tab(Activity home, int id) {
		((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(id);
		AppHost.run(1500);
	}

	/** Types a keyword in the shop's search bar and sends it from the keyboard. */
	static Activity search(Activity a, String keyword) {
		EditText e = a.findViewById(R.id.searchEditText);
		e.setText(keyword);
		e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return AppHost.follow(a, 3000);
	}

	/** Fills an address form, picking the region from the lists the server gives, and saves it. */
	static Activity address(Activity form, String name, String province, String city, String district) {
		type(form, R.id.name_input, name);
		type(form, R.id.phone_input, "081234567890");
		type(form, R.id.address_input, "Jl. Merdeka 1");
		type(form, R.id.pos_input, "40115");
		tap(click(form, R.id.province_input), province);
		tap(click(form, R.id.city_input), city);
		tap(click(form, R.id.district_input), district);
		return click(form, R.id.save_button);
	}

	/** The last shown text starting with {@code text}, in the dialog on top, else the screen. */
	static View find(Activity a, String text) {
		Dialog d = AppHost.dialog(a);
		View v = find(d != null ? d.getWindow().getDecorView() : a.getWindow().getDecorView(), text);
		if (v == null) throw new AssertionError("no " + text + " in " + texts(a));
		return v;
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		View found = v instanceof TextView && ((TextView) v).getText().toString().trim().startsWith(text) ? v : null;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) found = f;
		}
		return found;
	}
}
