/*
 * Tests how VersionScript derives a version, a patch and a numeric code from a script file name.
 */
package com.ralnoro.dcm.services.update;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class VersionScriptTest {

	@Test
	public void versionCodeFromTheFirstVersionInTheName() {
		VersionScript two = new VersionScript(new File("scripts/dcm.version-4.2.sql"));
		assertEquals("4.2.0", two.getVersion());
		// The code is major·1,000,000 + minor·1,000 + patch, so 4.2 becomes 4.2.0 and 4,002,000.
		// In "2.5.13-to-3.1" only 2.5.13 counts, giving 2,005,013.
		assertEquals(Long.valueOf(4002000), two.getVersionCode());
		assertEquals("0", two.getPatch());
		VersionScript three = new VersionScript(new File("dcm.version-2.5.13-to-3.1.sql"));
		assertEquals(Long.valueOf(2005013), three.getVersionCode());
		assertEquals("13", three.getPatch());
	}

	@Test(expected = IllegalStateException.class)
	public void aNameWithoutVersionIsRefused() {
		new VersionScript(new File("dcm.sql"));
	}
}
