/*
 * Tests each syntax on three fronts. It must compute statements in its own language, refuse
 * malformed text with a SyntaxException carrying a message, and refuse to write a tree that uses
 * something it lacks. The value helper names x and s, so y is at index 2.
 */
package com.qualara.parser.test;

import com.qualara.parser.Executer;
import com.qualara.parser.ParseTree;
import com.qualara.parser.Parser;
import com.qualara.parser.Syntax;
import com.qualara.parser.SyntaxBASIC;
import com.qualara.parser.SyntaxC;
import com.qualara.parser.SyntaxDefault;
import com.qualara.parser.SyntaxException;
import com.qualara.parser.SyntaxJava;
import com.qualara.parser.SyntaxMathML;
import com.qualara.parser.SyntaxSAS;
import com.qualara.parser.SyntaxSPSS;

/**
 * Each syntax reads statements in its own language, refuses malformed text and refuses to write
 * what its language lacks.
 */
public class TestSyntaxes extends TestParser {

	/**
	 * Parses the statement in the syntax with x = 2 and s = "b" and returns the value of y.
	 */
	private Object value(Syntax syntax, String statement) throws Exception {
		syntax.setVariableNames(new String[] {"x", "s"});
		Executer executer = new Executer(Parser.getInstance(syntax).run(statement), syntax);
		return executer.run(new Object[] {new Double(2), "b", null})[2];
	}

	public void testOwnLanguage() throws Exception {
		assertEquals(Boolean.TRUE, value(new SyntaxBASIC(), "y = (x > 1) and not (s = \"a\")"));
		// 2 ^ 8 = 256, and 256 mod 1000 leaves 256.
		assertEquals(new Double(256), value(new SyntaxBASIC(), "y = x ^ 8 mod 1000"));
		// pow(2, 2) = 4, and 4 % 3 = 1.
		assertEquals(new Double(1), value(new SyntaxC(), "y = pow(x, 2) % 3"));
		// fabs(-3) gives 3 and trunc(M_PI) gives 3, so 3 + 3 - 3 = 3. nmis(NAN) adds 1, for a
		// total of 4.
		assertEquals(new Double(4), value(new SyntaxC(), "y = fabs(-3) + trunc(M_PI) - 3 + nmis(NAN)"));
		// Math.abs(-2) = 2, and 2 >>> 1 = 1. The shift yields a Long, not a Double.
		assertEquals(new Long(1), value(new SyntaxJava(), "y = Math.abs(-x) >>> 1"));
		// SAS and SPSS compute logic as numbers and count string positions from 1.
		assertEquals(new Double(1), value(new SyntaxSAS(), "y = x ** 2 ne 1"));
		// index("abc", "b") = 2, so the first comparison holds. x lt 1 is false and ^ negates it,
		// so & gives 1.
		assertEquals(new Double(1), value(new SyntaxSAS(), "y = index(\"abc\", s) = 2 & ^(x lt 1)"));
		// Only $sysmis is missing, so nmiss gives 1; 2 <> 1 also holds.
		assertEquals(new Double(1), value(new SyntaxSPSS(), "y = nmiss($sysmis, x) = 1 and x <> 1"));
		assertEquals(new Double(4),
				value(new SyntaxMathML(), "<apply><eq/><ci>y</ci><apply><plus/><ci>x</ci><cn>2</cn></apply></apply>"));
		// Adding the string "b" to numbertostring(2) joins them into "b2.0". The function is
		// reached through its csymbol spelling.
		assertEquals("b2.0", value(new SyntaxMathML(),
				"<mrow><apply><eq/><ci>y</ci><apply><plus/><ci>s</ci><apply><csymbol>numbertostring</csymbol><ci>x</ci></apply></apply></apply></mrow>"));
	}

	public void testMalformed() throws Exception {
		// The Java case fails because the syntax is case-sensitive and only "Math.sqrt" exists.
		// The MathML cases are an unclosed apply, a vector as the target, and text after the
		// statement.
		String[][] cases = {
				{"Default", "y = 1 +"}, {"Default", "y = (1 + 2"}, {"Default", "= 1"}, {"Default", "y = abs 1"},
				{"BASIC", "y = 1 == 1"}, {"C", "y = nan + 1"}, {"Java", "y = math.sqrt(4)"},
				{"MathML", "<apply><eq/><ci>y</ci><cn>1</cn>"},
				{"MathML", "<apply><eq/><vector><cn>1</cn></vector><cn>1</cn></apply>"},
				{"MathML", "<apply><eq/><ci>y</ci><apply><plus/><cn>1</cn></apply></apply>x"}};
		for (int i = 0; i < cases.length; i++) {
			// The class is found by appending the suffix to the package prefix, so each syntax
			// needs a public no-argument constructor.
			Syntax syntax = (Syntax) Class.forName("com.qualara.parser.Syntax" + cases[i][0]).newInstance();
			try {
				Parser.getInstance(syntax).run(cases[i][1]);
				fail(cases[i][1]);
			} catch (SyntaxException expected) {
				assertNotNull(expected.getMessage());
			}
		}
	}

	public void testNotTranslatable() throws Exception {
		Syntax syntax = new SyntaxDefault();
		// The tree uses << and NaN. SAS removes <<, and MathML clears all the default operators
		// and constants.
		ParseTree pt = Parser.getInstance(syntax).run("y = (1 << 2) + NaN");
		Syntax[] lacking = {new SyntaxBASIC(), new SyntaxMathML(), new SyntaxSAS(), new SyntaxSPSS()};
		for (int i = 0; i < lacking.length; i++) {
			lacking[i].setVariableNames(syntax.getVariableNames());
			try {
				new Executer(pt, lacking[i]).toText();
				fail(lacking[i].toString());
			} catch (SyntaxException expected) {
				assertEquals("Expression not translatable", expected.getMessage());
			}
		}
		// An operator or constant the language has is written in its own spelling.
		Syntax c = new SyntaxC();
		c.setVariableNames(syntax.getVariableNames());
		// C keeps << and writes NaN in its own spelling NAN. Each binary operation is fully
		// parenthesised.
		assertEquals("y=((1 << 2) + NAN)", new Executer(pt, c).toText()[0]);
		// Java is case-sensitive and writes its names as they are spelt.
		Syntax java = new SyntaxJava();
		java.setVariableNames(syntax.getVariableNames());
		// The nesting shows the additions grouped left to right, and each function call is also
		// wrapped in its own parentheses.
		assertEquals("y=((((Math.PI + Math.E) + Double.NaN) + (Math.sqrt(4))) + (Math.abs(2)))", new Executer(
				Parser.getInstance(syntax).run("y = pi + e + NaN + sqrt(4) + abs(2)"), java).toText()[0]);
	}
}
