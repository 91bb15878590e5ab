/*
 * Drives SepaActivity under Robolectric through its own views: each test builds a fresh, resumed
 * activity, fills the bank code and account fields, taps buttons and reads back text views or the
 * latest dialog. The helpers keep the view lookups in one place. A tap or dismiss that closes a
 * dialog is followed by idle, because the close only takes effect once the main looper runs. The
 * tests cover the menu, correct results, error messages, a message held while paused, and the bank
 * code search dialog.
 */
package de.elradex.iban.ibanberechnung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SepaActivityTest {
	private ActivityController<SepaActivity> controller;
	private SepaActivity activity;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, so each test begins with a
		// visible, resumed screen that a test can still pause.
		controller = Robolectric.buildActivity(SepaActivity.class).setup();
		activity = controller.get();
	}

	/** Lets the main looper run what a tap or a dismiss posted, as between two user actions. */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The checks after this call read the result views straight away, without idling, so they
	 * expect the click handler to update them at once.
	 */
	private void compute(String blz, String kto) {
		((EditText) activity.findViewById(R.id.blzEdit)).setText(blz);
		((EditText) activity.findViewById(R.id.ktoEdit)).setText(kto);
		activity.findViewById(R.id.btnCompute).performClick();
	}

	private static String dialogText(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void startsWithScreenAndMenu() {
		assertEquals("IBAN berechnen", ((Button) activity.findViewById(R.id.btnCompute)).getText().toString());
		assertNotNull(activity.getActionBar());
		// The PopupMenu only supplies an empty Menu to pass into onCreateOptionsMenu; the anchor
		// view is irrelevant.
		Menu menu = new PopupMenu(activity, activity.findViewById(R.id.btnCompute)).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Einstellungen", menu.findItem(R.id.action_settings).getTitle().toString());
	}

	@Test
	public void computesIbanThroughScreen() {
		compute("37040044", "532013000");
		assertEquals("Commerzbank, 50447 Köln, COBADEFFXXX", text(R.id.blzDataView));
		assertEquals("Prüfziffern: 89", text(R.id.prfzView));
		// The account 532013000 is padded to ten digits as 0532013000, and the bank code and
		// account are grouped as shown after DE and the check digits 89. A remainder of 01 is the
		// mod 97 result of a valid IBAN.
		assertEquals("DE89 370 400 44 0 532 013 000", text(R.id.ibanView));
		assertEquals("Prüfung: ok (Rest 01)", text(R.id.prfView));

		compute("50010517", "5407324");
		// A seven-digit account, 5407324, is padded with three zeros to 0005407324.
		assertEquals("DE83 500 105 17 0 005 407 324", text(R.id.ibanView));
		assertEquals("Prüfung: ok (Rest 01)", text(R.id.prfView));
		// Neither valid input opened a dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void badInputOpensErrorDialogThatClosesOnTap() {
		// Each row holds a bank code, an account and the expected message: a bank code that is too
		// short, an unknown bank code, an empty account, an eleven-digit account and a non-digit
		// character.
		String [][] cases = {
			{"3704004", "1", "Bankleitzahl mit falscher Länge (<> 8)"},
			{"99999999", "1", "Bankleitzahl ist nicht gültig, zumindestens zur Zeit"},
			{"37040044", "", "leere Kontonummer angegeben"},
			{"37040044", "12345678901", "zu lange Kontonummer angegeben"},
			{"37040044", "12-45", "unbearbeitbare Zeichen in BLZ oder KontoNr."},
		};
		for (String [] c : cases) {
			compute(c[0], c[1]);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(c[2], dialog.isShowing());
			assertEquals("Meldung", dialogText(dialog, R.id.sepa_title_text));
			assertEquals(c[2], dialogText(dialog, R.id.sepaFehlerView));
			// Tapping the message text is what closes the dialog.
			dialog.findViewById(R.id.sepaFehlerView).performClick();
			idle();
			assertFalse(c[2], dialog.isShowing());
		}
	}

	@Test
	public void messageWhilePausedWaitsForResume() {
		// A message raised while the activity is paused is not shown until resume, and it then
		// carries the prefix "Anhängig:" on its own line.
		controller.pause();
		activity.showErrorDialog("Test");
		assertNull(ShadowDialog.getLatestDialog());
		controller.resume();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Anhängig:\nTest", dialogText(dialog, R.id.sepaFehlerView));
	}

	@Test
	public void searchDialogListsMatchesAndTakesTappedBlz() {
		((EditText) activity.findViewById(R.id.blzEdit)).setText("370");
		activity.findViewById(R.id.blzSearch).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Bankleitzahl suchen", dialogText(dialog, R.id.sepa_title_text));
		assertEquals("370", dialogText(dialog, R.id.selectSearch));
		ListView list = (ListView) dialog.findViewById(R.id.searchList);
		assertTrue(list.getCount() > 1);
		for (int i = 0; i < list.getCount(); i++)
			assertTrue(list.getItemAtPosition(i).toString().startsWith("370"));
		assertEquals("37040044, Commerzbank", list.getItemAtPosition(2).toString());

		// The view is null and the position and id are both 2, which selects the third match,
		// 37040044, and copies it into the bank code field.
		list.performItemClick(null, 2, 2);
		assertEquals("37040044", text(R.id.blzEdit));

		// After the dismiss has run, a second search opens a new dialog whose search field starts
		// with the bank code chosen before.
		dialog.dismiss();
		idle();
		activity.findViewById(R.id.blzSearch).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again != dialog && again.isShowing());
		assertEquals("37040044", dialogText(again, R.id.selectSearch));
	}
}
