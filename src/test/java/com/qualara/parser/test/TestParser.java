/*
 * Parses a statement with a chosen syntax, executes the tree and asserts its value against an
 * expected one. When translation is requested, the same tree is rendered as text in each target
 * syntax, that text is parsed and run again, and its value must match too. Parse and execution
 * errors are printed with the syntax and statement, then rethrown; a syntax that cannot render the
 * tree is skipped.
 */
package com.qualara.parser.test;

import com.qualara.parser.ExecException;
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

import java.util.Locale;

import junit.framework.TestCase;

public class TestParser extends TestCase {
	
	/**
	 * The tree must parse before it runs, and the same pt is reused for translation, so every
	 * target syntax is checked against one parse.
	 */
	protected void check(String inputStatement, double expected, boolean translate) throws Exception {
		Syntax syntaxIn = new SyntaxDefault();
		ParseTree pt = makeParseTree(syntaxIn, inputStatement);
		Object out = execute(pt, syntaxIn, inputStatement);
		Object ex = new Double(expected);
		compareValues(out, ex);
		if (translate)
			checkConvertedSyntax(syntaxIn, pt, ex);
	}
	
	protected void check(String inputStatement, double expected, boolean translate, 
			Locale inputLocale) throws Exception {
		Syntax syntaxIn = new SyntaxDefault();
		// The locale is set before the parser is obtained and run, and convert later copies it to
		// each target syntax.
		syntaxIn.setLocale(inputLocale);
		ParseTree pt = makeParseTree(syntaxIn, inputStatement);
		Object out = execute(pt, syntaxIn, inputStatement);
		Object ex = new Double(expected);
		compareValues(out, ex);
		if (translate)
			checkConvertedSyntax(syntaxIn, pt, ex);
	}
	
	protected void check(String inputStatement, boolean expected, boolean translate) throws Exception {
		Syntax syntaxIn = new SyntaxDefault();
		ParseTree pt = makeParseTree(syntaxIn, inputStatement);
		Object out = execute(pt, syntaxIn, inputStatement);
		Object ex = new Boolean(expected);
		compareValues(out, ex);
		if (translate)
			checkConvertedSyntax(syntaxIn, pt, ex);
	}
	
	protected void check(String inputStatement, String expected, boolean translate) throws Exception {
		Syntax syntaxIn = new SyntaxDefault();
		ParseTree pt = makeParseTree(syntaxIn, inputStatement);
		Object out = execute(pt, syntaxIn, inputStatement);
		Object ex = expected;	
		compareValues(out, ex);	
		if (translate)
			checkConvertedSyntax(syntaxIn, pt, ex);
	}
	
	/**
	 * After the direct BASIC run, only SPSS and SAS translations are checked, not the full set in
	 * checkConvertedSyntax.
	 */
	protected void checkBASIC(String inputStatement, double expected) throws Exception {
		Syntax syntaxIn = new SyntaxBASIC();
		ParseTree pt = makeParseTree(syntaxIn, inputStatement);
		Object out = execute(pt, syntaxIn, inputStatement);
		Object ex = new Double(expected);
		compareValues(out, ex);
		
		out = convert(syntaxIn, new SyntaxSPSS(), pt);
		compareValues(out, ex);
		
		out = convert(syntaxIn, new SyntaxSAS(), pt);
		compareValues(out, ex);
	}
	
	private void checkConvertedSyntax(Syntax syntaxIn, ParseTree pt, Object expected) throws Exception {
		// Each target gets a fresh syntax object; one that cannot express the tree makes convert
		// return null, which compareValues ignores.
		Object out = convert(syntaxIn, new SyntaxBASIC(), pt);
		compareValues(out, expected);
		
		out = convert(syntaxIn, new SyntaxC(), pt);
		compareValues(out, expected);
		
		out = convert(syntaxIn, new SyntaxJava(), pt);
		compareValues(out, expected);
		
		out = convert(syntaxIn, new SyntaxMathML(), pt);
		compareValues(out, expected);
		
		out = convert(syntaxIn, new SyntaxSAS(), pt);
		compareValues(out, expected);
		
		out = convert(syntaxIn, new SyntaxSPSS(), pt);
		compareValues(out, expected);
	}
	
	void compareValues(Object out, Object expected) {
		// A null result, including a skipped translation, passes with no assertion.
		if (out == null || expected == null)
			return;
		if (out instanceof Number && expected instanceof Number) {
			double inValue = ((Number)out).doubleValue();
			double exValue = ((Number)expected).doubleValue();
			// Two NaNs are accepted without calling assertEquals; otherwise the values must agree
			// within 1e-7.
			if (!(Double.isNaN(inValue) && Double.isNaN(exValue)))
				assertEquals(inValue, exValue, 0.0000001);
		}
		else if (out instanceof Boolean && expected instanceof Boolean) {
			boolean inValue = ((Boolean)out).booleanValue();
			boolean exValue = ((Boolean)expected).booleanValue();
			assertEquals(inValue, exValue);
		}
		else if (out instanceof String && expected instanceof String) {
			String inValue = ((String)out);
			String exValue = ((String)expected);
			assertEquals(inValue, exValue);
		}
		else if (expected instanceof Number) {
			assertEquals(expected, out);
		}
	}
	
	private Object convert(Syntax syntaxIn, Syntax syntaxOut, ParseTree pt) throws Exception {
		// Copying the variable names and locale lets the target read the translated text back with
		// the same variables and number format.
		syntaxOut.setVariableNames(syntaxIn.getVariableNames());
		syntaxOut.setLocale(syntaxIn.getLocale());
		String translation;
		try{
			translation = translate(pt, syntaxOut);
		}
		catch (SyntaxException se) {
			// Returning null skips this target rather than failing the test.
			return null;
		}
		ParseTree qt = makeParseTree(syntaxOut, translation);
		return execute(qt, syntaxOut, translation);
	}
	
	
	private ParseTree makeParseTree(Syntax syntaxIn, String inputStatement) throws Exception {
		Parser parserIn = Parser.getInstance(syntaxIn);
		return parse(parserIn, syntaxIn, inputStatement);
	}
	
	ParseTree parse(Parser parser, Syntax syntax, String statement) throws Exception {
		ParseTree pt = null;
		try {
			pt = parser.run(statement);
		}
		catch (SyntaxException se) {
			System.out.println("Syntax exception (" + syntax + "--> " + statement + "): " +se.getMessage());
			throw se;
		}
		return pt;
	}
	
	Object execute(ParseTree pt, Syntax syntax, String statement) throws Exception {
		Executer ex = new Executer(pt, syntax);
		Object result = null;
		try {
			result = ex.run();
		}
		catch (ExecException ee) {
			System.out.println("Execution exception (" + syntax + "--> " + statement + "): " +ee.getMessage());
			throw ee;
		}
		return result;
	}
	
	private String translate(ParseTree pt, Syntax syntax) throws Exception {
		Executer ex = new Executer(pt, syntax);
		// Only the first string from toText is used as the translation.
		return ex.toText()[0];
	}
	
	//empty test so that JUnit does not complain about this base class having no tests
	public void test() {
		
	}
}
