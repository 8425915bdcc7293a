package com.qualara.parser.test;

import com.qualara.parser.ParseTree;
import com.qualara.parser.Parser;
import com.qualara.parser.Syntax;
import com.qualara.parser.SyntaxDefault;
import com.qualara.parser.SyntaxException;

/**
 * Test to check that we can add operators and functions to the parser.
 *
 */
public class TestAddFunctionsAndOperators extends TestParser {

	public void testAddFunctions() throws Exception {
		Syntax syntax = new SyntaxDefault();
		syntax.addFunction("diff", new MockDifference());
		Parser parserIn = Parser.getInstance(syntax);
		String inputStatement = "y = diff(3, 2)";
		ParseTree pt = parse(parserIn, syntax, inputStatement);
		// One result per adjacent pair, the later minus the earlier.
		Object in = ((Object[]) execute(pt, syntax, inputStatement))[0];
		Object ex = new Double(-1.0);
		compareValues(in, ex);
	}

	public void testAddOperators() throws Exception {
		Syntax syntax = new SyntaxDefault();
		// The default syntax is case-insensitive, so word operators are found in any case.
		syntax.addUnaryOperator("CUM", new MockCumulate());
		syntax.addBinaryOperator("APPROX", new MockApproximatelyEqual());
		Parser parserIn = Parser.getInstance(syntax);
		// CUM 2 evaluates as 2*3/2 = 3.
		String inputStatement = "y = CUM 2";
		ParseTree pt = parse(parserIn, syntax, inputStatement);
		Object in = execute(pt, syntax, "");	// 2+1
		Object ex = new Double(3.0);
		compareValues(in, ex);

		// The tolerance here is 0.00001 * 2.0000001, about 0.00002, far above the 0.0000001 gap,
		// so the operands count as equal.
		inputStatement = "y = 2.0000001 APPROX 2.0000002";
		pt = parse(parserIn, syntax, inputStatement);
		in = execute(pt, syntax, inputStatement);
		ex = new Boolean(true);
		compareValues(in, ex);
	}

	public void testRemove() throws Exception {
		Syntax syntax = new SyntaxDefault();
		syntax.removeFunction("ABS");
		syntax.removeBinaryOperator("**");
		syntax.removeUnaryOperator("~");
		syntax.removeConstant("pi");
		String[] removed = {"y = abs(1)", "y = 2 ** 2", "y = ~3", "y = pi"};
		for (int i = 0; i < removed.length; i++) {
			try {
				Parser.getInstance(syntax).run(removed[i]);
				fail(removed[i]);
			} catch (SyntaxException expected) {
			}
		}
	}
}
