package it.zentera.infotracciati.exception;

/**
 * L'eccezione FillPositionException viene sollevata per segnalare
 * che la posizione in cui popolare un campo di un flusso di ingresso
 * e' errata rispetto a quella da tracciati.xml.
 */
public class FillPositionException extends Exception {

	/**
	 * Builds the exception with a message describing the wrong fill position.
	 */
	public FillPositionException(String msg) {
		super(msg);
	}
	
	/**
	 * Builds the exception with no message.
	 */
	public FillPositionException() {
		super();
	}

}
