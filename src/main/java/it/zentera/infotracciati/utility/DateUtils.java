package it.zentera.infotracciati.utility;

import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * La classe DateUtils contiene metodi di utilita' per conversioni e verifiche su date
 * definiti nell'ambito del progetto del tracciati da usb-dbasciii.
 */
public class DateUtils {

	public static String aggiungiGiorniSolari(String inputDate, int numGiorni) throws Exception {
		
		try {
			// The input must be yyyy-MM-dd and the result uses the same format. For example, 30
			// January plus 3 days gives 2 February, and a negative numGiorni moves backwards.
			Date data = toDate(inputDate, "yyyy-MM-dd");
			
			TimeZone tz = TimeZone.getTimeZone("Europe/Rome");
			Calendar calendar = new GregorianCalendar(tz);
			
			calendar.setTime(data);
			// Adding Calendar.DATE keeps the calendar date right even across daylight-saving
			// changes in the Rome time zone.
			calendar.add(Calendar.DATE, numGiorni);
			
			return toString(calendar.getTime());
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	
	}
	
	public static Date aggiungiGiorniSolari(Date inputDate, int numGiorni) throws Exception {
		// The round trip through a yyyy-MM-dd string drops the time of day, so the result is at
		// midnight.
		return toDate(aggiungiGiorniSolari(toString(inputDate), numGiorni), "yyyy-MM-dd");
	}
	
	/**
	 * Verifica se le due date in input sono uguali.
	 * @param data1
	 * @param data2
	 * @return boolean
	 */
	public static boolean areEqual(Date data1, Date data2) {
		// Two null values, or the same instance passed twice, count as equal.
		if(data1 == data2)
			return true;
		if(data1 == null)
			return false;
		if(data2 == null)
			return false;
	
		return data1.equals(data2);
	}
	
	/**
	 * Converte la data di tipo java.util.Date in java.sql.Timestamp.
	 * @param du
	 * @return Timestamp
	 */
	public static java.sql.Timestamp date2Timestamp(java.util.Date du) {
		if (du == null) return null;
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.setTime(du);
		// The Calendar round trip keeps the same millisecond value.
		java.sql.Timestamp ds =  new java.sql.Timestamp(cal.getTime().getTime());
		return ds;
	}

	/**
	 * Converte la data da java.util.Date a java.sql.Date.
	 * @param du
	 * @return java.sql.Date
	 */
	public static java.sql.Date date2sqlDate(java.util.Date du) {
		if (du == null) return null;
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.setTime(du);
		java.sql.Date ds =  new java.sql.Date(cal.getTime().getTime());
		return ds;
	}
	
	/**
	 * Restitutisce la data con il nome del file ottenuto dalla data corrente.
	 * Ad esempio: <code>19-04-2012 15:40:50</code> viene convertito in
	 *             <code>20120419154050</code>
	 *             
	 * @return String
	 */
	public static String getCurrentNomeFileStringDate() {
		StringBuffer sbuf = new StringBuffer();
        // The date and the time part come from the same instant. The result has 14 digits:
        // yyyyMMddHHmmss.
        java.util.Date now = new java.util.Date();
        sbuf.append(toStringFileName(now)).append(getHourMinSecFileName(now));
		return sbuf.toString();
	}
	
	/**
	 * Restitutisce la data di sistema nel formato yyyy-MM-dd HH:mm:ss tra apici,
	 * seguita dal formato <code>'yyyy-MM-dd HH24:mi:ss'</code>.
	 * 
	 * @return String
	 */
	public static String getCurrentStringDate() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("'");
		java.util.Date now = new java.util.Date();
		sbuf.append(toString(now))
					.append(" ")
					.append(getHourMinSec(now));
		// The output is a quoted value followed by its quoted format mask, ready to be inserted
		// into a query text.
		sbuf.append("', 'yyyy-MM-dd HH24:mi:ss'");
		String res = sbuf.toString();
		return res;
	}
	
	/**
	 * Restitutisce la data di sistema in formato stringa estesa (compreso il nome mese)
	 * seguita da ore, minuti e secondi.
	 * 
	 * @return String
	 */
	public static String getCurrentStringDateEstesa() {
		StringBuffer sbuf = new StringBuffer();
        java.util.Date now = new java.util.Date();
        sbuf.append(toStringEstesa(now))
                    .append(" ")
                    .append(getHourMinSec(now));

		return sbuf.toString();
	}
	
	/**
	 * Resituisce la data di sistema, con l'opzione di azzerare le ore, minuti e secondi.
	 * 
	 * @param zeroHour
	 * @return Date
	 */
	public static Date getCurrentSysDate(boolean zeroHour) {
		java.util.Date d = new java.util.Date();
		// d is never null here, so only zeroHour decides the result.
		if (zeroHour && d != null) {
			return zeroHour(d);
		} else {
			return d;
		}
	}
	
	/**
	 * Estrae dal campo dal resultset e restitutisce il valore come tipo Date.
	 * @param r
	 * @param field
	 * @return Date
	 * @throws java.sql.SQLException
	 */
	public static java.util.Date getDateTime(ResultSet r, String field) throws java.sql.SQLException {
		
		// A column that is not a java.util.Date throws ClassCastException; a null column returns
		// null.
		java.util.Date data = (java.util.Date)r.getObject(field);
		return data;
	}
	
	/**
	 * Preleva la parte ora dalla data come oggetto java.util.Date, nel formato HH:mm.
	 * @param d
	 * @return String
	 */
	public static String getHour(java.util.Date d) {
		if (d == null) { return ""; }
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		// All formatters in this class use the "ECT" time zone id.
		sdf.setTimeZone(TimeZone.getTimeZone("ECT"));
		return sdf.format(d);
	}
	
	/**
	 * Preleva la parte ora dalla data come oggetto java.util.Date, nel formato HH:mm:ss.
	 * @param d
	 * @return String
	 */
	public static String getHourMinSec(java.util.Date d) {
		if (d == null) { return ""; }
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("ECT"));
		return sdf.format(d);
	}
	
	/**
	 * Preleva la parte ora dalla data come oggetto java.util.Date, nel formato HHmmss.
	 * @param d
	 * @return String
	 */
	public static String getHourMinSecFileName(java.util.Date d) {
		if (d == null) { return ""; }
		SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
		sdf.setTimeZone(TimeZone.getTimeZone("ECT"));
		return sdf.format(d);
	}
	
	/**
	 * Restituisce la data odierna con l'ora indicata (formato HH:mm:ss).
	 * 
	 * @param ora
	 * @return
	 * @throws Exception
	 */
	public static java.util.Date getTodayWithHour(String ora) throws Exception {
		try {
			java.util.Date data_odierna = new java.util.Date();
			String data = toString(data_odierna);
			StringBuffer data_odiernaBuf = new StringBuffer().append(data).append(" ")
					.append(ora);
			String data_ora = data_odiernaBuf.toString();
			// ora must be HH:mm:ss, e.g. "08:30:00"; any other shape fails in toDateHourBis.
			java.util.Date oggi_vero = toDateHourBis(data_ora);
			return oggi_vero;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}
	
	/**
	 * Preleva la parte anno dalla data come oggetto java.util.Date, nel formato yyyy.
	 * @param d
	 * @return String
	 */
	public static String getYear(java.util.Date d) {
		if (d == null) { return ""; }
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		sdf.setTimeZone(TimeZone.getTimeZone("ECT"));
		return sdf.format(d);
	}
	
	/**
	 * Converte il java.sql.Date in oggetto java.util.Date.
	 * @param sqlData
	 * @return Date
	 */
	public static java.util.Date sqlDate2date(java.sql.Date sqlData) {
		if (sqlData == null) return null;
		java.util.Date data = new java.util.Date(sqlData.getTime());
		return data;
	}
	
	/**
	 * Converte una data dd/MM/yyyy nel formato <code>yyyy-MM-dd HH:mm:ss</code>.
	 * 
	 * @param d
	 * @return String
	 * @throws Exception
	 */
	public static String standardDateFormat(String d) throws Exception {
		if (d == null) return "";
		return toStringStandard(toDate(d));
	}
	
	/**
	 * Converte una stringa nella data corrispondente al formato yyyy-MM-dd
	 * 
	 * @param d
	 * @return
	 * @throws Exception
	 */
	public static java.util.Date stringToDate(String d) throws Exception {
		// A blank string returns null instead of throwing.
		if (d == null || d.trim().length() == 0) { return null; }
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone("ECT"));
		java.util.Date data = null;
		try {
			// The strict parse is tried first. If it fails, a lenient parse is accepted only when
			// formatting the result back gives exactly the input; otherwise the strict error is
			// rethrown. An impossible day rolls into the next month, so the text differs and the
			// value is rejected.
			sdf.setLenient(false);
			data = sdf.parse(d);
		} catch (ParseException pEx) {
			sdf.setLenient(true);
			data = sdf.parse(d);
			String tempStr = sdf.format(data);
			if (!d.equals(tempStr)) {
				throw pEx;
			}
		}
		if (data == null) throw new Exception("Formato della data non valido");
		return data;
	}
	
	/**
	 * Converte il java.sql.Timestamp in oggetto java.util.Date.
	 * @param sqlTimeStamp
	 * @return Date
	 */
	public static java.util.Date timestamp2date(java.sql.Timestamp sqlTimeStamp) {
		if (sqlTimeStamp == null) return null;
		java.util.Date data = new java.util.Date(sqlTimeStamp.getTime());
		return data;
	}
	
	/**
	 * Converte una stringa in data secondo il formato passato.
	 * 
	 * @param d
	 * @param format
	 * @return Date
	 * @throws Exception
	 */
	public static java.util.Date toDate(String d, String format) throws Exception {
		// A blank string returns null, and callers such as checkDataisOk treat that as success.
		if (d == null || d.trim().length() == 0) { return null; }
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setTimeZone(TimeZone.getTimeZone("ECT"));
		java.util.Date data = null;
		try {
			// Same strict-then-lenient check as stringToDate, but with the caller's pattern.
			sdf.setLenient(false);
			data = sdf.parse(d);
		} catch (ParseException pEx) {
			sdf.setLenient(true);
			data = sdf.parse(d);
			String tempStr = sdf.format(data);
			if (!d.equals(tempStr)) {
				throw pEx;
			}
		}
		if (data == null)
			throw new Exception("Formato della data non valido");
		return data;
	}
	
	/**
	 * Converte una stringa nella data corrispondente, nel formato dd/MM/yyyy.
	 * Se la data non è valida solleva eccezione.
	 * 
	 * @param d
	 * @return Date
	 * @throws Exception
	 */
	public static java.util.Date toDate(String d) throws Exception {
		if (d == null || d.trim().length() == 0) { return null; }
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		sdf.setTimeZone(TimeZone.getTimeZone("ECT"));
		java.util.Date data = null;
		try {
			// Same strict-then-lenient check, using dd/MM/yyyy.
			sdf.setLenient(false);
			data = sdf.parse(d);
		} catch (ParseException pEx) {
			sdf.setLenient(true);
			data = sdf.parse(d);
			String tempStr = sdf.format(data);
			if (!d.equals(tempStr)) {
				throw pEx;
			}
		}
		if (data == null) throw new Exception("Formato della data non valido");
		return data;
	}
	
	/**
	 * Converte una stringa dd/MM/yyyy HH:mm:ss nel formato data. 
	 * 
	 * @param d
	 * @return Date
	 * @throws Exception
	 */
	public static java.util.Date toDateHour(String d) throws Exception {
		if (d == null || d.trim().length() == 0) { return null; }
		// Ten characters or fewer are taken as a date alone, and midnight is appended, e.g.
		// "05/03/2021" becomes "05/03/2021 00:00:00".
		if (d.trim().length() <= 10) {
			d = new StringBuffer().append(d).append(" 00:00:00").toString();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("ECT"));
		java.util.Date data = null;
		try {
			sdf.setLenient(false);
			data = sdf.parse(d);
		} catch (ParseException pEx) {
			sdf.setLenient(true);
			data = sdf.parse(d);
			String tempStr = sdf.format(data);
			if (!d.equals(tempStr)) {
				throw pEx;
			}
		}
		if (data == null) throw new Exception("Formato della data non valido");
		return data;
	}
	
	/**
	 * Converte una stringa yyyy-MM-dd HH:mm:ss nel formato data. 
	 * 
	 * @param d
	 * @return Date
	 * @throws Exception
	 */
	public static java.util.Date toDateHourBis(String d) throws Exception {
		if (d == null || d.trim().length() == 0) { return null; }
		// Same date-only rule, e.g. "2021-03-05" becomes "2021-03-05 00:00:00".
		if (d.trim().length() <= 10) {
			d = new StringBuffer().append(d).append(" 00:00:00").toString();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("ECT"));
		java.util.Date data = null;
		try {
			sdf.setLenient(false);
			data = sdf.parse(d);
		} catch (ParseException pEx) {
			sdf.setLenient(true);
			data = sdf.parse(d);
			String tempStr = sdf.format(data);
			if (!d.equals(tempStr)) {
				throw pEx;
			}
		}
		if (data == null) throw new Exception("Formato della data non valido");
		return data;
	}
	
	/**
	 * Converte una data stringa yyyy-MM-dd in formato stringa dd/MM/yyyy.
	 * 
	 * @param sData
	 * @return String
	 * @throws Exception
	 */
	public static String toItalianString(String sData) throws Exception {
		String sNewData = "";
		if (sData == null || sData.equals("")) return sNewData;
		String sAnno = "";
		String sMese = "";
		String sGior = "";
		// Uses fixed positions, e.g. "2021-03-05" gives "05/03/2021". Input shorter than 10
		// characters throws StringIndexOutOfBoundsException.
		sAnno = sData.substring(0,4);
		sMese = sData.substring(5,7);
		sGior = sData.substring(8,10);
		StringBuffer buf = new StringBuffer();
		buf.append(sGior);
		buf.append("/");
		buf.append(sMese);
		buf.append("/");
		buf.append(sAnno);
		sNewData = buf.toString();
		return sNewData;
	}
	
	/**
	 * Converte una data con ora in formato stringa dd/MM/yyyy seguita dall'ora.
	 * 
	 * @param sData
	 * @return
	 * @throws Exception
	 */
	public static String toItalianStringHour(String sData) throws Exception {
		String sNewData = "";
		if (sData == null || sData.equals(""))
			return sNewData;

		String sAnno = "";
		String sMese = "";
		String sGior = "";
		String sOra = "";
		String tmp_sGior = "";
		String tmp_sMese = "";
		String tmp_sAnno = "";
		// The position of the first '-' or '/' decides the layout; position 4 means the year comes
		// first.
		int indice = sData.indexOf('-');
		// prova con la '/'
		if (indice < 0)
			indice = sData.indexOf('/');

		// nessun separatore riconosciuto
		if (indice < 0)
			return sNewData;

		// formato del tipo 2009-05-20 10:35:32.0
		if (indice == 4) {
			sAnno = sData.substring(0, 4);
			sMese = sData.substring(5, 7);
			sGior = sData.substring(8, 10);
			// Everything after position 11 is kept as the time; a date with no time part throws
			// here.
			sOra = sData.substring(11);

			StringBuffer buf = new StringBuffer();
			buf.append(sGior);
			buf.append("/");
			buf.append(sMese);
			buf.append("/");
			buf.append(sAnno);
			buf.append(" ");
			buf.append(sOra);
			sNewData = buf.toString();
		}

		else {
			// Expects a two-digit middle field and a four-digit year, e.g. "5/13/2021 10:00" has
			// indice 1 and a middle field of "13".
			tmp_sGior = sData.substring(0, indice);
			tmp_sMese = sData.substring(indice + 1, indice + 3);
			tmp_sAnno = sData.substring(indice + 4, indice + 8);
			sOra = sData.substring(indice + 9);

			// il secondo campo non puo' essere un mese: si scambiano i primi due campi
			if (Integer.parseInt(tmp_sMese) > 12) {
				sAnno = tmp_sAnno;
				// The values are not swapped here; the swap happens only in the order they are
				// appended, e.g. "5/13/2021 10:00" gives "13/5/2021 10:00".
				sMese = tmp_sMese;
				sGior = tmp_sGior;

				StringBuffer buf = new StringBuffer();
				buf.append(sMese);
				buf.append("/");
				buf.append(sGior);
				buf.append("/");
				buf.append(sAnno);
				buf.append(" ");
				buf.append(sOra);
				sNewData = buf.toString();
			} else
				sNewData = sData;

		}

		return sNewData;
	}
	
	/**
	 * Converte una data in stringa nel formato passato.
	 * @param d
	 * @param format
	 * @return
	 */
	public static String toString(java.util.Date d, String format) {
		if (d == null) { return ""; }
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		java.util.TimeZone tz = TimeZone.getTimeZone("ECT");
		// getTimeZone never returns null; an unknown id falls back to GMT.
		if (tz != null) {
			sdf.setTimeZone(tz);
		}
		return sdf.format(d);
        
	}
	
	/**
	 * Converte una data in stringa nel formato yyyy-MM-dd
	 * @param d
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String toString(java.util.Date d) {
		if (d == null) { return ""; }
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		java.util.TimeZone tz = TimeZone.getTimeZone("ECT");
		if (tz != null)
			sdf.setTimeZone(tz);
		return sdf.format(d);

	}
	
	/**
	 * Converte una data in stringa estesa (31 lug 2008).
	 * @param d
	 * @return
	 */
	public static String toStringEstesa(java.util.Date d) {
		if (d == null) { return ""; }
		// The month name follows the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
		java.util.TimeZone tz = TimeZone.getTimeZone("ECT");
		if (tz != null)
			sdf.setTimeZone(tz);
		return sdf.format(d);
	}
	
	
	/**
	 * Converte una data in stringa nel formato yyyyMMdd (la parte numerica
	 * della data, viene usata per il nome del file).
	 * 
	 * @param d
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String toStringFileName(java.util.Date d) {
		if (d == null) { return ""; }
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		java.util.TimeZone tz = TimeZone.getTimeZone("ECT");
		if (tz != null)
			sdf.setTimeZone(tz);
		return sdf.format(d);

	}
	
	/**
	 * Converte una data in stringa nel formato dd/MM/yyyy HH:mm:ss
	 * @param d
	 * @return
	 */
	public static String toStringHour(java.util.Date d) {
		if (d == null) { return ""; }
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("ECT"));
		return sdf.format(d);
	}
	
	/**
	 * Converte una data in stringa nel formato yyyy-MM-dd HH:mm:ss.
	 * @param d
	 * @return String
	 */
	public static String toStringStandard(java.util.Date d) {
		if (d == null) { return ""; }
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("ECT"));
		return sdf.format(d);
	}
	
	/**
	 * Converte una stringa formato <code>dd/MM/yyyy</code>
	 * in un oggetto Timestamp.
	 * 
	 * @param s
	 * @return Timestamp
	 * @throws Exception
	 */
	public static java.sql.Timestamp toTimestamp(String s) throws Exception {
		// A blank input gives null, not an exception.
		return date2Timestamp(toDate(s));
	}
	
	/**
	 * Tronca la stringa restituita dal metodo {@link #toStringStandard(Date)}.
	 * 
	 * @param sData
	 * @return String
	 */
	public static String troncaOra(String sData) throws Exception {
		String sNewData = "";
		if (sData == null || sData.equals("")) return sNewData;
		// A string with no space makes indexOf return -1, and substring throws.
		sNewData = sData.substring(0, sData.indexOf(" "));
		return sNewData;
	}
	
	/**
	 * Azzera le ore, minuti e secondi della data.
	 * 
	 * @param d
	 * @return Date
	 */
	public static java.util.Date zeroHour(java.util.Date d) {
		if (d == null) { return null; }
		// Uses the default time zone, unlike the ECT formatters.
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.setTime(d);
		cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
		cal.set(java.util.Calendar.MINUTE, 0);
		cal.set(java.util.Calendar.SECOND, 0);
		cal.set(java.util.Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

}
