/*
 * Checks each operator of the default syntax on small constant statements assigned to y, comparing
 * the result with an expected number, boolean or string. Every call passes testAllSyntaxes, so
 * each parse tree is also translated into BASIC, C, Java, MathML, SAS and SPSS, re-run, and held
 * to the same expectation. Many cases feed NaN as an operand and expect NaN back, so an unknown
 * value spreads through arithmetic, logical, equality and ordering operators alike.
 */
package com.qualara.parser.test;

public class TestOperators extends TestParser {
	//if this flag is true then all tests also verify that the expression
	//can be translated into the other syntaxes, able to produce results equivalent to
	//the values calculated by the expression's normal execution.
	private boolean testAllSyntaxes = true;
	
	public void testUnaryPlus() throws Exception {
		// There is no int overload, so the literal 2 widens and selects check(String, double,
		// boolean); it becomes Double 2.0 and is compared numerically within a small tolerance.
		check("y=+2", 2, testAllSyntaxes);
	}
	
	public void testUnaryMinus() throws Exception {
		check("y=-2", -2, testAllSyntaxes);
	}
	
	public void testNot() throws Exception {
		check("y=!true", false, testAllSyntaxes);
		// NaN acts as an unknown truth value: negating it gives NaN rather than a boolean, so this
		// case uses the double overload.
		check("y=!NaN", Double.NaN, testAllSyntaxes);
	}
	
	public void testBitwiseComplement() throws Exception {
		// In two's complement, inverting every bit of 1 (...0001) gives ...1110, which is -2.
		check("y=~1", -2, testAllSyntaxes);
	}
	
	public void testFactorial() throws Exception {
		// The expected 120 = 5*4*3*2*1 shows that !! before an operand is read as factorial, not
		// as two negations.
		check("y=!!5", 120, testAllSyntaxes);
	}
	
	public void testAdd() throws Exception {
		check("y=2+2", 4.0, testAllSyntaxes);
		check("y=2+NaN", Double.NaN, testAllSyntaxes);
	}
	
	public void testSubtract() throws Exception {
		check("y=2-2", 0.0, testAllSyntaxes);
		check("y=2-NaN", Double.NaN, testAllSyntaxes);
	}
	
	public void testMultiply() throws Exception {
		check("y=2*2", 4.0, testAllSyntaxes);
		check("y=2*NaN", Double.NaN, testAllSyntaxes);
	}
	
	public void testDivide() throws Exception {
		check("y=2/2", 1.0, testAllSyntaxes);
		check("y=1/NaN", Double.NaN, testAllSyntaxes);
		// Division by zero yields positive infinity instead of failing, and the next line feeds it
		// back in: 1/(1/0) = 1/inf = 0.0.
		check("y=1/0", Double.POSITIVE_INFINITY, testAllSyntaxes);
		check("y=1/(1/0)", 0.0, testAllSyntaxes);	
	}
	
	public void testRemainder() throws Exception {
		check("y=2%2", 0.0, testAllSyntaxes);
		check("y=2%NaN", Double.NaN, testAllSyntaxes);
	}
	
	public void testExponent() throws Exception {
		check("y=2**2", 4.0, testAllSyntaxes);
		check("y=2**NaN", Double.NaN, testAllSyntaxes);
		check("y=NaN**2", Double.NaN, testAllSyntaxes);
		// 4294967296 is past the largest int, 2147483647, so this case shows exponentiation keeps
		// the full double value.
		check("y=2**32", 4294967296.0, testAllSyntaxes);

	}
	
	public void testLogicalAnd() throws Exception {
		check("y=true && true", true, testAllSyntaxes);
		check("y=true && false", false, testAllSyntaxes);
		check("y=false && true", false, testAllSyntaxes);
		check("y=false && false", false, testAllSyntaxes);
		check("y=true && NaN", Double.NaN, testAllSyntaxes);
		// A false left operand does not decide the result: false && NaN still yields NaN rather
		// than false.
		check("y=false && NaN", Double.NaN, testAllSyntaxes);
		check("y=NaN && true", Double.NaN, testAllSyntaxes);
		check("y=NaN && false", Double.NaN, testAllSyntaxes);
		check("y=NaN && NaN", Double.NaN, testAllSyntaxes);
	}
	
	public void testLogicalOr() throws Exception {
		check("y=true || true", true, testAllSyntaxes);
		check("y=true || false", true, testAllSyntaxes);
		check("y=false || true", true, testAllSyntaxes);
		check("y=false || false", false, testAllSyntaxes);
		check("y=true || NaN", Double.NaN, testAllSyntaxes);
		check("y=false || NaN", Double.NaN, testAllSyntaxes);
		check("y=NaN || true", Double.NaN, testAllSyntaxes);
		check("y=NaN || false", Double.NaN, testAllSyntaxes);
		check("y=NaN || NaN", Double.NaN, testAllSyntaxes);
	}
	
	public void testBitwiseAnd() throws Exception {
		check("y=1&1", 1, testAllSyntaxes);
		check("y=1&0", 0, testAllSyntaxes);
		// 2 is binary 10 and 3 is 11; AND keeps the shared bit, 10, which is 2, while OR below
		// gives 11, which is 3.
		check("y=2&3", 2, testAllSyntaxes);
	}
	
	public void testBitwiseOr() throws Exception {
		check("y=1|1", 1, testAllSyntaxes);
		check("y=1|0", 1, testAllSyntaxes);
		check("y=2|3", 3, testAllSyntaxes);
	}
	
	public void testEquals() throws Exception {
		check("y=(true == true)", true, testAllSyntaxes);
		check("y=(true == false)", false, testAllSyntaxes);
		check("y=(1 == 1)", true, testAllSyntaxes);
		check("y=(1 == 0)", false, testAllSyntaxes);
		check("y=(\"a\" == \"a\")", true, testAllSyntaxes);
		check("y=(\"a\" == \"b\")", false, testAllSyntaxes);
		check("y=(true == NaN)", Double.NaN, testAllSyntaxes);
		check("y=(false == NaN)", Double.NaN, testAllSyntaxes);
		check("y=(NaN == true)", Double.NaN, testAllSyntaxes);
		check("y=(NaN == false)", Double.NaN, testAllSyntaxes);
		check("y=(1 == NaN)", Double.NaN, testAllSyntaxes);
		// Even NaN == NaN yields NaN, not true or false.
		check("y=(NaN == NaN)", Double.NaN, testAllSyntaxes);
		check("y=(\"a\" == NaN)", Double.NaN, testAllSyntaxes);
		check("y=(NaN == \"b\")", Double.NaN, testAllSyntaxes);
	}
	
	public void testNotEquals() throws Exception {
		check("y=(true != true)", false, testAllSyntaxes);
		check("y=(true != false)", true, testAllSyntaxes);
		check("y=(1 != 1)", false, testAllSyntaxes);
		check("y=(1 != 0)", true, testAllSyntaxes);
		check("y=(\"a\" != \"a\")", false, testAllSyntaxes);
		check("y=(\"a\" != \"b\")", true, testAllSyntaxes);
		check("y=(true != NaN)", Double.NaN, testAllSyntaxes);
		check("y=(false != NaN)", Double.NaN, testAllSyntaxes);
		check("y=(NaN != true)", Double.NaN, testAllSyntaxes);
		check("y=(NaN != false)", Double.NaN, testAllSyntaxes);
		check("y=(1 != NaN)", Double.NaN, testAllSyntaxes);
		check("y=(NaN != NaN)", Double.NaN, testAllSyntaxes);
		check("y=(\"a\" != NaN)", Double.NaN, testAllSyntaxes);
		check("y=(NaN != \"b\")", Double.NaN, testAllSyntaxes);
	}
	
	public void testLessThan() throws Exception {
		check("y=1<1", false, testAllSyntaxes);
		check("y=1<0", false, testAllSyntaxes);
		check("y=0<1", true, testAllSyntaxes);
		// Ordering comparisons follow the same rule: a NaN on either side gives NaN.
		check("y=1<NaN", Double.NaN, testAllSyntaxes);
		check("y=NaN<1", Double.NaN, testAllSyntaxes);
	}
	
	public void testGreaterThan() throws Exception {
		check("y=1>1", false, testAllSyntaxes);
		check("y=1>0", true, testAllSyntaxes);
		check("y=0>1", false, testAllSyntaxes);
		check("y=1>NaN", Double.NaN, testAllSyntaxes);
		check("y=NaN>1", Double.NaN, testAllSyntaxes);
	}
	
	public void testLessThanOrEqual() throws Exception {
		check("y=1<=1", true, testAllSyntaxes);
		check("y=1<=0", false, testAllSyntaxes);
		check("y=0<=1", true, testAllSyntaxes);
		check("y=1<=NaN", Double.NaN, testAllSyntaxes);
		check("y=NaN<=1", Double.NaN, testAllSyntaxes);
	}
	
	public void testGreaterThanOrEqual() throws Exception {
		check("y=1>=1", true, testAllSyntaxes);
		check("y=1>=0", true, testAllSyntaxes);
		check("y=0>=1", false, testAllSyntaxes);
		check("y=1>=NaN", Double.NaN, testAllSyntaxes);
		check("y=NaN>=1", Double.NaN, testAllSyntaxes);
	}
	
	public void testLeftShift() throws Exception {
		// Shifting left by 4 multiplies by 2^4: 33 * 16 = 528.
		check("y=33<<4", 528, testAllSyntaxes);
	}
	
	public void testRightShiftSignExtension() throws Exception {
		// 33 is binary 100001; shifting right four places leaves 10, which is 2.
		check("y=33>>4", 2, testAllSyntaxes);
	}
	
	public void testRightShiftZeroExtension() throws Exception {
		// For a positive operand like 33 the sign bit is zero, so zero extension gives the same 2
		// as sign extension.
		check("y=33>>>4", 2, testAllSyntaxes);
	}
	
	public void testStringConcatenation() throws Exception {
		// Here + joins two strings; the String overload compares the text exactly.
		check("y=\"a\"+\"b\"", "ab", testAllSyntaxes);
	}
}
