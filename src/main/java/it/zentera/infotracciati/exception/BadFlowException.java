package it.zentera.infotracciati.exception;

/**
 * L'eccezione BadFlowException viene sollevata per segnalare
 * che il flusso di ingesso decifrato non e' tra quelli mappati.
 */
public class BadFlowException extends Exception {

	/**
	 * Builds the exception with a message naming the unmapped flow.
	 */
	public BadFlowException(String msg) {
		super(msg);
	}
	
	/**
	 * Builds the exception with no message.
	 */
	public BadFlowException() {
		super();
	}

}
