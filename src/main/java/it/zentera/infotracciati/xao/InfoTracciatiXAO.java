/*
 * Reads a Castor-mapped SystemFlows configuration from a file and selects the flow whose name
 * matches flowName. It then copies that flow's field count, separator, record length and
 * decorator. Finally it indexes the flow's field descriptors by position into three maps: dynamic
 * fields, fixed input fields and fixed output fields. infoFieldMap is shared by the dynamic and
 * fixed-input steps, and they run in that order. Because of that order, a fixed input field
 * overwrites the length of a dynamic field with the same position. Parsing, validation and lookup
 * failures become the project's exception types, and callers get read-only map views.
 */
package it.zentera.infotracciati.xao;

import it.zentera.gnp.dao.xml.infotracciati.DynamicFields;
import it.zentera.gnp.dao.xml.infotracciati.DynamicFieldsItem;
import it.zentera.gnp.dao.xml.infotracciati.FixedFields;
import it.zentera.gnp.dao.xml.infotracciati.FixedFieldsSequence;
import it.zentera.gnp.dao.xml.infotracciati.FixedFieldsSequence2;
import it.zentera.gnp.dao.xml.infotracciati.FixedFieldsSequence2Item;
import it.zentera.gnp.dao.xml.infotracciati.FixedFieldsSequenceItem;
import it.zentera.gnp.dao.xml.infotracciati.FlowType;
import it.zentera.gnp.dao.xml.infotracciati.InfoFields;
import it.zentera.gnp.dao.xml.infotracciati.InfoFieldsIn;
import it.zentera.gnp.dao.xml.infotracciati.InfoFieldsOut;
import it.zentera.gnp.dao.xml.infotracciati.ListFields;
import it.zentera.gnp.dao.xml.infotracciati.SystemFlows;
import it.zentera.gnp.dao.xml.infotracciati.SystemFlowsItem;
import it.zentera.infotracciati.exception.BadFlowException;
import it.zentera.infotracciati.exception.GenericException;
import it.zentera.infotracciati.exception.NotValidXMLException;
import it.zentera.infotracciati.utility.XmlUtility;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * Class for the mapping of XML into Object
 */
public class InfoTracciatiXAO {


	private int fieldsNum;
	private String separator;
	private int recordLength;
	private String decorator;
	private Map dynamicFieldsMap;
	private Map fixedFieldsMapIn;
	private Map fixedFieldsMapOut;
	
	private Map infoFieldMap;

	public InfoTracciatiXAO(String flowName, String fileName) throws NotValidXMLException, BadFlowException, GenericException {
		try {
			// The maps must exist before the mapping methods run, because they fill them in place.
			dynamicFieldsMap = new HashMap();
			fixedFieldsMapIn = new HashMap();
			fixedFieldsMapOut = new HashMap();
			infoFieldMap = new HashMap();

			// Mapping of the xml.
			SystemFlows systemFlows = (SystemFlows) XmlUtility.getCastorXmlObjectFromFileName(SystemFlows.class, fileName, false);
			
			//Valido l'XML
			if (!systemFlows.isValid()) {
				NotValidXMLException ex = new NotValidXMLException("Il file " + fileName + " non è valido");
				ex.printStackTrace();
				throw ex;
			}

			//Il mio tipo di flusso.
			FlowType flowType = getFlowType(systemFlows, flowName);

			// A flow name that matches no entry in the file stops construction here, before any
			// field is read.
			if (flowType == null) {
				throw new BadFlowException("Il tipo di flusso non presente nel file di configurazione: " + fileName);
			}
			
			fieldsNum = flowType.getFieldsNum();
			separator = flowType.getSeparator();
			recordLength = flowType.getRecordLength();
			decorator = flowType.getDecorator();

			//creo l'oggetto ListFields contenente i campi fissi e dinamici.
			ListFields listFields = flowType.getListFields();

			//Otteniamo la lista dei campi dinamici
			mappingDynamicFields(listFields.getDynamicFields());

			//Otteniamo la lista dei campi fissi IN
			mappingFixedFieldsIn(listFields.getFixedFields());
			
			//Otteniamo la lista dei campi fissi OUT
			mappingFixedFieldsOut(listFields.getFixedFields());
			
		} catch (NotValidXMLException ex) {
			// These are rethrown unchanged so that the final catch of Exception does not turn them
			// into GenericException. This also covers the duplicate-position errors thrown by the
			// mapping methods.
			throw ex;
		} catch (BadFlowException ex) {
			throw ex;
		} catch (IOException ex) {
			System.out.println("Errore in lettura del file XML relativo al tracciato verso Pitagora");
			throw new GenericException(ex);
		} catch (ValidationException ex) {
			System.out.println("Errore di validazione");
			// Castor validation and marshalling failures are reported as an invalid XML file, with
			// the cause attached.
			throw new NotValidXMLException(ex);
		} catch (MarshalException ex) {
			System.out.println("Errore marshall");
			throw new NotValidXMLException(ex);
		} catch (Exception ex) {
			// Any other failure, such as a null element reached while reading the flow, becomes a
			// GenericException without the original exception attached.
			System.out.println("Errore generico");
			throw new GenericException("Errore generico");
		}
	}

	public String getDecorator() {
		// A missing decorator is replaced by "" and stored, so later calls also return "".
		if (decorator == null)
			decorator = "";
		return decorator;
	}

	public Map getDynamicFieldsMap() {
		// The view blocks changes by callers, but it still reflects this object's map.
		return Collections.unmodifiableMap(dynamicFieldsMap);
	}

	public int getFieldsNum() {
		return fieldsNum;
	}

	public Map getFixedFieldsMapIn() {
		return Collections.unmodifiableMap(fixedFieldsMapIn);
	}

	public Map getFixedFieldsMapOut() {
		return Collections.unmodifiableMap(fixedFieldsMapOut);
	}

	/*
	 * restituisce il tipo di flusso
	 */
	private FlowType getFlowType(SystemFlows systemFlows, String flowName) {
		SystemFlowsItem[] item = systemFlows.getSystemFlowsItem();
		FlowType flow = null;

		//Prendo il tipo di flusso desiderato.
		for (int i = 0; i < item.length; i++) {
			flow = item[i].getFlowType();
			// The first flow with a matching name wins. Setting flow back to null on each mismatch
			// is what makes the method return null when nothing matches.
			if (flow.getFlow().equals(flowName)) {
				break;
			} else {
				flow = null;
			}
		}
		return flow;
	}

	public Map getInfoFieldsMap() {
		return Collections.unmodifiableMap(infoFieldMap);
	}

	public int getRecordLegth() {
		return recordLength;
	}

	public String getSeparator() {
		return separator;
	}

	/*
	 * Crea una mappa associando a pos. del campo il campo stesso
	 */
	private void mappingDynamicFields(DynamicFields dynamicFields) throws NotValidXMLException {
		DynamicFieldsItem[] dynaFields = dynamicFields.getDynamicFieldsItem();
		InfoFields info = null;

		// A flow without dynamic items leaves the maps unchanged.
		if (dynaFields != null) {			
			for (int i = 0; i < dynaFields.length; i++) {
				info = dynaFields[i].getInfoFields();
				Integer key = new Integer(info.getPosition());
				
				//Controllo che non vi siano due tag info field con la stessa posizione
				if (dynamicFieldsMap.containsKey(key)) {
					// Duplicates are checked only among dynamic fields; positions can still clash
					// with fixed fields.
					throw new NotValidXMLException("Esistono posizioni uguali indicate all'interno dei campi dinamici");
				}
				
				dynamicFieldsMap.put(key, info);
				// The declared field length is stored as a Long, in the same map that fixed input
				// fields fill.
				infoFieldMap.put(key, new Long(info.getFieldLength()));
			}
		}
	}

	/*
	 * Crea una mappa associando a pos. del campo il campo stesso
	 */
	private void mappingFixedFieldsIn(FixedFields fixedFields) throws NotValidXMLException {
		FixedFieldsSequence sequence = null;
		FixedFieldsSequenceItem[] sequenceItem = null;
		InfoFieldsIn fin = null;

		Iterator iterSequence = fixedFields.iterateFixedFieldsSequence();
		while (iterSequence.hasNext()) {
			sequence = (FixedFieldsSequence) iterSequence.next();			
			// Null sequences are skipped.
			if (sequence != null) {
				sequenceItem = sequence.getFixedFieldsSequenceItem();
				for (int i = 0; i < sequenceItem.length; i++) {
					fin = sequenceItem[i].getInfoFieldsIn();
					Integer key = new Integer(fin.getPosition());
					
					//Controllo che non vi siano due tag info field con la stessa posizione
					if (fixedFieldsMapIn.containsKey(key)) {
						throw new NotValidXMLException("Esistono posizioni uguali indicate all'interno dei campi fissi in ingresso");
					}					
					fixedFieldsMapIn.put(key, fin);
					// A fixed input field's length is the length of its value text, so a value of
					// "ABC" records 3. Because put replaces, this overwrites any dynamic field at
					// the same position.
					infoFieldMap.put(key, new Long(fin.getValue().length()));
				}
			}
		}		
	}	
	
	/*
	 * Crea una mappa associando a pos. del campo il campo stesso
	 */
	private void mappingFixedFieldsOut(FixedFields fixedFields) throws NotValidXMLException {
		FixedFieldsSequence2 sequence = null;
		FixedFieldsSequence2Item[] sequenceItem = null;
		InfoFieldsOut fout = null;

		Iterator iterSequence = fixedFields.iterateFixedFieldsSequence2();
		while (iterSequence.hasNext()) {
			sequence = (FixedFieldsSequence2) iterSequence.next();			
			if (sequence != null) {
				sequenceItem = sequence.getFixedFieldsSequence2Item();
				for (int i = 0; i < sequenceItem.length; i++) {
					fout = sequenceItem[i].getInfoFieldsOut();
					Integer key = new Integer(fout.getPosition());

					//Controllo che non vi siano due tag info field con la stessa posizione
					if (fixedFieldsMapOut.containsKey(key)) {
						throw new NotValidXMLException("Esistono posizioni uguali indicate all'interno dei campi fissi in uscita");
					}
					
					// Fixed output fields are indexed only in their own map and record no length
					// in infoFieldMap.
					fixedFieldsMapOut.put(key, fout);
				}
			}
		}
	}	
}
