package it.zentera.infotracciati.exception;

/**
 * L'eccezione IllegalOperationException viene sollevata per segnalare
 * che non e' ammessa un'operazione.
 */
public class IllegalOperationException extends Exception {

	/**
	 * Builds the exception with a message describing the refused operation.
	 */
	public IllegalOperationException(String msg) {
		super(msg);
	}
	
	/**
	 * Builds the exception with no message.
	 */
	public IllegalOperationException() {
		super();
	}

}
