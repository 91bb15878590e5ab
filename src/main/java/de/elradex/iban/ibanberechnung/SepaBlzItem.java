/*
 * Holds one row of the blz table: bank code, bank name, postal code, town and BIC.
 */
package de.elradex.iban.ibanberechnung;

public class SepaBlzItem {
	private String blz = null;
	private String name = null;
	private String plz = null;
	private String ort = null;
	private String bic = null;

	public SepaBlzItem ( String _blz, String _name, String _plz, String _ort, String _bic) {
		blz = _blz;
		name = _name;
		plz = _plz;
		ort = _ort;
		bic = _bic;
		
	} // Ctor
	
	public String getBlz() {
		return blz;
	}

	public String getName() {
		return name;
	}

	public String getPlz() {
		return plz;
	}

	public String getOrt() {
		return ort;
	}

	public String getBic() {
		return bic;
	}

	// Text, den die Trefferliste im Suchdialog anzeigt
	@Override
	public String toString() {
		return blz + ", " + name;
	}
}
