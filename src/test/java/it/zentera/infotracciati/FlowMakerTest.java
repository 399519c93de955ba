/*
 * Checks FlowMaker against the tracciati.xml test layout, using its delimited DELIM flow, its
 * fixed-width FIXED flow and its ANYCOUNT flow. Each test reads a record into an
 * InfoTracciatiFlowIn, which gives a valid flag, a field map and the name of the first failing
 * field, or writes a field map back into a record. It also checks which exceptions are thrown for
 * unknown flows, bad layouts, short records and maps that do not fit the layout. The date helper
 * is shared with the other test classes.
 */
package it.zentera.infotracciati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import it.zentera.infotracciati.exception.BadFieldFormatException;
import it.zentera.infotracciati.exception.BadFlowException;
import it.zentera.infotracciati.exception.BadPositionException;
import it.zentera.infotracciati.exception.BadRecordFormatException;
import it.zentera.infotracciati.exception.GenericException;
import it.zentera.infotracciati.exception.IllegalOperationException;
import it.zentera.infotracciati.exception.NotValidXMLException;
import it.zentera.infotracciati.object.InfoTracciatiFlowIn;
import it.zentera.infotracciati.xao.InfoTracciatiXAO;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;

public class FlowMakerTest {

	/**
	 * Filesystem path of the layout on the test classpath, which XmlUtilityTest also reads.
	 */
	public static final String LAYOUT = FlowMakerTest.class.getResource("/tracciati.xml").getPath();

	/**
	 * A new DELIM FlowMaker is built before each test, so no written-record state carries over
	 * between tests.
	 */
	private FlowMaker delim;

	/** A date at midnight in the ECT time zone, the zone the library parses dates in. */
	public static Date date(int year, int month, int day) {
		Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("ECT"));
		// Clearing first sets the hour, minute, second and millisecond to zero. Without it the
		// current time of day would stay in the date and equality checks would fail.
		calendar.clear();
		// Calendar months start at zero, so date(1980, 3, 5) sets month 2, which is March.
		calendar.set(year, month - 1, day);
		return calendar.getTime();
	}

	@Before
	public void setUp() throws Exception {
		delim = new FlowMaker(LAYOUT, "DELIM");
	}

	/**
	 * The record doubles as the assertion message, so a failure shows which input was wrongly
	 * accepted.
	 */
	private String koProperty(String record) throws Exception {
		InfoTracciatiFlowIn flowIn = delim.generateFormattedFlowIn(record, true);
		assertFalse(record, flowIn.isValid());
		return flowIn.getKoPropertyName();
	}

	private Map<String, Object> validMap() {
		Map<String, Object> map = new HashMap<>();
		map.put("codice", 42L);
		map.put("nome", "AB");
		map.put("data", date(1980, 3, 5));
		map.put("stato", null);
		return map;
	}

	@Test
	public void loadsAFlowByName() throws Exception {
		InfoTracciatiXAO xao = new InfoTracciatiXAO("FIXED", LAYOUT);
		assertEquals(3, xao.getFieldsNum());
		// 2 + 6 + 4 = 12, the sum of the three lengths checked below.
		assertEquals(12, xao.getRecordLegth());
		assertEquals(Set.of(2, 3), xao.getDynamicFieldsMap().keySet());
		assertEquals(Set.of(1), xao.getFixedFieldsMapIn().keySet());
		// Lengths by position: the fixed value's own length, then each fieldLength.
		assertEquals(Map.of(1, 2L, 2, 6L, 3, 4L), xao.getInfoFieldsMap());
	}

	@Test
	public void refusesAnUnknownFlowOrABadLayout() {
		assertThrows(BadFlowException.class, () -> new FlowMaker(LAYOUT, "NONE"));
		// Flows DUP and BOTH are present in the layout, but building them must fail as invalid XML
		// rather than as an unknown flow.
		assertThrows(NotValidXMLException.class, () -> new FlowMaker(LAYOUT, "DUP"));
		assertThrows(NotValidXMLException.class, () -> new FlowMaker(LAYOUT, "BOTH"));
		String invalid = getClass().getResource("/invalid.xml").getPath();
		assertThrows(NotValidXMLException.class, () -> new FlowMaker(invalid, "NOFIELDSNUM"));
		assertThrows(GenericException.class, () -> new FlowMaker("missing.xml", "DELIM"));
	}

	@Test
	public void readsADelimitedRecord() throws Exception {
		// The surrounding quotes and the trailing ** padding are stripped. "00042" becomes the
		// Long 42 and "05031980" is read day-month-year as 5 March 1980.
		InfoTracciatiFlowIn flowIn = delim.generateFormattedFlowIn(
				"\"H\";\"00042\";\"ABCD**\";\"05031980\";\"OK\";", true);
		assertTrue(flowIn.isValid());
		assertEquals(Map.of("tipo", "H", "codice", 42L, "nome", "ABCD", "data", date(1980, 3, 5),
				"stato", "OK"), flowIn.getFieldsMap());
	}

	@Test
	public void theFirstInvalidFieldEndsTheRecord() throws Exception {
		InfoTracciatiFlowIn flowIn = delim.generateFormattedFlowIn("H;00042;AB1D;05031980;OK;", true);
		assertEquals("nome", flowIn.getKoPropertyName());
		// The map stops at the failing field: nome holds its raw text and data and stato are never
		// read.
		assertEquals(Map.of("tipo", "H", "codice", 42L, "nome", "AB1D"), flowIn.getFieldsMap());

		// Each record breaks one field: X as tipo, a three-digit codice, a non-numeric codice, 30
		// February, and an unaccepted stato value.
		assertEquals("tipo", koProperty("X;00042;ABCD;;;"));
		assertEquals("codice", koProperty("H;042;ABCD;;;"));
		assertEquals("codice", koProperty("H;0004x;ABCD;;;"));
		assertEquals("data", koProperty("H;00042;ABCD;30022021;;"));
		assertEquals("stato", koProperty("H;00042;ABCD;;NO;"));
	}

	@Test
	public void acceptsEmptyOptionalFieldsAndKeepsRawTextWithoutValidation() throws Exception {
		InfoTracciatiFlowIn flowIn = delim.generateFormattedFlowIn("H;00042;ABCD;;;", true);
		assertTrue(flowIn.isValid());
		// An empty optional field is kept as an empty string, not null.
		assertEquals("", flowIn.getFieldsMap().get("data"));

		// With the flag false no field is checked or converted, so every value stays the raw text.
		flowIn = delim.generateFormattedFlowIn("X;0004x;ab;y;z;", false);
		assertTrue(flowIn.isValid());
		assertEquals(Map.of("tipo", "X", "codice", "0004x", "nome", "ab", "data", "y", "stato", "z"),
				flowIn.getFieldsMap());

		// Too few fields is an exception even with validation on, not an invalid result.
		assertThrows(BadRecordFormatException.class,
				() -> delim.generateFormattedFlowIn("H;00042;ABCD;", true));
	}

	@Test
	public void aFieldsNumOfZeroReadsAndWritesEveryField() throws Exception {
		FlowMaker anyCount = new FlowMaker(LAYOUT, "ANYCOUNT");
		// The record is read and written back unquoted and unchanged.
		InfoTracciatiFlowIn flowIn = anyCount.generateFormattedFlowIn("x;y;", true);
		assertTrue(flowIn.isValid());
		assertEquals(Map.of("a", "x", "b", "y"), flowIn.getFieldsMap());
		assertEquals("x;y;", anyCount.generateFormattedRecord(flowIn.getFieldsMap(), true));
	}

	@Test
	public void readsAFixedWidthRecord() throws Exception {
		FlowMaker fixed = new FlowMaker(LAYOUT, "FIXED");
		// The 12 characters split 2/6/4, and importo "001500" becomes 1500L.
		assertEquals(Map.of("tipo", "MV", "importo", 1500L, "causale", "ABCD"),
				fixed.generateFormattedFlowIn("MV001500ABCD", true).getFieldsMap());
		// Ten characters instead of twelve.
		assertThrows(BadRecordFormatException.class,
				() -> fixed.generateFormattedFlowIn("MV1500ABCD", true));
	}

	@Test
	public void writesARecordFromAMap() throws Exception {
		// The field count is unavailable until a record has been written.
		assertThrows(IllegalOperationException.class, delim::getRecordFieldNum);
		// "AB" is padded to the four-character width with *, and the null stato is written as "".
		assertEquals("\"H\";\"00042\";\"AB**\";\"05031980\";\"\";",
				delim.generateFormattedRecord(validMap(), true));
		assertEquals(5, delim.getRecordFieldNum());
	}

	@Test
	public void refusesAMapThatDoesNotFitTheLayout() throws Exception {
		Map<String, Object> map = validMap();
		// Lowercase text breaks the nome format while validation is on.
		map.put("nome", "ab");
		assertThrows(BadFieldFormatException.class, () -> delim.generateFormattedRecord(map, true));
		map.remove("stato");
		// A missing key fails even with validation off.
		assertThrows(IllegalArgumentException.class, () -> delim.generateFormattedRecord(map, false));
		FlowMaker fixed = new FlowMaker(LAYOUT, "FIXED");
		// The map has no value for the first position, tipo.
		assertThrows(BadPositionException.class,
				() -> fixed.generateFormattedRecord(Map.of("importo", 1L, "causale", "ABCD"), true));
	}
}
