/*
 * Opens the iban.db database that SQLiteAssetHelper provides from the app's assets, and reads bank
 * data from its blz table. open must run before either query method, because both use the handle
 * that open sets, and close releases only that handle. getBlzData fetches one entry by exact bank
 * code, and getBlzList fetches up to a given number of entries whose code starts with a filter.
 */
package de.elradex.iban.ibanberechnung;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class SepaDBAdapter extends SQLiteAssetHelper {
	private SQLiteDatabase db;
	/**
	 * Records whether open got a writable database or fell back to a read-only one; the queries
	 * here only read.
	 */
	private boolean isWriteable = false;
	private final Context context;
	
	private static final String DATABASE_NAME = "iban.db";	// Datenbankname	
	private static final int DATABASE_VERSION = 1;			// Datenbankversion
	
	private static final String DATABLZ_TABLE = "blz"; 		// Tabellenname
	
	
	// Feldnamen der Tabelle
	private static final String FIELD_BLZ = "blz";
	private static final String FIELD_NAME = "name";
	private static final String FIELD_PLZ = "plz";
	private static final String FIELD_ORT = "ort";
	private static final String FIELD_BIC = "bic";
	
	private static final String KEY_BLZ = FIELD_BLZ;
	
	public SepaDBAdapter (Context _context) {
		super (_context, DATABASE_NAME, null, DATABASE_VERSION);
		context = _context;
	}

	@Override
	public void close() {
		// Closes only the handle taken by open and ignores a handle that is missing or already
		// closed.
		if (db != null && db.isOpen()) db.close();
	}

	public void open () throws android.database.sqlite.SQLiteException {
		try {
			// If the writable open fails with SQLiteException, a read-only handle is tried
			// instead; an exception from that second attempt is passed on to the caller.
			db = getWritableDatabase();
			isWriteable = true;
		} catch (SQLiteException ex) {
			db = getReadableDatabase();
			isWriteable = false;
		}
	}
	
	public boolean getWriteable () {
		return isWriteable;
	}
	
	public boolean isOpen () {
		if (db != null) 
			return db.isOpen();
		else return false;
	}
	
	public SepaBlzItem getBlzData (String blz) {
		SepaBlzItem ret = null;
		Cursor kc = db.query(DATABLZ_TABLE, 
				new String[] {FIELD_BLZ, FIELD_NAME, FIELD_PLZ, FIELD_ORT, FIELD_BIC},
				KEY_BLZ + "=?",
				new String[] {blz}, null, null, null, null);
		// Only the first matching row is used; an empty result returns null.
		kc.moveToFirst();
		if (kc.getCount() > 0) {
			ret = new SepaBlzItem(kc.getString(0), kc.getString(1), kc.getString(2), kc.getString(3), kc.getString(4));
		}
		kc.close();
		return ret;
	} // getBlzData
	
	public ArrayList<SepaBlzItem> getBlzList (String filter, int max) {
		ArrayList<SepaBlzItem> ret = new ArrayList<SepaBlzItem>();
		Cursor kc = db.query(DATABLZ_TABLE, 
				new String[] {FIELD_BLZ, FIELD_NAME, FIELD_PLZ, FIELD_ORT, FIELD_BIC},
				(filter.isEmpty())? null : KEY_BLZ + " like ?",
				(filter.isEmpty())? null : new String[] {filter + "%"},
				null, null, null, null);
		kc.moveToFirst();
		// Stops at whichever runs out first, the rows or max; e.g. 120 matching rows with max 50
		// give 50 items, and max 0 gives an empty list.
		for (int count = kc.getCount(); count > 0 && max > 0; count --, max --) {
			SepaBlzItem item = new SepaBlzItem(kc.getString(0), kc.getString(1), kc.getString(2), kc.getString(3), kc.getString(4));
			ret.add(item);
			kc.moveToNext();
		}
		kc.close();
		return ret;
	} // getBlzList
}
