package it.zentera.infotracciati.formatter;

import it.zentera.infotracciati.utility.DateUtils;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Gestione dei formattamenti in lettura e scrittura dei tracciati.
 */
public class Formatter {
	
	private static String DEFAULT_DATE_PATTERN = "ddMMyyyy";
	private static String DATE_CLASS = "java.util.Date";
	private static String STRING_CLASS = "java.lang.String";

	private Formatter() {
	}
	
	/**
	 * Controlla se il campo al quale e' associato il tag ha un valore
	 * corrispondente a quello indicato nel file tracciati.xml.
	 * 
	 * @param fieldValue
	 * @param propertyName
	 * @return
	 */
	public static boolean checkConstantString(String fieldValue, String propertyName) {
		// The comparison ignores case, so "abc" matches "ABC"; a null fieldValue throws
		// NullPointerException.
		return fieldValue.equalsIgnoreCase(propertyName);
	}
	
	/**
	 * Controlla se il campo al quale e' associato il tag ha un valore di tipo data.
	 * 
	 * @param sData
	 * @param pattern
	 * @return
	 */
	public static boolean checkDataisOk(String sData, String pattern) {

		// Any failure, including an invalid pattern, counts as "not a date". A blank value returns
		// true, because toDate returns null for it instead of throwing.
		try {
			DateUtils.toDate(sData, pattern);		
			return true;
		}
		catch (Exception e) { 
			return false;
		}
	}
	
	/**
	 * Controlla se il campo ha un valore di tipo data nel formato yyyy-MM-dd.
	 * 
	 * @param sData
	 * @return
	 */
	protected boolean checkDataisOk(String sData) {

		// A blank value also passes here, since stringToDate returns null for it.
		try {
			DateUtils.stringToDate(sData);		
			return true;
		}
		catch (Exception e) { 
			return false;
		}
	}
	
	/**
	 * Controlla se i dati contenuti nel campo sono congruenti con la lunghezza
	 * ammessa.
	 * 
	 * @param fieldValue
	 * @param length
	 * @return boolean
	 */
	public static boolean checkFieldLength(String fieldValue, int length) {
		
		// A length of 0 marks a variable-length field, so any value passes; otherwise the length
		// must match exactly, and a null value throws.
		if (length == 0)
			// E' un campo di lunghezza variabile accettato
			return true;
		else if (fieldValue.length() == length)
			// E' della lunghezza giusta...
			return true;
		else
			// E' errato...
			return false;
	}
	
	/**
	 * Converte un valore dello usb-dbasciii di tipo Date in base al format
	 * @param value
	 * @param format
	 * @return
	 */
	public static String dateToString(Date value, String format) {
		
		return DateUtils.toString(value, format);

	}
	
	/**
	 * Popola un campo del tracciato del flusso di ingresso.
	 * 
	 * @param nome
	 * @param lunghezza
	 * @param carattereRiempimento
	 * @return
	 * @throws Exception
	 */
	protected String fill(String nome, int lunghezza, char carattereRiempimento) throws Exception {

		String ret = null;
		char[] cAppo = new char[lunghezza];

		ret = "";

		// A null value becomes a run of lunghezza blanks.
		if (nome == null) {

			// lo imposto a blank
			for (int i = 0; i < lunghezza; i++)
				cAppo[i] = ' ';

			ret = new String(cAppo);
			return ret;

		}

		// Shorter values are right-padded with carattereRiempimento, e.g. "AB" with length 5 and
		// '0' gives "AB000".
		if (nome.length() < lunghezza) {
			for (int i = 0; i < lunghezza; i++) {
				if (i < nome.length())
					cAppo[i] = nome.charAt(i);
				else {
					cAppo[i] = carattereRiempimento;
				}
			}
			ret = new String(cAppo);
			return ret;
		}

		if (nome.length() == lunghezza) {
			ret = nome;
		} else {
			// Longer values are cut, e.g. "ABCDEF" with length 4 gives "ABCD".
			ret = nome.substring(0, lunghezza);
		}

		return ret;
	}
	
	/**
	 * Recupera il valore della property proprietà indicà all'interno dell'oggetto
	 * che istanzia la classe descrittrice del tracciato.
	 * 
	 * @param bean
	 * @param property
	 * @return
	 * @throws java.lang.IllegalArgumentException
	 */
	public static Object getProperty(Object bean, String property)
			throws IllegalArgumentException {

		Object result = null;

		try {

			// getMethods also returns inherited public methods, and the first matching getter
			// wins.
			Method[] m = bean.getClass().getMethods();
			for (int j = 0; j < m.length; j++) {
				String methodName = m[j].getName();
				String propName = methodName.substring(3, methodName.length());
				// The match is on the name after the three-letter prefix, ignoring case, so
				// "codice" finds getCodice. If no getter matches, null is returned.
				if (propName.equalsIgnoreCase(property) && methodName.startsWith("get")) {
					result = m[j].invoke(bean);
					break;
				}
			}

		} catch (Exception e) {
			// Any reflection failure is rethrown keeping only its message, not the original
			// exception.
			throw new IllegalArgumentException(e.getMessage());
		}

		return result;
	}

	/**
	 * Restituisce il tipo del parametro di un metodo
	 * 
	 * @param method
	 * @return
	 */
	private static String getTypeParameterOfSetterMethod(Method method) {
		String result = null;
		// Expects a method with at least one parameter; it is only called on methods matched as
		// setters.
		Class[] parTypes = method.getParameterTypes();
		result = parTypes[0].getName();
		return result;
	}

	/**
	 * Verifica che il campo sia o meno nullo
	 * 
	 * @param cod
	 * @return
	 */
	public static boolean isNull(String cod) {
		// A string made only of whitespace also counts as null.
		if (cod == null || cod.trim().length() == 0)
			return true;
		else
			return false;
	}

	/**
	 * Restituisce il primo carattere non ammesso in XML ('<' o '>') trovato
	 * nella stringa, oppure "OK" se non ce ne sono.
	 *
	 * @param inStr
	 * @return
	 */
	protected static String isValidXMLData(String inStr) {

		Set charSet = new HashSet();

		charSet.add("<");
		charSet.add(">");

		// Only the first offending character is reported, e.g. "a>b<" returns ">".
		for (int i = 0; i < inStr.length(); i++) {

			String c = String.valueOf(inStr.charAt(i));

			if (charSet.contains(c)) {
				return c;
			}
		}

		return "OK";
	}

	/**
	 * Verifica che il carattere indicato sia presente all'interno della stringa di input.
	 * 
	 * @param s
	 * @param car
	 * @return
	 */
	protected boolean is_in(String s, String car) {
		boolean isin = false;
		int i = 0;
		String c;
		while (i < s.length() && !isin) {
			c = String.valueOf(s.charAt(i));
			isin = c.equals(car);
			i++;
		}
		return isin;
	}

	/**
	 * Imposta il valore di una property proprietà indicà all'interno
	 * dell'oggetto che istanzia la classe descrittrice del tracciato.
	 * 
	 * @param bean
	 * @param property
	 * @param value
	 * @param isValid
	 * @param isFlussoConErrori
	 * @return
	 * @throws java.lang.IllegalArgumentException
	 */
	public static boolean setProperty(Object bean, String property, Object value,
			boolean isValid, boolean isFlussoConErrori) throws IllegalArgumentException {

		boolean result = true;

		try {

			Method[] methods = bean.getClass().getMethods();
			for (int index = 0; index < methods.length; index++) {
				String methodName = methods[index].getName();
				String propertyName = methodName.substring(3, methodName.length());
				if (propertyName.equalsIgnoreCase(property) && methodName.startsWith("set")) {
					Object[] values = new Object[1];
					// For an invalid record in a flow with errors, the value is cleared unless the
					// setter's parameter type name equals STRING_CLASS.
					if (!isValid && isFlussoConErrori) {
						if (!getTypeParameterOfSetterMethod(methods[index]).equals(STRING_CLASS))
							value = null;
					}
					// Date setters get the value parsed with DEFAULT_DATE_PATTERN (ddMMyyyy), but
					// only when the flow has no errors. The value must be a String here, or the
					// cast failure comes back as IllegalArgumentException.
					if (getTypeParameterOfSetterMethod(methods[index]).equals(DATE_CLASS) && !isFlussoConErrori) {
						try {
							value = DateUtils.toDate((String)value, DEFAULT_DATE_PATTERN);
						} catch (Exception ex) {
							ex.printStackTrace();
							// A parse failure does not stop the call: the setter still receives
							// null, and false is returned.
							result = false;
							value = null;
						}
					} 
					values[0] = value;
					methods[index].invoke(bean, values);
					break;
				}
			}

		} catch (Exception e) {
			throw new IllegalArgumentException(e.getMessage());
		}

		return result;
	}
	
	public static Object toDate(String recordField, String pattern) throws Exception {
		return DateUtils.toDate(recordField, pattern);
	}
	
	/**
	 * Like toDate, this parses the text and returns a Date.
	 */
	public static Object toString(String recordField, String pattern) throws Exception {
		return DateUtils.toDate(recordField, pattern);
	}
	
	protected String truncString(String val, int len) {
		// A null value becomes an empty string rather than null.
		if (val == null)
			return "";
		else if (val.length() <= len)
			return val;
		else
			return val.substring(0, len);
	}
	
	public static boolean verificaData(Object value) {
		
		try {
			// Casting null succeeds, so a null value returns true.
			Date date = (Date)value;
			return true;
		} catch (Throwable th) {
			return false;
		}
		
	}
	
	/**
	 * Verifica se la stringa è conforme al pattern
	 * @param recordField
	 * @param pattern
	 * @return
	 */
	public static boolean verificaPattern(String recordField, String pattern) {
		
		// The pattern is compiled on every call. matches() requires the whole string to fit, not
		// just a part of it.
		Pattern patt = Pattern.compile(pattern); 
		Matcher match = patt.matcher(recordField); 
		return match.matches();

	}
	
	/**
	 * Verifica se la stringa è un numero
	 * @param num
	 * @return
	 */
	public static boolean verifica_Num(String num)
	 {
	    try
	    {
	    	// A leading sign is accepted. Blanks, decimals and values outside the long range
	    	// return false.
	    	Long.parseLong(num);
	        return true;
	    }
	    catch (Exception e)
	    {
	        return false;
	    }
	}

}
