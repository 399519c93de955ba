package it.zentera.infotracciati.object;

import java.util.HashMap;
import java.util.Map;

/**
 * La classe InfoTracciatiFlowIn definisce un oggetto che astrae la lettura del
 * flusso di ingresso con tutte le info utili per la successiva scrittura del
 * database e la segnalazione di errori.
 */
public class InfoTracciatiFlowIn {

	/**
	 * Ogni oggetto IT ingloba una mappa che conterra' come chiave il 
	 * nome di uno degli campi del flusso elaborato, e come valore 
	 * l'oggetto che corrisponde al valore del campo letto nel file.
	 */
	private Map fieldsMap;
	/**
	 * Quando il flag di validita' dell'oggetto e' settato a <code>true</code>,
	 * lo stesso deve essere scritto su database.
	 */
	private boolean isValid;
	/**
	 * Quando il flag di validita' dell'oggetto e' settato a <code>false</code>,
	 * la property <code>koPropertyName</code> conterra' il nome del campo KO.
	 */
	private String koPropertyName;
	
	/**
	 * Costruttore che valorizza opportunamente tutte le variabili.
	 */
	public InfoTracciatiFlowIn() {
		super();
		// The map starts empty; isValid starts false until setValid is called.
		this.fieldsMap = new HashMap();
	}

	/**
	 * Restituisce la mappa dei campi.
	 * 
	 * @return mappa
	 */
	public Map getFieldsMap() {
		return fieldsMap;
	}

	/**
	 * Restituisce il nome del campo KO.
	 * 
	 * @return nome del campo KO. 
	 */
	public String getKoPropertyName() {
		return koPropertyName;
	}

	/**
	 * Restituisce il valore del flag di validita'.
	 * 
	 * @return flag di validita'.
	 */
	public boolean isValid() {
		return isValid;
	}

	/**
	 * setter della mappa dei campi.
	 */
	public void setFieldsMap(Map map) { 
		// Replaces the whole map, and null is accepted.
		this.fieldsMap = map;
	}

	/**
	 * Setta la property koPropertyName.
	 * 
	 * @param string
	 */
	public void setKoPropertyName(String string) {
		koPropertyName = string;
	}

	/**
	 * Setta il flag di validita' dell'oggetto.
	 * 
	 * @param b
	 */
	public void setValid(boolean b) {
		isValid = b;
	}

}
