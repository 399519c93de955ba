/*
 * Checks Func's string helpers, which add and strip a code, pad or cut to a width, and double
 * apostrophes, and its copy of a file byte for byte into a temporary folder. The folder rule
 * creates and deletes the files for each test.
 */
package it.zentera.infotracciati.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FuncTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void addsAndStripsTheOloCode() throws Exception {
		assertEquals("123AB", Func.addCodiceOLO("123", "AB"));
		// The code is not appended twice, and a null number gives the code alone.
		assertEquals("123AB", Func.addCodiceOLO("123AB", "AB"));
		assertEquals("AB", Func.addCodiceOLO(null, "AB"));
		assertEquals("123", Func.stripCodiceOLO("123AB", "AB"));
		// The code is stripped whether it is a prefix or a suffix, and null gives an empty string.
		assertEquals("123", Func.stripCodiceOLO("AB123", "AB"));
		assertEquals("123", Func.stripCodiceOLO("123", "AB"));
		assertEquals("", Func.stripCodiceOLO(null, "AB"));
	}

	@Test
	public void fillsOrCutsToLength() {
		// Pads on the right with spaces or truncates to the width, and null gives all spaces.
		assertEquals("AB   ", Func.fill("AB", 5));
		assertEquals("ABCD", Func.fill("ABCDEF", 4));
		assertEquals("   ", Func.fill(null, 3));
	}

	@Test
	public void doublesQuotes() {
		assertEquals("l''a''", Func.raddoppiaApici("l'a'"));
	}

	@Test
	public void copiesAFile() throws Exception {
		byte[] content = new byte[3000];
		for (int i = 0; i < content.length; i++) {
			// The byte cast wraps, so the 3000 bytes repeat each of the 256 values.
			content[i] = (byte) i;
		}
		File in = folder.newFile("in");
		// The target file is not created in advance.
		File out = new File(folder.getRoot(), "out");
		Files.write(in.toPath(), content);
		new Func().copyFile(in, out);
		assertArrayEquals(content, Files.readAllBytes(out.toPath()));
	}
}
