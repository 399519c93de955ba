package it.zentera.infotracciati.exception;

/**
 * L'eccezione BadRecordFormatException viene sollevata per segnalare
 * che una riga del tracciato non sta nel formato corretto
 * indicato nel file tracciati.xml.
 */
public class BadRecordFormatException extends Exception {

	/**
	 * Builds the exception with a message describing the badly formatted row.
	 */
	public BadRecordFormatException(String msg) {
		super(msg);
	}
	
	/**
	 * Builds the exception with no message.
	 */
	public BadRecordFormatException() {
		super();
	}

}
