/*
 * Opens a SepaDBAdapter on the Robolectric application before each test and closes it after, then
 * checks single bank code lookups and prefix searches with a row limit.
 */
package de.elradex.iban.ibanberechnung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SepaDBAdapterTest {
	private SepaDBAdapter db;

	@Before
	public void open() {
		db = new SepaDBAdapter(RuntimeEnvironment.getApplication());
		db.open();
	}

	@After
	public void close() {
		db.close();
	}

	@Test
	public void lookupsFollowTheirRules() {
		assertNull(db.getBlzData("99999999"));
		assertEquals("COBADEFFXXX", db.getBlzData("37040044").getBic());

		// The prefix "370" gives seven matches, below the limit of 50.
		ArrayList<SepaBlzItem> list = db.getBlzList("370", 50);
		assertEquals(7, list.size());
		for (SepaBlzItem item : list) assertTrue(item.getBlz().startsWith("370"));

		// An empty prefix returns 18 rows under a limit of 50, a limit of 5 cuts the result to 5,
		// and a limit of 0 returns none.
		assertEquals(18, db.getBlzList("", 50).size());
		assertEquals(5, db.getBlzList("", 5).size());
		assertEquals(0, db.getBlzList("370", 0).size());
	}
}
