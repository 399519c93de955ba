package it.zentera.infotracciati.utility;

import java.io.FileReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Hashtable;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/*
 * Questa classe fornisce i metodi per convertire oggetti Castor
 * da e verso il formato XML
 * 
 */
public class XmlUtility {

	private XmlUtility() {
	}

		
	public static Object getCastorXmlObjectFromFileName(Class className, String fileName, boolean validate) throws Exception {
		
		Object castorObj = null;

		if (fileName == null) {
			throw new IllegalArgumentException("Null fileName string");
		}

		FileReader reader = new FileReader(fileName);
		try {
			Unmarshaller unmarshaller = new Unmarshaller(className);
			unmarshaller.setValidation(validate);
			castorObj = unmarshaller.unmarshal(reader);
		} finally {
			reader.close();
		}

		return castorObj;
	}

	public static Object getCastorXmlObjectFromXmlString(Class className, String xml) throws Exception {
		return getCastorXmlObjectFromXmlString(className, xml, false);
	}

	public static Object getCastorXmlObjectFromXmlString(Class className, String xml, boolean validate) throws Exception {
		
		Object castorObj = null;

		if (xml == null) {
			throw new IllegalArgumentException("Null Xml string");
		}

		StringReader reader = new StringReader(xml);

		Unmarshaller unmarshaller = new Unmarshaller(className);
		unmarshaller.setValidation(validate);
		castorObj = unmarshaller.unmarshal(reader);

		reader.close();

		return castorObj;
	}

	public static String getXmlStringFromCastorXmlObject(Object castorObj) throws Exception {
		return getXmlStringFromCastorXmlObject(castorObj, false);
	}

	public static String getXmlStringFromCastorXmlObject(Object castorObj, boolean validate) throws Exception {

		String xml = null;

		if (castorObj == null) {
			throw new IllegalArgumentException("Object to marshaller is null");
		}

		StringWriter writer = new StringWriter();

		Marshaller marshaller = new Marshaller(writer);
		marshaller.setValidation(validate);
		marshaller.marshal(castorObj);
		// The writer is flushed before toString so the returned text holds all the marshalled
		// output.
		writer.flush();

		xml = writer.toString();

		writer.close();

		return xml;
	}

    /**
     * A new table is built on every call. The characters '<' and '>' are not in it, because they
     * are used to track tags.
     */
    private static Hashtable loadHtmlHT() {

        Hashtable entities = new Hashtable();

        entities.put(new Character('&'), "&amp;");
        entities.put(new Character('\''), "&apos;");
        entities.put(new Character('"'), "&quot;");

        return entities;
    }


    /**
     * Replaces &, ' and " with their entities, but only in text outside tags; anything between '<'
     * and '>' is left as is. A null s throws NullPointerException when the buffer is built.
     */
    public static String xmlString(String s) {

        Hashtable entities = loadHtmlHT();
        //Se stiamo all'interno di un tag la sosituzione non va fatta
        boolean inTag = false;
        char openTag = '<';
        char closeTag = '>';


        StringBuffer sb = new StringBuffer(s);

        for (int i = 0; i < sb.length(); i++) {

            char c = sb.charAt(i);

            //
            //Se si incontra un open Tag ci si trova all'interno di un tag quindi
            //non va effettuna la trasformazione
            //
            if (c == openTag) {
                // This is set before the replacement test, so '<' itself is never replaced. The
                // closing '>' is handled after the test for the same reason.
                inTag = true;
            }

            Character key = new Character(c);

            if ((!inTag) && (entities.containsKey(key))) {
                sb.deleteCharAt(i);
                String sost = (String)entities.get(key);
                sb.insert(i, sost);
                // Skips past the inserted entity so that its own '&' is not escaped again. For '&'
                // the entity "&amp;" is 5 characters long, so i moves on by 4 here and by 1 in the
                // loop.
                i += sost.length() - 1;
            }
            
            //
            //Se si incontra un close Tag ci si trova fuori da un tag 
            //
            if ((inTag) && (c == closeTag)) {
                inTag = false;
            }
        }
        return sb.toString();
    }
}
