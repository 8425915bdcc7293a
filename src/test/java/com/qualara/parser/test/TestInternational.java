/*
 * Switches the JVM default locale to France, which writes decimals with a comma, before each test
 * and restores the saved locale afterwards; the floor case passes Locale.US to check under that
 * French default.
 */
package com.qualara.parser.test;

import java.util.Locale;

/**
 * Test internationalisation.
 *
 */
public class TestInternational extends TestParser {

	private Locale oldLocale;
	private boolean testAllSyntaxes = true;

	protected void setUp() throws Exception {
		super.setUp();
		oldLocale = Locale.getDefault();
		Locale.setDefault(Locale.FRANCE);
	}

	protected void tearDown() throws Exception {
		super.tearDown();
		Locale.setDefault(oldLocale);
	}

	public void testLocaleSetting() throws Exception {
		check("y=floor(2.455)", 2.0, testAllSyntaxes, Locale.US);
	}

}
