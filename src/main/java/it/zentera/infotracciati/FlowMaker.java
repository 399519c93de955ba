/*
 * Converts records between a delimited or fixed-width text layout and a map of property values,
 * using the layout that InfoTracciatiXAO loads for the given flow. generateFormattedFlowIn splits
 * an incoming record, checks each piece against the rule for its position and collects the values
 * by property name. generateFormattedRecord walks positions 1..n, formats caller-supplied values,
 * pads them and wraps each in decorator and separator. Both directions share the dynamic-field map
 * (pattern-checked values), while each has its own fixed-field map (constants). The constructor
 * rejects any position that sits in the dynamic map and in either fixed map.
 */
package it.zentera.infotracciati;

import it.zentera.gnp.dao.xml.infotracciati.InfoFields;
import it.zentera.gnp.dao.xml.infotracciati.InfoFieldsIn;
import it.zentera.gnp.dao.xml.infotracciati.InfoFieldsOut;
import it.zentera.gnp.dao.xml.infotracciati.InfoFill;
import it.zentera.infotracciati.exception.BadFieldFormatException;
import it.zentera.infotracciati.exception.BadFlowException;
import it.zentera.infotracciati.exception.BadPositionException;
import it.zentera.infotracciati.exception.BadRecordFormatException;
import it.zentera.infotracciati.exception.GenericException;
import it.zentera.infotracciati.exception.IllegalOperationException;
import it.zentera.infotracciati.exception.NotValidXMLException;
import it.zentera.infotracciati.formatter.Formatter;
import it.zentera.infotracciati.object.InfoTracciatiFlowIn;
import it.zentera.infotracciati.xao.InfoTracciatiXAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class FlowMaker {

	/**
	 * Pairs the value a check produced with whether it passed: a Date or Long when a date or
	 * number field parses, otherwise the original string; the no-argument form starts as null and
	 * false.
	 */
	class FormattedProperty {

		Object formattedProperty;
		boolean isPropertyValid;

		FormattedProperty(Object formattedProperty, boolean isPropertyValid) {
			this.formattedProperty = formattedProperty;
			this.isPropertyValid = isPropertyValid;
		}

		FormattedProperty() {
		}

	}

	/**
	 * Fill position codes, compared case-insensitively with InfoFill.getFillPosition; a code
	 * matching neither means addFill adds nothing and removeFill returns null.
	 */
	private static String FILL_DX = "DX";
	private static String FILL_SX = "SX";

	/**
	 * Codes returned by InfoFields.getPatternType; any other code marks an input field invalid and
	 * makes formatProperty throw.
	 */
	private static final int PATTERN_TYPE_CONSTANT = 1;
	private static final int PATTERN_TYPE_DATE = 2;
	private static final int PATTERN_TYPE_NUMBER = 3;
	private static final int PATTERN_TYPE_REGEX = 4;

	private InfoTracciatiXAO xao;
	private Map fixedFieldsMapIn;
	private Map fixedFieldsMapOut;
	private Map dynamicFieldsMap;
	/**
	 * Set only by generateFormattedRecord, so it stays 0 and getRecordFieldNum throws until a
	 * record has been generated.
	 */
	private int recordFieldNum;

	public FlowMaker(String fileName, String flusso)
			throws GenericException, NotValidXMLException, BadFlowException {

		this.xao = new InfoTracciatiXAO(flusso, fileName);
		dynamicFieldsMap = xao.getDynamicFieldsMap();
		fixedFieldsMapIn = xao.getFixedFieldsMapIn();
		fixedFieldsMapOut = xao.getFixedFieldsMapOut();
		// Both checks run only after all three maps are loaded, so a badly overlapping layout
		// fails at construction rather than mid-record.
		validatePositionFlowIn();
		validatePositionFlowOut();

	}

	/**
	 * Pads a short field to fieldLength by appending fillValue once per missing character, e.g.
	 * "42" with length 5, fill "0" and SX gives "00042"; a field already at or over the length
	 * comes back unchanged.
	 */
	private String addFill(String field, InfoFields infoFields) {

		InfoFill infoFill = infoFields.getInfoFill();
		String fillPosition = infoFill.getFillPosition();
		String fillValue = infoFill.getFillValue();
		String result = field;
		StringBuffer fill = new StringBuffer();
		if (field.length() < infoFields.getFieldLength()) {
			int fillToAdd = infoFields.getFieldLength() - field.length();
			for (int i = 0; i < fillToAdd; i++) {
				fill.append(fillValue);
			}

			if (fillPosition.equalsIgnoreCase(FILL_DX)) {
				result = result + fill.toString();
				return result;
			}
			if (fillPosition.equalsIgnoreCase(FILL_SX)) {
				result = fill.toString() + result;
				return result;
			}

		}
		return result;
	}

	/**
	 * Fails the field on length first: without fill when Formatter.checkFieldLength rejects it or
	 * it exceeds a non-zero maxFieldLength, with fill when it is shorter than fieldLength; only
	 * then is the pattern consulted.
	 */
	private FormattedProperty checkField(String recordField, InfoFields info)
			throws GenericException {

		FormattedProperty formattedProperty = new FormattedProperty();
		if ((!Formatter.checkFieldLength(recordField, info.getFieldLength())
				&& !info.getFill())
				|| (info.getFill() && recordField
						.length() < info.getFieldLength())
				|| (!info.getFill() && info.getMaxFieldLength() != 0 && recordField
						.length() > info.getMaxFieldLength())) {
			formattedProperty = new FormattedProperty(recordField, false);
		} else {
			// An optional blank field is accepted as the raw string, skipping fill removal and
			// pattern checks.
			if (!info.isMandatory() && Formatter.isNull(recordField)) {
				formattedProperty = new FormattedProperty(recordField, true);
			} else {
				if (info.getFill()) {
					// Fill is stripped first so the pattern only sees the content part of the
					// field.
					recordField = removeFill(recordField, info);
				}
				formattedProperty = checkPattern(recordField, info
						.getPattern(), info.getPatternType());
			}

		}

		return formattedProperty;
	}

	private FormattedProperty checkFixedFieldIn(String propertyValue,
			String propertyName) {

		if (Formatter.checkConstantString(propertyValue, propertyName)) {
			return new FormattedProperty(propertyValue, true);
		}

		return new FormattedProperty(propertyValue, false);
	}

	/**
	 * An empty pattern accepts the field outright, except for numbers, whose check needs no
	 * pattern; date and number types return converted values, the others keep the string.
	 */
	private FormattedProperty checkPattern(String recordField, String pattern,
			int patternType) throws GenericException {

		FormattedProperty formattedProperty = null;

		if (Formatter.isNull(pattern)
				&& patternType != PATTERN_TYPE_NUMBER) {
			formattedProperty = new FormattedProperty(recordField, true);
			return formattedProperty;
		}

		switch (patternType) {
			case PATTERN_TYPE_CONSTANT :
				if (Formatter.checkConstantString(recordField, pattern)) {
					formattedProperty = new FormattedProperty(recordField,
							true);
				} else {
					formattedProperty = new FormattedProperty(recordField,
							false);
				}
				break;
			case PATTERN_TYPE_DATE :
				if (Formatter.checkDataisOk(recordField, pattern)) {
					try {
						formattedProperty = new FormattedProperty(Formatter
								.toDate(recordField, pattern), true);
					}
					catch (Exception ex) {
						ex.printStackTrace();
						// A date that passed checkDataisOk but fails conversion aborts the whole
						// record with GenericException instead of marking the field invalid.
						throw new GenericException(ex);
					}
				} else {
					formattedProperty = new FormattedProperty(recordField,
							false);
				}
				break;
			case PATTERN_TYPE_NUMBER :
				if (Formatter.verifica_Num(recordField)) {
					formattedProperty = new FormattedProperty(new Long(
							recordField), true);
				} else {
					formattedProperty = new FormattedProperty(recordField,
							false);
				}
				break;
			case PATTERN_TYPE_REGEX :
				if (Formatter.verificaPattern(recordField, pattern)) {
					formattedProperty = new FormattedProperty(recordField,
							true);
				} else {
					formattedProperty = new FormattedProperty(recordField,
							false);
				}
				break;

			default :
				formattedProperty = new FormattedProperty(recordField, false);
		}

		return formattedProperty;

	}

	/**
	 * Only formats when a pattern is set (or the type is number) and the field is mandatory or
	 * non-blank; otherwise value.toString() is used as is, and any check failure throws
	 * BadFieldFormatException naming the property.
	 */
	private String formatProperty(Object value, InfoFields infoFields)
			throws BadFieldFormatException {

		String formatProperty = null;
		int patternType = infoFields.getPatternType();
		if ((!Formatter.isNull(infoFields.getPattern())
				|| patternType == PATTERN_TYPE_NUMBER)
				&& (infoFields.getMandatory() || !Formatter
						.isNull(value.toString()))) {

			switch (patternType) {
				case PATTERN_TYPE_CONSTANT :
					if (Formatter.checkConstantString((String) value,
							infoFields.getPattern())) {
						formatProperty = (String) value;
					} else {
						throw new BadFieldFormatException(
								"Formato del campo errato : "
										+ infoFields.getValue());
					}
					break;
				case PATTERN_TYPE_DATE :
					String date = null;
					// The value is cast to Date after Formatter.verificaData accepts it, rendered
					// with the pattern and then re-checked against that same pattern.
					if (Formatter.verificaData(value)) {
						date = Formatter.dateToString((Date) value,
								infoFields.getPattern());
						if (Formatter.checkDataisOk(date,
								infoFields.getPattern())) {
							formatProperty = date;
						} else
							throw new BadFieldFormatException(
									"Formato del campo errato : "
											+ infoFields.getValue());
					} else {
						throw new BadFieldFormatException(
								"Il tipo del campo è errato : "
										+ infoFields.getValue());
					}
					break;
				case PATTERN_TYPE_NUMBER :
					if (Formatter.verifica_Num(value.toString())) {
						formatProperty = value.toString();
					} else {
						throw new BadFieldFormatException(
								"Formato del campo errato : "
										+ infoFields.getValue());
					}
					break;
				case PATTERN_TYPE_REGEX :
					if (Formatter.verificaPattern(value.toString(), infoFields
							.getPattern())) {
						formatProperty = value.toString();
					} else {
						throw new BadFieldFormatException(
								"Formato del campo errato : "
										+ infoFields.getValue());
					}
					break;

				default :
					throw new BadFieldFormatException(
							"Tipo pattern non supportato : " + patternType
									+ " per la proprietà "
									+ infoFields.getValue());
			}

		} else {
			formatProperty = value.toString();
		}

		return formatProperty;

	}

	/**
	 * Record position i maps to recordFields[i - 1]; with validate false raw strings are stored
	 * and no field can fail, and a position found in neither map throws.
	 */
	public InfoTracciatiFlowIn generateFormattedFlowIn(String record,
			boolean validate)
			throws BadRecordFormatException, GenericException,
			NotValidXMLException {

		Map fieldMap = new HashMap();
		boolean isValid = true;
		Object property = null;
		InfoFields infoFields = null;
		InfoFieldsIn infoFieldsIn = null;
		InfoTracciatiFlowIn infoRecordField = new InfoTracciatiFlowIn();
		FormattedProperty formattedProperty;

		int recordLength = xao.getRecordLegth();
		int recordsFieldNum = xao.getFieldsNum();
		// A recordLength of 0 turns off the length check. In the same way, a fieldsNum of 0 turns
		// off the field-count check below.
		if (recordLength != 0 && record.length() != recordLength) {
			throw new BadRecordFormatException("Lunghezza record errato : "
					+ record.length());
		}

		String[] recordFields = splitRecord(record, xao.getSeparator(), xao
				.getDecorator());
		if (recordsFieldNum != 0 && recordFields.length != recordsFieldNum) {
			throw new BadRecordFormatException("Numero campi record errato : "
					+ recordFields.length);
		}

		formattedProperty = new FormattedProperty();
		for (int i = 1; i <= recordFields.length; i++) {

			// A fresh result object per position means that after a break the returned object is
			// the one built in the failing iteration, holding the map filled up to and including
			// the bad field.
			infoRecordField = new InfoTracciatiFlowIn();

			Integer currPos = new Integer(i);

			if (dynamicFieldsMap.containsKey(currPos)) {
				infoFields = (InfoFields) dynamicFieldsMap.get(currPos);

				if (validate) {

					formattedProperty = checkField(recordFields[i - 1],
							infoFields);
					if (!formattedProperty.isPropertyValid)
						isValid = false;

					property = formattedProperty.formattedProperty;

				} else {
					property = recordFields[i - 1];
				}

				// Dynamic fields are keyed by getValue and fixed fields by getPropertyName, so a
				// repeated name keeps the later position's value.
				fieldMap.put(infoFields.getValue(), property);

				if (!isValid) {
					infoRecordField.setValid(false);
					infoRecordField.setFieldsMap(fieldMap);
					infoRecordField
							.setKoPropertyName(infoFields.getValue());
					break;
				}

			}

			else if (fixedFieldsMapIn.containsKey(currPos)) {

				infoFieldsIn = (InfoFieldsIn) fixedFieldsMapIn.get(currPos);

				if (validate) {
					// A fixed input field passes only if it matches the configured constant value
					// for its position.
					formattedProperty = checkFixedFieldIn(recordFields[i - 1],
							infoFieldsIn.getValue());
					if (!formattedProperty.isPropertyValid)
						isValid = false;

					property = formattedProperty.formattedProperty;

				} else {
					property = recordFields[i - 1];
				}
				fieldMap.put(infoFieldsIn.getPropertyName(), property);
				if (!isValid) {
					infoRecordField.setValid(false);
					infoRecordField.setFieldsMap(fieldMap);
					infoRecordField.setKoPropertyName(infoFieldsIn
							.getPropertyName());
					break;
				}
			} else {
				throw new BadRecordFormatException(
						"Le posizioni indicate nel file xml sono errate");
			}

		}

		infoRecordField.setValid(isValid);
		infoRecordField.setFieldsMap(fieldMap);

		return infoRecordField;
	}

	/**
	 * Every output field, the last included, gets a trailing separator; e.g. decorator "'" and
	 * separator ";" turn value 42 into "'42';". A null map value becomes "" before formatting, but
	 * the key itself must be present.
	 */
	public String generateFormattedRecord(Map fieldsMapArgument,
			boolean validate) throws BadFieldFormatException,
			BadPositionException {
		int fieldNum = xao.getFieldsNum();
		// A fieldsNum of 0 writes every output position of the layout.
		if (fieldNum == 0)
			fieldNum = dynamicFieldsMap.size() + fixedFieldsMapOut.size();
		// Stored before the argument check, so getRecordFieldNum reports the count even when this
		// call then throws.
		recordFieldNum = fieldNum;
		Integer currPos = null;
		InfoFields infoFields = null;
		InfoFieldsOut infoFieldsOut = null;
		StringBuffer recordResult = new StringBuffer();
		String formattedProperty = null;
		Object value = null;
		String separator = xao.getSeparator();
		String decorator = xao.getDecorator();

		if (fieldsMapArgument == null || fieldsMapArgument.size() == 0) {
			throw new IllegalArgumentException(
					"La mappa argomento non è valorizzata ");
		}

		for (int i = 1; i <= fieldNum; i++) {
			currPos = new Integer(i);

			if (dynamicFieldsMap.containsKey(currPos)) {
				infoFields = (InfoFields) dynamicFieldsMap.get(currPos);
				if (!fieldsMapArgument.containsKey(infoFields.getValue())) {
					throw new IllegalArgumentException("La proprietà "
							+ infoFields.getValue()
							+ "non è presente nella mappa argomento del metodo");
				}

				value = fieldsMapArgument.get(infoFields.getValue());
				if (value == null) {
					value = "";
				}
				if (validate)
					formattedProperty = formatProperty(value, infoFields);
				else
					formattedProperty = value.toString();

				// Padding comes after formatting, so the fill length is measured on the formatted
				// text, such as a rendered date.
				if (infoFields.getFill()) {
					formattedProperty = addFill(formattedProperty, infoFields);
				}
				formattedProperty = decorator + formattedProperty + decorator
						+ separator;
				recordResult.append(formattedProperty);
			}

			else if (fixedFieldsMapOut.containsKey(currPos)) {
				infoFieldsOut = (InfoFieldsOut) fixedFieldsMapOut.get(currPos);
				value = infoFieldsOut.getValue();
				// A missing constant is written as an empty string between the decorators, keeping
				// the field count intact.
				if (value == null || value.toString().length() == 0) {
					value = new String();
				}
				value = decorator + value + decorator + separator;
				recordResult.append(value);
			}

			else {
				throw new BadPositionException(
						"Errore di configurazione per il campo in posizione:" + i);
			}

		}

		return recordResult.toString();

	}

	/**
	 * Each separator character is treated separately, in the regex class and in StringTokenizer; a
	 * space is inserted before every separator so an empty field still yields a token, and the
	 * last character of each token is then dropped. Example: "a;;b;" becomes "a ; ;b ;", giving
	 * tokens "a ", " ", "b " and fields "a", "", "b".
	 */
	private String[] getField(String record, String separator) {
		String[] result = null;

		record = record.replaceAll("[" + separator + "]", " " + separator);
		List token = new ArrayList();

		StringTokenizer tokenizer = new StringTokenizer(record, separator);

		while (tokenizer.hasMoreTokens()) {

			String tok = tokenizer.nextToken();
			token.add(tok.subSequence(0, tok.length() - 1));
		}

		result = new String[token.size()];
		result = (String[]) token.toArray(result);

		return result;
	}

	/**
	 * Only meaningful after generateFormattedRecord, the sole place that sets the count.
	 */
	public int getRecordFieldNum() throws IllegalOperationException {

		if (this.recordFieldNum > 0)
			return this.recordFieldNum;
		else
			throw new IllegalOperationException(
					"Operazione non consentita per la formattazione"
							+ "del flusso in ingresso");

	}

	/**
	 * Trims the field to exactly fieldLength characters, dropping the extras from the right for DX
	 * or from the left for SX; e.g. "00042" with fieldLength 3 and SX gives "042".
	 */
	private String removeFill(String field, InfoFields infoFields) {
		InfoFill infoFill = infoFields.getInfoFill();
		String fillPosition = infoFill.getFillPosition();
		String result = null;
		int fillToRemove = field.length() - infoFields.getFieldLength();

		if (fillPosition.equalsIgnoreCase(FILL_DX)) {

			result = field.substring(0, field.length() - fillToRemove);
		} else if (fillPosition.equalsIgnoreCase(FILL_SX)) {
			result = field.substring(fillToRemove, field.length());
		}

		return result;
	}

	/**
	 * Decorator characters are deleted wherever they occur in the record, not only at field edges;
	 * without a separator the record is cut into fixed-width slices using the per-position lengths
	 * from getInfoFieldsMap.
	 */
	private String[] splitRecord(String record, String separator,
			String decorator) throws NotValidXMLException {
		String[] result = null;
		if (!Formatter.isNull(decorator)) {
			record = record.replaceAll("[" + decorator + "]", "");

		}
		if (Formatter.isNull(separator)) {
			int numRecordFields = xao.getFieldsNum();

			int recordL = xao.getRecordLegth();

			result = new String[numRecordFields];

			Map infoFieldsMap = xao.getInfoFieldsMap();

			int currPos = 0;
			// Every one of the fieldsNum positions needs a configured length, so a size mismatch
			// stops the split before any slicing.
			if (infoFieldsMap.size() != numRecordFields) {
				throw new NotValidXMLException(
						"Campi mancanti nei DynamicField!");
			}
			for (int i = 1; i <= numRecordFields; i++) {

				Integer fieldPosition = new Integer(i);
				if (infoFieldsMap.containsKey(fieldPosition)) {

					int fieldL = ((Long) infoFieldsMap.get(fieldPosition))
							.intValue();

					// Example: if recordLength is 10, fields of length 4 and 7 fail on the second
					// field, because 4 + 7 > 10.
					if (currPos + fieldL > recordL) {
						throw new NotValidXMLException(
								"La somma della lunghezza dei campi supera la lunghezza complessiva del tracciato!");
					}

					if (fieldL == 0) {
						throw new NotValidXMLException(
								"Esistono uno o più lunghezze di campi non valorizzate. La Lunghezza dei campi è obbligatoria per tracciati senza separatore");
					}

					result[i - 1] = record.substring(currPos, currPos + fieldL);
					// Slices are consecutive, e.g. lengths 3 and 5 take characters 0 to 3 and then
					// 3 to 8.
					currPos = currPos + fieldL;

				}

			}

		} else {
			result = getField(record, separator);
		}

		return result;
	}

	/**
	 * Rejects a position present both as dynamic and as fixed input field, since
	 * generateFormattedFlowIn would otherwise silently take the dynamic one.
	 */
	private void validatePositionFlowIn() throws NotValidXMLException {
		Iterator iter = dynamicFieldsMap.keySet().iterator();
		Integer position = null;
		while (iter.hasNext()) {
			position = (Integer) iter.next();
			if (fixedFieldsMapIn.containsKey(position)) {
				throw new NotValidXMLException("La posizione " + position
						+ "è contenuta sia tra i campi dinamici"
						+ " che tra i campi fissi");
			}
		}

	}

	/**
	 * Same overlap rule for the output layout, where generateFormattedRecord would likewise prefer
	 * the dynamic field.
	 */
	private void validatePositionFlowOut() throws NotValidXMLException {
		Iterator iter = dynamicFieldsMap.keySet().iterator();
		Integer position = null;
		while (iter.hasNext()) {
			position = (Integer) iter.next();
			if (fixedFieldsMapOut.containsKey(position)) {
				throw new NotValidXMLException("La posizione " + position
						+ "è contenuta sia tra i campi dinamici"
						+ " che tra i campi fissi");
			}
		}

	}

}
