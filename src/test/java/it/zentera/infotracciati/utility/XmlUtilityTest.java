/*
 * Checks XmlUtility's Castor helpers, which load the test layout into SystemFlows, write it to XML
 * text and read that text back. It also checks that malformed text is refused, and that escaping
 * touches only the text between tags.
 */
package it.zentera.infotracciati.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import it.zentera.gnp.dao.xml.infotracciati.SystemFlows;
import it.zentera.infotracciati.FlowMakerTest;

import org.exolab.castor.xml.MarshalException;
import org.junit.Test;

public class XmlUtilityTest {

	@Test
	public void writesALayoutAsXmlAndReadsItBack() throws Exception {
		Object flows = XmlUtility.getCastorXmlObjectFromFileName(SystemFlows.class, FlowMakerTest.LAYOUT, false);
		String xml = XmlUtility.getXmlStringFromCastorXmlObject(flows);
		SystemFlows back = (SystemFlows) XmlUtility.getCastorXmlObjectFromXmlString(SystemFlows.class, xml);
		// Index 1 is the second flow in the layout.
		assertEquals("FIXED", back.getSystemFlowsItem(1).getFlowType().getFlow());
		// Writing the reread object gives the same text, so the round trip loses nothing.
		assertEquals(xml, XmlUtility.getXmlStringFromCastorXmlObject(back));
	}

	@Test
	public void refusesTextThatIsNotWellFormed() {
		// An unclosed root element.
		assertThrows(MarshalException.class,
				() -> XmlUtility.getCastorXmlObjectFromXmlString(SystemFlows.class, "<systemFlows>"));
	}

	@Test
	public void escapesOnlyOutsideTags() {
		// The quotes around attribute values inside the tag stay as they are, while &, ' and " in
		// the text between tags are escaped.
		assertEquals("<a b='x' c=\"y\">A &amp; &apos;B&apos; &quot;C&quot;</a>",
				XmlUtility.xmlString("<a b='x' c=\"y\">A & 'B' \"C\"</a>"));
	}
}
