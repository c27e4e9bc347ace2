package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** An auction's time left: days and hours, then a clock under a day, then ended. */
public class CountdownFormatterTest {

	@Test
	public void anAuctionCountsDownThenEnds() {
		long now = System.currentTimeMillis();
		assertEquals("1 hari 23 jam", CountdownFormatter.formatCountdown(now + 48 * 3600_000L - 60_000).getText());
		assertTrue(CountdownFormatter.formatCountdown(now + 2 * 3600_000L + 90_000).getText().startsWith("02:01:"));
		assertEquals("Berakhir", CountdownFormatter.formatCountdown(now).getText());
	}
}
