package it.zentera.infotracciati.exception;

/**
 * L'eccezione GenericException centralizzata l'invio degli errori generici.
 */
public class GenericException extends Exception {
	
	/**
	 * Wraps another exception as the cause, so its stack trace is kept.
	 */
	public GenericException(Exception e) {
		super(e);
	}

	/**
	 * Builds the exception with a message only.
	 */
	public GenericException(String msg) {
		super(msg);
	}
	
	/**
	 * Builds the exception with no message.
	 */
	public GenericException() {
		super();
	}

}
