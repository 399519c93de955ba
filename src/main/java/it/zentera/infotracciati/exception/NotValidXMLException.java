package it.zentera.infotracciati.exception;

/**
 * L'eccezione NotValidXMLException viene sollevata per segnalare
 * che il file XML (tracciati.xml) e' malformato.
 */
public class NotValidXMLException extends Exception {

	/**
	 * Wraps the underlying parse error as the cause.
	 */
	public NotValidXMLException(Throwable cause) {
		super(cause);
	}
	
	/**
	 * Builds the exception with a message only.
	 */
	public NotValidXMLException(String msg) {
		super(msg);
	}
	
	/**
	 * Builds the exception with no message.
	 */
	public NotValidXMLException() {
		super();
	}

}
