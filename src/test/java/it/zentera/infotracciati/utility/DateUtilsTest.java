/*
 * Checks DateUtils: strict parsing into dates, adding calendar days to ISO date strings, rewriting
 * several date formats as Italian day-first text, and truncating a date to midnight.
 */
package it.zentera.infotracciati.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import it.zentera.infotracciati.FlowMakerTest;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilsTest {

	@Test
	public void theStrictParseRejectsAnImpossibleDate() throws Exception {
		// The result is midnight in the ECT zone, the same value that FlowMakerTest.date builds.
		assertEquals(FlowMakerTest.date(2021, 2, 28), DateUtils.toDate("28022021", "ddMMyyyy"));
		// A lenient parse would roll 30 February over into March, but a strict one throws.
		assertThrows(ParseException.class, () -> DateUtils.toDate("30022021", "ddMMyyyy"));
		assertThrows(ParseException.class, () -> DateUtils.stringToDate("2021-13-01"));
	}

	@Test
	public void addsSolarDays() throws Exception {
		// Jan 30 + 3 rolls into February. Going back one day from 1 March 2021 gives the 28th
		// because 2021 is not a leap year.
		assertEquals("2021-02-02", DateUtils.aggiungiGiorniSolari("2021-01-30", 3));
		assertEquals("2021-02-28", DateUtils.aggiungiGiorniSolari("2021-03-01", -1));
	}

	@Test
	public void writesItalianDates() throws Exception {
		assertEquals("05/03/2021", DateUtils.toItalianString("2021-03-05"));
		// Three inputs: an ISO timestamp keeps its time and fraction, a month-first date is
		// swapped without zero padding, and an already day-first value comes back unchanged.
		assertEquals("20/05/2009 10:35:32.0", DateUtils.toItalianStringHour("2009-05-20 10:35:32.0"));
		assertEquals("13/5/2021 10:00", DateUtils.toItalianStringHour("5/13/2021 10:00"));
		assertEquals("20/05/2009 10:35", DateUtils.toItalianStringHour("20/05/2009 10:35"));
	}

	@Test
	public void zeroHourGivesMidnight() {
		// Month 2 is March. The expected date is built in the default zone, with hour, minute,
		// second and millisecond all zero.
		Calendar calendar = new GregorianCalendar(2021, 2, 5, 10, 20, 30);
		calendar.set(Calendar.MILLISECOND, 123);
		assertEquals(new GregorianCalendar(2021, 2, 5).getTime(), DateUtils.zeroHour(calendar.getTime()));
	}
}
