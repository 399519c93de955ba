package it.zentera.infotracciati.exception;

/**
 * L'eccezione BadPositionException viene sollevata per segnalare
 * che la lunghezza del tracciato non rispecchia le indicazioni presenti
 * nel file tracciati.xml.
 */
public class BadPositionException extends Exception {

	/**
	 * Builds the exception with a message describing the length mismatch.
	 */
	public BadPositionException(String msg) {
		super(msg);
	}
	
	/**
	 * Builds the exception with no message.
	 */
	public BadPositionException() {
		super();
	}

}
