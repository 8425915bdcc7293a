/*
 * Tests that a syntax's settings change how one statement is read or computed. The settings
 * covered are locale, parameter separator, grouping, quote and escape, stop character, case,
 * assignment operator, missing values, numeric logic and one-based indexing. Every check goes
 * through value, which names only x and reads y back.
 */
package com.qualara.parser.test;

import com.qualara.parser.Executer;
import com.qualara.parser.Parser;
import com.qualara.parser.Syntax;
import com.qualara.parser.SyntaxDefault;
import com.qualara.parser.SyntaxException;

import java.util.Locale;

import junit.framework.TestCase;

/**
 * A syntax's settings change how statements are read and computed.
 */
public class TestSettings extends TestCase {

	/**
	 * Runs the statement with x = 1.5 and returns the value of y.
	 */
	private Object value(Syntax syntax, String statement) throws Exception {
		// With only x named, y becomes a new target after it, so y is at index 1 of the two-slot
		// record.
		syntax.setVariableNames(new String[] {"x"});
		Executer executer = new Executer(Parser.getInstance(syntax).run(statement), syntax);
		return executer.run(new Object[] {new Double(1.5), null})[1];
	}

	public void testReading() throws Exception {
		Syntax syntax = new SyntaxDefault();
		// A decimal comma needs another parameter separator.
		syntax.setLocale(Locale.GERMANY);
		syntax.setFunctionParameterSeparator(';');
		// The German locale reads "1,5" as 1.5, so the sum is 1.5 + 2 = 3.5.
		assertEquals(new Double(3.5), value(syntax, "y = sum(1,5; 2)"));
		syntax.setLocale(Locale.US);
		// With grouping on, "1,000" is read as 1000, so the result is 1001.
		syntax.setNumericalGrouping(true);
		assertEquals(new Double(1001), value(syntax, "y = 1,000 + 1"));

		syntax = new SyntaxDefault();
		syntax.setQuoteCharacter('\'');
		syntax.setEscapeType(Syntax.DOUBLE_QUOTE_ESCAPE);
		syntax.setStopCharacter(';');
		// The stop character ends the statement before " anything", and the doubled quote yields
		// one quote.
		assertEquals("it's", value(syntax, "y = 'it''s'; anything"));

		syntax = new SyntaxDefault();
		syntax.setCaseSensitivity(true);
		syntax.setAssignmentOperator("IS");
		assertEquals(new Double(1.5), value(syntax, "y IS abs(x)"));
		// Both are refused: "ABS(X)" and "is" do not match the case-sensitive spellings.
		String[] differing = {"y IS ABS(X)", "y is abs(x)"};
		for (int i = 0; i < differing.length; i++) {
			try {
				value(syntax, differing[i]);
				fail(differing[i]);
			} catch (SyntaxException expected) {
			}
		}
	}

	public void testComputing() throws Exception {
		Syntax syntax = new SyntaxDefault();
		syntax.setMissingValues(new Object[] {new Double(1.5)});
		// Because 1.5 counts as missing, x is skipped and the mean of 2 alone is 2.
		assertEquals(new Double(2), value(syntax, "y = mean(x, 2)"));

		syntax = new SyntaxDefault();
		syntax.setBooleanLogic(false);
		// Both comparisons are true, and with numeric logic their result is 1.0, not Boolean.TRUE.
		assertEquals(new Double(1), value(syntax, "y = x > 1 && x < 2"));

		syntax = new SyntaxDefault();
		syntax.setZeroIndexing(false);
		// Counting from 1, two characters from position 2 of "abcd" give "bc", and "a" is found at
		// position 1.
		assertEquals("bc", value(syntax, "y = midstring(\"abcd\", 2, 2)"));
		assertEquals(new Double(1), value(syntax, "y = indexof(\"abcd\", \"a\")"));
	}
}
