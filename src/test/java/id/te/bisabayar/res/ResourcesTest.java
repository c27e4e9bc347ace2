/*
 * Loads the app's resources through a context that carries the app theme and checks them against
 * the source tree. Every file in the layout folder must inflate. Every entry in public.xml must
 * map its hex id to the same type and name, and back again. The folder and file paths are
 * relative, so the tests only find them when run from the module directory.
 */
package id.te.bisabayar.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import id.te.bisabayar.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own resources: every layout inflates, every number the code uses raw is pinned to its type. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/**
	 * The theme gives layouts the AppTheme attributes they look up while inflating.
	 */
	private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

	@Test
	public void everyLayoutInflates() {
		String[] files = new File("src/main/res/layout").list();
		List<String> broken = new ArrayList<>();
		Resources res = context.getResources();
		// Failures are collected, not thrown, so one run lists every broken layout together with
		// its exception.
		for (String file : files) {
			String name = file.replace(".xml", "");
			try {
				// The layout is inflated against a throwaway FrameLayout with attachToRoot false.
				// This gives the root view layout params without attaching it.
				LayoutInflater.from(context).inflate(res.getIdentifier(name, "layout", context.getPackageName()), new FrameLayout(context), false);
			} catch (RuntimeException e) {
				broken.add(name + ": " + e);
			}
		}
		// If the folder were read as nearly empty, the broken list would pass with nothing
		// checked.
		assertTrue(files.length > 200);
		assertEquals(List.of(), broken);
	}

	@Test
	public void pinnedNumbersResolveToTheirTypes() throws Exception {
		String xml = new String(Files.readAllBytes(new File("src/main/res/values/public.xml").toPath()), "UTF-8");
		// Each match yields three groups: the type, the name, and the id digits after 0x.
		Matcher m = Pattern.compile("type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x([0-9a-f]+)\"").matcher(xml);
		Resources res = context.getResources();
		int count = 0;
		for (; m.find(); count++) {
			// The id is parsed as a long and then cast. Ids above 0x7fffffff would make
			// Integer.parseInt throw; the cast wraps them to the negative int Android uses.
			int id = (int) Long.parseLong(m.group(3), 16);
			// The entry name is the failure message, so a mismatch points at the entry.
			assertEquals(m.group(2), m.group(1), res.getResourceTypeName(id));
			assertEquals(m.group(2), res.getResourceEntryName(id));
			// The reverse lookup by name and type must give back the same id.
			assertEquals(id, res.getIdentifier(m.group(2), m.group(1), context.getPackageName()));
		}
		// A count other than 150 means the pattern missed entries or the file changed.
		assertEquals(150, count);
		// numbers the code passes straight to the framework
		assertEquals("layout", res.getResourceTypeName(2131558443));
		assertEquals("id", res.getResourceTypeName(2131362505));
		assertEquals("color", res.getResourceTypeName(2131100519));
		assertEquals("menu", res.getResourceTypeName(2131689474));
	}
}
