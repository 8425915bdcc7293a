package com.qualara.parser.test;

import com.qualara.parser.ExecException;
import com.qualara.parser.Executer;
import com.qualara.parser.ParseTree;
import com.qualara.parser.Parser;
import com.qualara.parser.Syntax;
import com.qualara.parser.SyntaxBASIC;
import com.qualara.parser.SyntaxC;
import com.qualara.parser.SyntaxDefault;
import com.qualara.parser.SyntaxJava;
import com.qualara.parser.SyntaxMathML;
import com.qualara.parser.SyntaxSAS;
import com.qualara.parser.SyntaxSPSS;

import java.util.Arrays;

import junit.framework.TestCase;

/**
 * Statements run record by record over variable values, in the default syntax and translated into
 * the six others.
 */
public class TestRecords extends TestCase {

	/**
	 * Runs the tree over records whose first variables hold the given values, one record a row, and
	 * returns the filled records.
	 */
	private Object[][] run(ParseTree pt, Syntax syntax, double[][] rows) throws ExecException {
		Executer executer = new Executer(pt, syntax);
		Object[][] result = new Object[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			Object[] values = new Object[syntax.getVariableNames().length];
			for (int j = 0; j < rows[i].length; j++)
				values[j] = new Double(rows[i][j]);
			result[i] = executer.run(values);
		}
		return result;
	}

	/**
	 * Runs the statements, then their translation into every other syntax, over the same records,
	 * and checks that each gives the same values.
	 */
	private Object[][] runEverywhere(String[] names, String[] statements, double[][] rows) throws Exception {
		Syntax syntax = new SyntaxDefault();
		syntax.setVariableNames(names);
		ParseTree pt = Parser.getInstance(syntax).run(statements);
		Object[][] expected = run(pt, syntax, rows);
		Syntax[] others = { new SyntaxBASIC(), new SyntaxC(), new SyntaxJava(), new SyntaxMathML(),
				new SyntaxSAS(), new SyntaxSPSS() };
		for (int i = 0; i < others.length; i++) {
			others[i].setVariableNames(syntax.getVariableNames());
			String[] text = new Executer(pt, others[i]).toText();
			ParseTree translated = Parser.getInstance(others[i]).run(text);
			assertTrue(Arrays.toString(text), Arrays.deepEquals(expected, run(translated, others[i], rows)));
		}
		return expected;
	}

	public void testLag() throws Exception {
		Object[][] out = runEverywhere(new String[] {"x", "y", "z"},
				new String[] {"y = lag(x)", "z = lag(x, 2)"}, new double[][] {{1}, {2}, {3}});
		// Before enough records have run, a lagged value is missing.
		assertEquals(Arrays.asList(new Object[] {null, new Double(1), new Double(2)}),
				Arrays.asList(new Object[] {out[0][1], out[1][1], out[2][1]}));
		assertEquals(Arrays.asList(new Object[] {null, null, new Double(1)}),
				Arrays.asList(new Object[] {out[0][2], out[1][2], out[2][2]}));
	}

	public void testRangesTargetsAndRecordNumber() throws Exception {
		// New targets are added after x1, x2 and x3: t, r1, r2, r3, n, a and b.
		Object[][] out = runEverywhere(new String[] {"x1", "x2", "x3"},
				new String[] {"t = sum(x1..x3)", "r1, r2, r3 = rank(x1, x2, x3)", "n = _n_()",
						"a, b = array(x1 * 2, x2) + array(_n_ * 100)"},
				new double[][] {{30, 10, 20}, {5, 5, 1}});
		// A one-element array is repeated for every element of the other.
		assertEquals("[30.0, 10.0, 20.0, 60.0, 3.0, 1.0, 2.0, 1.0, 160.0, 110.0]", Arrays.toString(out[0]));
		assertEquals("[5.0, 5.0, 1.0, 11.0, 2.5, 2.5, 1.0, 2.0, 210.0, 205.0]", Arrays.toString(out[1]));
	}

	public void testFaults() throws Exception {
		String[] faults = {"y = x - \"a\"", "y = array(1, 2, 3) + array(1, 2)", "y, z = array(1, 2, 3)"};
		for (int i = 0; i < faults.length; i++) {
			Syntax syntax = new SyntaxDefault();
			syntax.setVariableNames(new String[] {"x"});
			try {
				run(Parser.getInstance(syntax).run(faults[i]), syntax, new double[][] {{1}});
				fail(faults[i]);
			} catch (ExecException expected) {
			}
		}
		// A lag beyond the largest one parsed with the running syntax.
		Syntax syntax = new SyntaxDefault();
		syntax.setVariableNames(new String[] {"x"});
		ParseTree pt = Parser.getInstance(syntax).run("y = lag(x, 3)");
		Syntax other = new SyntaxDefault();
		other.setVariableNames(syntax.getVariableNames());
		try {
			run(pt, other, new double[][] {{1}});
			fail("lag beyond the largest");
		} catch (ExecException expected) {
		}
	}
}
