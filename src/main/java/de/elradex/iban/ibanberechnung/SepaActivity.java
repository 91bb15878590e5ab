/*
 * Turns a German bank code (BLZ) and an account number into a German IBAN and shows it on screen.
 * The compute button runs computeIBAN, which checks both inputs, looks the BLZ up through
 * SepaDBAdapter, derives the two check digits with mod 97, and then recomputes the remainder to
 * show whether the result verifies. The search button opens a dialog of matching BLZ entries, and
 * tapping one fills the BLZ field. Every dialog goes through myShowDialog, which calls
 * createDialog and then prepareDialog and keeps at most one live dialog of each kind in
 * sepaDialogArr. The database is opened in onResume and closed in onPause, and a message raised
 * while paused waits in pendingMessage until the next resume.
 */
package de.elradex.iban.ibanberechnung;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Locale;

public class SepaActivity extends Activity {
	/**
	 * Application context, used only to build the database helper.
	 */
	private Context context = null;
	
	private EditText blzEdit = null;
	private ImageButton blzSearch = null;
	private TextView blzDataView = null;
	private EditText ktoEdit = null;
	private TextView prfzView = null;
	private TextView ibanView = null;
	private TextView prfView = null;
	private Button btnCompute = null;
	
	/**
	 * Created in onCreate but usable only between onResume (open) and onPause (close), since every
	 * query goes through the handle that open sets.
	 */
	private SepaDBAdapter sepaDb = null;
	
	/**
	 * Result list of the open search dialog, kept so its item click listener can map a position to
	 * an entry; set to null when that dialog is dismissed.
	 */
	private ArrayList<SepaBlzItem> blzList = null;
	/**
	 * Holds the entry last found by computeIBAN or last tapped in the search list.
	 */
	private SepaBlzItem item = null;
	
	/**
	 * Starts true so that nothing tries to show a dialog before the first onResume; while true,
	 * showMessageDialog and showErrorDialog only store their text.
	 */
	private boolean paused = true;
	/**
	 * Text for the next message or error dialog; prepareDialog reads it and the dismiss listener
	 * clears it.
	 */
	private String message = null;
	/**
	 * Only the latest message raised while paused is kept, because each call overwrites it.
	 */
	private String pendingMessage = null;
	
	/**
	 * Dialog kinds double as indexes into sepaDialogArr, so slot 0 is never used and ANZ_DIALOG
	 * sets the array length to 4.
	 */
	public static final int MESSAGE_DIALOG = 1;
	public static final int FEHLER_DIALOG = 2;
	public static final int BLZSEARCH_DIALOG = 3;
	public static final int ANZ_DIALOG = 4;
	
	/**
	 * A non-null slot means a dialog of that kind is showing; createDialog refuses to build a
	 * second one until the dismiss listener clears the slot.
	 */
	private Dialog [] sepaDialogArr = new Dialog [ANZ_DIALOG];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sepa);
		
		context = getApplicationContext();

		blzEdit = (EditText) findViewById(R.id.blzEdit);
		blzSearch = (ImageButton) findViewById(R.id.blzSearch);
		blzDataView = (TextView) findViewById(R.id.blzDataView);
		ktoEdit = (EditText) findViewById(R.id.ktoEdit);
		prfzView = (TextView) findViewById(R.id.prfzView);
		ibanView = (TextView) findViewById(R.id.ibanView);
		prfView = (TextView) findViewById(R.id.prfView);
		btnCompute = (Button) findViewById(R.id.btnCompute);
		btnCompute.setOnClickListener(new OnClickListener () {
			@Override
			public void onClick(View _v) {
				computeIBAN();
			}
		});
		blzSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View _v) {
				myShowDialog(BLZSEARCH_DIALOG);
			}
		});
		
		// Only constructs the helper; the database itself is opened in onResume.
		sepaDb = new SepaDBAdapter(context);
	}

	@Override
	protected void onPause() {
		paused = true;
		// Closing here pairs with the open in onResume, so lookups are only valid while the
		// activity is in the foreground.
		sepaDb.close();
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		sepaDb.open();
		// Shows a message held back during the pause, always as a message dialog even if it came
		// from showErrorDialog, with a prefix marking it as pending.
		if (pendingMessage != null) {
			showMessageDialog("Anhängig:\n" + pendingMessage);
			pendingMessage = null;
		}
	}

	/**
	 * Converts a string to the all-digit form used by the mod 97 check: digits stay as they are
	 * and A to Z become 10 to 35, so "DE00" becomes "131400" and "A7" becomes "107". Any other
	 * character, including lowercase letters, makes it return null, and empty input gives an empty
	 * string.
	 */
	private String getCharKenn(String inter) {
		String ret = "";
		
		for (char x : inter.toCharArray()) {
			switch (x) {
				case '0' : ret += x; break;
				case '1' : ret += x; break;
				case '2' : ret += x; break;
				case '3' : ret += x; break;
				case '4' : ret += x; break;
				case '5' : ret += x; break;
				case '6' : ret += x; break;
				case '7' : ret += x; break;
				case '8' : ret += x; break;
				case '9' : ret += x; break;
				
				case 'A' : ret += "10"; break;
				case 'B' : ret += "11"; break;
				case 'C' : ret += "12"; break;
				case 'D' : ret += "13"; break;
				case 'E' : ret += "14"; break;
				case 'F' : ret += "15"; break;
				case 'G' : ret += "16"; break;
				case 'H' : ret += "17"; break;
				case 'I' : ret += "18"; break;
				case 'J' : ret += "19"; break;
				case 'K' : ret += "20"; break;
				case 'L' : ret += "21"; break;
				case 'M' : ret += "22"; break;
				case 'N' : ret += "23"; break;
				case 'O' : ret += "24"; break;
				case 'P' : ret += "25"; break;
				case 'Q' : ret += "26"; break;
				case 'R' : ret += "27"; break;
				case 'S' : ret += "28"; break;
				case 'T' : ret += "29"; break;
				case 'U' : ret += "30"; break;
				case 'V' : ret += "31"; break;
				case 'W' : ret += "32"; break;
				case 'X' : ret += "33"; break;
				case 'Y' : ret += "34"; break;
				case 'Z' : ret += "35"; break;
				default: return null;
			}
			
		}
		return ret;
	}

	@SuppressLint("DefaultLocale")
	private void computeIBAN() {
		// Mit Key = 'DE'
		// BLZ sind immer 8 Zeichen lang und Ziffern oder Buchstaben
		String blz = blzEdit.getText().toString().toUpperCase(Locale.getDefault());
		// The BLZ must be exactly 8 characters after uppercasing; its characters are only checked
		// later, by getCharKenn.
		if (blz.length() != 8) {
			showErrorDialog("Bankleitzahl mit falscher Länge (<> 8)");
			return;
		}

		// Only a BLZ that has an exact row in the blz table is accepted.
		item = sepaDb.getBlzData(blz);
		if (item == null) {
			showErrorDialog("Bankleitzahl ist nicht gültig, zumindestens zur Zeit");
			return;
		}

		blzDataView.setText(item.getName() + ", " + item.getPlz() 
						+ " " + item.getOrt() + ", " + item.getBic());

		// Kontonummer ist max. 10 Zeichen lang
		String ktoNr = ktoEdit.getText().toString().toUpperCase(Locale.getDefault());	
		// The account number may have 1 to 10 characters and is then padded on the left with zeros
		// to 10, e.g. "123456" becomes "0000123456".
		if (ktoNr.length() < 1) {
			showErrorDialog("leere Kontonummer angegeben");
			return;
		}
		if (ktoNr.length() > 10) {
			showErrorDialog("zu lange Kontonummer angegeben");
			return;
		}

		while (ktoNr.length() < 10) ktoNr = "0" + ktoNr;

		String lndKnr = "DE";
		// For the check digit calculation the country code and "00" go after BLZ and account, so
		// the digit string ends in "131400".
		String lndKnrBer = lndKnr + "00"; // Länderkennzeichen wird für die Berechnung angehängt
		// alle Zeichen der BLZ und KoNr in numerischem Format. A = 10, B = 11 usw.

		String prf = getCharKenn(blz + ktoNr + lndKnrBer);

		// A null result means a character outside 0-9 and A-Z, such as a space or a hyphen.
		if (prf == null) {
			showErrorDialog("unbearbeitbare Zeichen in BLZ oder KontoNr.");
			return;
		}
		// Needs BigInteger because the digit string has 24 digits or more and overflows a long.
		BigInteger prfInter = new BigInteger(prf);
		BigInteger mod = prfInter.mod(BigInteger.valueOf(97));
		int dmod = mod.intValue();

		// The remainder lies between 0 and 96, so the check digits range from 2 to 98; e.g. a
		// remainder of 96 gives 2, which is padded to "02".
		int prfZ = 98 - dmod;
		String strPrfZ = "" + prfZ;
		while (strPrfZ.length() < 2) strPrfZ = "0" + strPrfZ;

		// Fürs Anzeigen schon mal berechnen:
		String prefix = getString(R.string.ibananswer1);
		// Any "??" in the ibananswer1 text is replaced by the two check digits.
		prfzView.setText(prefix.replace("??", strPrfZ));

		// Shows the IBAN in groups: country code and check digits, the BLZ as 3/3/2 and the
		// account as 1/3/3/3, e.g. "DE02 123 456 78 0 000 123 456" for check digits 02.
		ibanView.setText(lndKnr + strPrfZ + " " + 
			      blz.substring(0, 3) + " " +
			      blz.substring(3, 6) + " " + 
			      blz.substring(6) + " " + 
			      ktoNr.substring(0, 1) + " " + 
			      ktoNr.substring(1, 4) + " " + 
			      ktoNr.substring(4, 7) + " " +
			      ktoNr.substring(7));

		// Hole dir nochmal neu den Integer und sieh mal in der 2. Variante, ob
		// das ganze dann durch 97 teilbar ist.
		prf = getCharKenn(blz + ktoNr + lndKnr + strPrfZ);
		// Same string as before, but with the computed check digits in place of "00"; if they are
		// right, this number leaves a remainder of exactly 1 when divided by 97.
		BigInteger prfInter1 = new BigInteger(prf);
		mod = prfInter1.mod(BigInteger.valueOf(97));
		dmod = mod.intValue();

		// Prüfzeichen also: dmod
		strPrfZ = "" + dmod;
		while (strPrfZ.length() < 2) strPrfZ = "0" + strPrfZ;

		// In the ibananswer4 text, "EE" becomes "ok" or "nicht ok" depending on whether the
		// remainder is 1, and "??" becomes the two-digit remainder.
		prefix = getString(R.string.ibananswer4);
		if (dmod == 1) {
			prefix = prefix.replace("EE", "ok");
		} else prefix = prefix.replace("EE", "nicht ok");
		prfView.setText(prefix.replace("??", strPrfZ));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sepa, menu);
		return true;
	}

	/**
	 * Builds a new dialog for the given kind, or returns null when that kind's slot in
	 * sepaDialogArr is already taken or the id is unknown; the caller then shows nothing. The
	 * dialog is only entered in the array later, by prepareDialog.
	 */
	public Dialog createDialog (int id) {
		Dialog dialog = null;
		String title = null;

		// In der nachfolgenden Switch-Anweisung wird bei jedem Dialog § sichergestellt, dass
		// jeder Dialog nur 1 mal erzeugt wird und dass dies nur der Fall ist, wenn der Dialog sich
		// wirklich noch nicht geöffnet hatte. Es ist damit „not allowed“, mehrere Dialoge gleicher Art
		// zu erzeugen
		
		LayoutInflater li = LayoutInflater.from(this);
		View sepaMessageView = null;
		View sepaFehlerView = null;
		View sepaBlzSearchView = null;
		TextView tv = null;
		switch (id) {
		case BLZSEARCH_DIALOG:
			if (sepaDialogArr[BLZSEARCH_DIALOG] == null) {
				sepaBlzSearchView = li.inflate(R.layout.searchblz, null);
				dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				title = getString(R.string.searchDescr);
				
				dialog.setContentView(sepaBlzSearchView);
				dialog.setCancelable(true);
				tv = (TextView) sepaBlzSearchView.findViewById(R.id.sepa_title_text);
				tv.setText(title);
			}
			break;
		case MESSAGE_DIALOG:
			if (sepaDialogArr[MESSAGE_DIALOG] == null) {
				// Message and error dialogs share the sepafehler layout and the same title string
				// and differ only in their slot and in the fallback text set in prepareDialog.
				sepaMessageView = li.inflate(R.layout.sepafehler, null);
				dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				title = getString(R.string.message);
				
				dialog.setContentView(sepaMessageView);
				dialog.setCancelable(true);
				tv = (TextView) sepaMessageView.findViewById(R.id.sepa_title_text);
				tv.setText(title);
				
				tv = (TextView) sepaMessageView.findViewById(R.id.sepaFehlerView);
				tv.setOnClickListener(new OnClickListener () {
					@Override
					public void onClick(View _v) {
						// Tapping the text closes the dialog through its slot, which is filled
						// before the dialog is shown.
						sepaDialogArr[MESSAGE_DIALOG].dismiss();
					}
						
				});
			}
			break;
		case FEHLER_DIALOG:
			if (sepaDialogArr[FEHLER_DIALOG] == null) {
				sepaFehlerView = li.inflate(R.layout.sepafehler, null);
				dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				title = getString(R.string.message);
				
				dialog.setContentView(sepaFehlerView);
				dialog.setCancelable(true);
				tv = (TextView) sepaFehlerView.findViewById(R.id.sepa_title_text);
				tv.setText(title);
				
				tv = (TextView) sepaFehlerView.findViewById(R.id.sepaFehlerView);
				tv.setOnClickListener(new OnClickListener () {
					@Override
					public void onClick(View _v) {
						sepaDialogArr[FEHLER_DIALOG].dismiss();
					}
						
				});
			}
			break;
		default : break;
		} // switch
		return dialog;
	} // createDialog

	/**
	 * Fills a dialog created by createDialog with content, registers it in its slot and adds a
	 * dismiss listener that clears the slot again, so a new dialog of that kind can be created
	 * after the old one closes.
	 */
	public void prepareDialog (int id, final Dialog dialog) {
		TextView tv = null;
		String blz = null;
		switch (id) {
		case BLZSEARCH_DIALOG:
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			          public void onDismiss(DialogInterface dialog) {
			        	  blzList = null;
			        	  sepaDialogArr[BLZSEARCH_DIALOG] = null;
			          }
			       });
			
			// The search starts from whatever is in the BLZ field, used as a prefix; an empty
			// field lists the first entries without any filter.
			blz = blzEdit.getText().toString();
			EditText ed = (EditText) dialog.findViewById(R.id.selectSearch);
			ed.setText(blz);
			
			// Capped at 50 entries to keep the list short.
			blzList = sepaDb.getBlzList(blz, 50);
			
			ArrayAdapter<SepaBlzItem> blzAa = new ArrayAdapter<SepaBlzItem>(this, 
				    android.R.layout.simple_list_item_1, blzList);
			final ListView blzView = (ListView)dialog.findViewById(R.id.searchList);
    		blzView.setAdapter(blzAa);
    		blzAa.notifyDataSetChanged();

    		blzView.setOnItemClickListener(new OnItemClickListener () { 
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Den angeklickten Eintrag übernehmen und seine BLZ ins Eingabefeld schreiben.
					item = blzList.get(position);
					blzEdit.setText(item.getBlz());
				} // onItemClick 
			});
    		sepaDialogArr[BLZSEARCH_DIALOG] = dialog; // Dialog ist damit registriert
			break;
			
		case MESSAGE_DIALOG: 
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
		          public void onDismiss(DialogInterface dialog) {
		        	  message = null;
		        	  sepaDialogArr[MESSAGE_DIALOG] = null;
		          }
		       });
			
			tv = (TextView) dialog.findViewById(R.id.sepaFehlerView);
			// With no text set, the messwomess resource is shown instead.
			if (message == null)
				tv.setText(getString(R.string.messwomess));
			else 
				tv.setText(message);
			
			sepaDialogArr[MESSAGE_DIALOG] = dialog; // Dialog ist damit registriert
			break;
			
		case FEHLER_DIALOG: 
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
		          public void onDismiss(DialogInterface dialog) {
		        	  message = null;
		        	  sepaDialogArr[FEHLER_DIALOG] = null;
		          }
		       });
			
			tv = (TextView) dialog.findViewById(R.id.sepaFehlerView);
			// With no text set, the errwomess resource is shown instead.
			if (message == null)
				tv.setText(getString(R.string.errwomess));
			else 
				tv.setText(message);
			
			sepaDialogArr[FEHLER_DIALOG] = dialog; // Dialog ist damit registriert
			break;
		} 

	} // prepareDialog
	
	/**
	 * Steps run in this order: create (which may refuse), fill and register, then show. Touching
	 * outside does not close the dialog, but the back key does, because createDialog made it
	 * cancelable.
	 */
	private void myShowDialog (int id) {
		Dialog dialog = createDialog(id);
		if (dialog != null) {
			prepareDialog(id, dialog);
			dialog.setOwnerActivity(this);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	public void showMessageDialog (String _message) {
		// While paused the text is only stored and becomes a pending message that onResume shows.
		if (paused == true) {
			pendingMessage = _message;
			return;
		}
		
		message = _message;
		myShowDialog(MESSAGE_DIALOG);
	}
	
	public void showErrorDialog (String _message) {
		// An error raised while paused is stored the same way and later appears as a message
		// dialog, not as an error dialog.
		if (paused == true) {
			pendingMessage = _message;
			return;
		}
		
		message = _message;
		myShowDialog(FEHLER_DIALOG);
	}

}
