/*
 * Checks Formatter's static helpers: setting and reading properties on a plain bean from record
 * text, and the pattern, integer and exact-length checks that field validation uses. Bean exposes
 * one String property and one Date property, so the tests can compare how text and dates are
 * converted.
 */
package it.zentera.infotracciati.formatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.zentera.infotracciati.FlowMakerTest;

import java.util.Date;

import org.junit.Test;

public class FormatterTest {

	public static class Bean {
		private String nome;
		private Date data;

		public String getNome() {
			return nome;
		}

		public void setNome(String nome) {
			this.nome = nome;
		}

		public Date getData() {
			return data;
		}

		public void setData(Date data) {
			this.data = data;
		}
	}

	@Test
	public void setsAndGetsBeanProperties() {
		Bean bean = new Bean();
		assertTrue(Formatter.setProperty(bean, "data", "05031980", true, false));
		// The property name is given in upper case here and still finds data.
		assertEquals(FlowMakerTest.date(1980, 3, 5),
				Formatter.getProperty(bean, "DATA"));

		// 32 March does not parse, so the call reports false and the date stays unset.
		assertFalse(Formatter.setProperty(bean, "data", "32031980", true, false));
		assertNull(bean.getData());
	}

	@Test
	public void anInvalidRecordOfAFlowWithErrorsKeepsOnlyTextProperties() {
		Bean bean = new Bean();
		// With these flags the String property takes the raw text, but the Date property is left
		// null.
		Formatter.setProperty(bean, "nome", "x1", false, true);
		Formatter.setProperty(bean, "data", "x1", false, true);
		assertEquals("x1", bean.getNome());
		assertNull(bean.getData());
	}

	@Test
	public void checksPatternsNumbersAndLengths() {
		// The pattern must match the whole value, so a trailing x fails.
		assertTrue(Formatter.verificaPattern("AB12", "[A-Z]+\\d+"));
		assertFalse(Formatter.verificaPattern("AB12x", "[A-Z]+\\d+"));
		// Only signed whole numbers pass, not decimals or the empty string.
		assertTrue(Formatter.verifica_Num("-42"));
		assertFalse(Formatter.verifica_Num("4.2"));
		assertFalse(Formatter.verifica_Num(""));
		// A length of 0 accepts anything. Otherwise the length must match exactly, so "ab" against
		// 3 fails.
		assertTrue(Formatter.checkFieldLength("any length", 0));
		assertTrue(Formatter.checkFieldLength("abc", 3));
		assertFalse(Formatter.checkFieldLength("ab", 3));
	}
}
