package it.zentera.infotracciati.exception;

/**
 * L'eccezione BadFieldFormatException viene sollevata per segnalare
 * che un elemento del tracciato non sta nel formato corretto
 * indicato nel file tracciati.xml.
 */
public class BadFieldFormatException extends Exception {

	/**
	 * Builds the exception with a message describing the badly formatted field.
	 */
	public BadFieldFormatException(String msg) {
		super(msg);
	}
	
	/**
	 * Builds the exception with no message.
	 */
	public BadFieldFormatException() {
		super();
	}

}
