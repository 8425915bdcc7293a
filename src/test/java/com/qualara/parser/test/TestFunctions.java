/*
 * Exercises each built-in numeric, statistical, distribution, string and date function by running
 * a one-line assignment through the inherited check helper and comparing the result with an
 * expected number or string. NaN inputs show how missing values are treated. The failure cases
 * assert which exception arises: SyntaxException when parsing fails, ExecException when evaluation
 * fails.
 */
package com.qualara.parser.test;

import com.qualara.parser.ExecException;
import com.qualara.parser.Parser;
import com.qualara.parser.Syntax;
import com.qualara.parser.SyntaxDefault;
import com.qualara.parser.SyntaxException;

import java.util.Arrays;

/**
 * Test all built-in numerical and string functions.
 */
public class TestFunctions extends TestParser {

	/**
	 * Passed as check's last argument; only substring, midstring and indexof use testDefaultSyntax
	 * (false), and the failure cases pass false directly.
	 */
	private boolean testAllSyntaxes = true;
	private boolean testDefaultSyntax = false;

	public void testAbs() throws Exception {
		check("y=abs(-1)", 1.0, testAllSyntaxes);
	}
	public void testSign() throws Exception {
		check("y=sign(-1)", -1.0, testAllSyntaxes);
	}
	public void testSquareRoot() throws Exception{
		check("y=sqrt(4)", 2.0, testAllSyntaxes);
	}
	public void testExp() throws Exception {
		check("y=exp(1)", 2.718281828, testAllSyntaxes);
	}
	public void testLog() throws Exception {
		check("y=log(e)", 1.0, testAllSyntaxes);
	}
	public void testLog2() throws Exception {
		check("y=log2(4)", 2.0, testAllSyntaxes);
	}
	public void testLog10() throws Exception {
		check("y=log10(100)", 2.0, testAllSyntaxes);
	}
	public void testFloor() throws Exception {
		check("y=floor(2.455)", 2.0, testAllSyntaxes);
		check("y=floor(0)", 0.0, testAllSyntaxes);
		// Floor moves toward minus infinity, so -1.2 becomes -2, whereas int below truncates
		// toward zero and gives -1.
		check("y=floor(-1.2)", -2.0, testAllSyntaxes);
	}

	public void testCeiling() throws Exception {
		check("y=ceil(2.455)", 3.0, testAllSyntaxes);
		check("y=ceil(0)", 0.0, testAllSyntaxes);
		check("y=ceil(-1.2)", -1.0, testAllSyntaxes);
	}

	public void testInt() throws Exception {
		check("y=int(2.455)", 2.0, testAllSyntaxes);
		check("y=int(0)", 0.0, testAllSyntaxes);
		check("y=int(-1.2)", -1.0, testAllSyntaxes);
	}

	public void testRound() throws Exception {
		check("y=round(2.455)", 2.0, testAllSyntaxes);
		check("y=round(0)", 0.0, testAllSyntaxes);
		check("y=round(-1.2)", -1.0, testAllSyntaxes);
		// Halves round away from zero: -1.5 gives -2 and 1.5 gives 2, while 2.455 rounds down to
		// 2.
		check("y=round(-1.5)", -2.0, testAllSyntaxes);
		check("y=round(1.5)", 2.0, testAllSyntaxes);
	}
	
	public void testSine() throws Exception {
		// Angles are in radians: 30 radians has a sine of about -0.988, not the 0.5 of 30 degrees.
		check("y=sin(30)", -0.988031624, testAllSyntaxes);
	}

	public void testCosine() throws Exception {
		check("y=cos(-30)", 0.154251450, testAllSyntaxes);
	}

	public void testTangent() throws Exception {
		check("y=tan(1)", 1.557407725, testAllSyntaxes);
	}

	public void testArcSine() throws Exception {
		check("y=asin(.5)", 0.523598776, testAllSyntaxes);
	}

	public void testArcCosine() throws Exception {
		check("y=acos(-.5)", 2.094395102, testAllSyntaxes);
	}

	public void testArcTangent() throws Exception {
		check("y=atan(-1)", -0.785398163, testAllSyntaxes);
	}

	public void testHypSine() throws Exception {
		check("y=sinh(.5)", 0.5210953055, testAllSyntaxes);
	}

	public void testHypCosine() throws Exception {
		check("y=cosh(-.5)", 1.127625965, testAllSyntaxes);
	}

	public void testHypTangent() throws Exception {
		check("y=tanh(-1)", -0.761594156, testAllSyntaxes);
	}

	public void testHypArcTangent() throws Exception {
		// atanh(-0.6) = 0.5·ln(0.4 / 1.6) = -ln 2 ≈ -0.693.
		check("y=atanh(-.6)", -0.693147181, testAllSyntaxes);
	}

	public void testGamma() throws Exception {
		check("y=gamma(1)", 1.0, testAllSyntaxes);
		check("y=gamma(1.91)", 0.965230726, testAllSyntaxes);
	}

	public void testLogGamma() throws Exception {
		check("y=lgamma(1)", 0.0, testAllSyntaxes);
		check("y=lgamma(4.3)", 2.181021046, testAllSyntaxes);
	}

	public void testPower() throws Exception {
		check("y=pow(2,2)", 4.0, testAllSyntaxes);
	}

	public void testModulo() throws Exception {
		check("y=mod(1, 1)", 0.0, testAllSyntaxes);
		check("y=mod(10.8, 2)", 0.8, testAllSyntaxes);
	}

	public void testAtan2() throws Exception {
		// The first argument is the y coordinate: atan2(2, 1) equals atan(2) ≈ 1.107, while
		// atan2(1, 1) is π/4.
		check("y=atan2(1, 1)", 0.785398163, testAllSyntaxes);
		check("y=atan2(2, 1)", 1.107148718, testAllSyntaxes);
	}

	public void testSum() throws Exception {
		check("y=sum(1, 2, 3)", 6.0, testAllSyntaxes);
		check("y=sum(-1, -2, -3)", -6.0, testAllSyntaxes);
		// NaN counts as missing and is skipped, so 1 + 1 = 2; product and mean below likewise give
		// 1 × 1 and (1 + 1) / 2.
		check("y=sum(1, NaN, 1)", 2.0, testAllSyntaxes);
	}

	public void testProduct() throws Exception {
		check("y=product(1, 2, 3)", 6.0, testAllSyntaxes);
		check("y=product(-1, -2, -3)", -6.0, testAllSyntaxes);
		check("y=product(1, NaN, 1)", 1.0, testAllSyntaxes);
	}

	public void testMean() throws Exception {
		check("y=mean(1, 2, 3)", 2.0, testAllSyntaxes);
		check("y=mean(-1, -2, -3)", -2.0, testAllSyntaxes);
		check("y=mean(1, NaN, 1)", 1.0, testAllSyntaxes);
	}

	public void testMedian() throws Exception {
		check("y=median(1, 2, 3)", 2.0, testAllSyntaxes);
		check("y=median(-1, -2, -3)", -2.0, testAllSyntaxes);
		check("y=median(1, NaN, 1)", 1.0, testAllSyntaxes);
		// With an even count the two middle values are averaged: (2 + 3) / 2 = 2.5.
		check("y=median(1, 2, 3, 4)", 2.5, testAllSyntaxes);
		check("y=median(-1, -2, -3, -5)", -2.5, testAllSyntaxes);
	}

	public void testStandardDeviation() throws Exception {
		// Sample standard deviation: the mean is 2 and the squared deviations give 1 + 0 + 1 = 2,
		// which divided by n - 1 = 2 is variance 1.
		check("y=sd(1, 2, 3)", 1.0, testAllSyntaxes);
		check("y=sd(-1, -2, -3)", 1.0, testAllSyntaxes);
		check("y=sd(1, NaN, 1)", 0.0, testAllSyntaxes);
		// The mean is 2.5 and the squared deviations sum to 5; 5 / 3 = 1.667, whose square root is
		// 1.291.
		check("y=sd(1, 2, 3, 4)", 1.290994449, testAllSyntaxes);
		check("y=sd(NaN, NaN, NaN)", Double.NaN, testAllSyntaxes);
		// A single non-missing value leaves n - 1 = 0, so the result is NaN rather than 0.
		check("y=sd(1, NaN, NaN)", Double.NaN, testAllSyntaxes);
	}

	public void testVariance() throws Exception {
		check("y=variance(1, 2, 3)", 1.0, testAllSyntaxes);
		check("y=variance(-1, -2, -3)", 1.0, testAllSyntaxes);
		check("y=variance(1, NaN, 1)", 0.0, testAllSyntaxes);
		check("y=variance(1, 2, 3, 4)", 1.666666667, testAllSyntaxes);
		check("y=variance(NaN, NaN, NaN)", Double.NaN, testAllSyntaxes);
		check("y=variance(1, NaN, NaN)", Double.NaN, testAllSyntaxes);
	}

	public void testCV() throws Exception {
		// cv is sd divided by mean: 1 / 2 = 0.5, a negative mean keeps the sign and gives -0.5,
		// and 1.291 / 2.5 = 0.516.
		check("y=cv(1, 2, 3)", 0.5, testAllSyntaxes);
		check("y=cv(-1, -2, -3)", -0.5, testAllSyntaxes);
		check("y=cv(1, NaN, 1)", 0.0, testAllSyntaxes);
		check("y=cv(1, 2, 3, 4)", 0.516397779, testAllSyntaxes);
		check("y=cv(NaN, NaN, NaN)", Double.NaN, testAllSyntaxes);
		check("y=cv(1, NaN, NaN)", Double.NaN, testAllSyntaxes);
	}

	public void testMin() throws Exception {
		check("y=min(1, 2, 3)", 1.0, testAllSyntaxes);
		check("y=min(-1, -2, -3)", -3.0, testAllSyntaxes);
		check("y=min(1, NaN, 1)", 1.0, testAllSyntaxes);
		check("y=min(1, 2, 3, 4)", 1.0, testAllSyntaxes);
		// Missing values are ignored, and the result is NaN only when every argument is missing.
		check("y=min(NaN, NaN, NaN)", Double.NaN, testAllSyntaxes);
		check("y=min(1, NaN, NaN)", 1.0, testAllSyntaxes);
	}

	public void testMax() throws Exception {
		check("y=max(1, 2, 3)", 3.0, testAllSyntaxes);
		check("y=max(-1, -2, -3)", -1.0, testAllSyntaxes);
		check("y=max(1, NaN, 1)", 1.0, testAllSyntaxes);
		check("y=max(1, 2, 3, 4)", 4.0, testAllSyntaxes);
		check("y=max(NaN, NaN, NaN)", Double.NaN, testAllSyntaxes);
		check("y=max(1, NaN, NaN)", 1.0, testAllSyntaxes);
	}

	public void testRange() throws Exception {
		check("y=range(1, 2, 3)", 2.0, testAllSyntaxes);
		check("y=range(-1, -2, -3)", 2.0, testAllSyntaxes);
		check("y=range(1, NaN, 1)", 0.0, testAllSyntaxes);
		check("y=range(1, 2, 3, 4)", 3.0, testAllSyntaxes);
		check("y=range(NaN, NaN, NaN)", Double.NaN, testAllSyntaxes);
		// A single remaining value gives a range of 0, unlike sd and variance, which give NaN
		// there.
		check("y=range(1, NaN, NaN)", 0.0, testAllSyntaxes);
	}

	public void testNumMissing() throws Exception {
		// nmis counts the NaN arguments and num counts the rest, so in every case here the two add
		// up to the argument count.
		check("y=nmis(1, 2, 3)", 0.0, testAllSyntaxes);
		check("y=nmis(-1, -2, -3)", 0.0, testAllSyntaxes);
		check("y=nmis(1, NaN, 1)", 1.0, testAllSyntaxes);
		check("y=nmis(1, 2, 3, 4)", 0.0, testAllSyntaxes);
		check("y=nmis(NaN, NaN, NaN)", 3.0, testAllSyntaxes);
		check("y=nmis(1, NaN, NaN)", 2.0, testAllSyntaxes);
	}

	public void testNumNotMissing() throws Exception {
		check("y=num(1, 2, 3)", 3.0, testAllSyntaxes);
		check("y=num(-1, -2, -3)", 3.0, testAllSyntaxes);
		check("y=num(1, NaN, 1)", 2.0, testAllSyntaxes);
		check("y=num(1, 2, 3, 4)", 4.0, testAllSyntaxes);
		check("y=num(NaN, NaN, NaN)", 0.0, testAllSyntaxes);
		check("y=num(1, NaN, NaN)", 1.0, testAllSyntaxes);
	}

	public void testRank() throws Exception {
		// A value that follows only missing values ranks first.
		Syntax syntax = new SyntaxDefault();
		String statement = "y = rank(NaN, 7)";
		// rank returns one entry per argument as an array, and the missing input stays NaN in its
		// place.
		Object[] out = (Object[]) execute(parse(Parser.getInstance(syntax), syntax, statement), syntax, statement);
		assertEquals("[NaN, 1.0]", Arrays.toString(out));
	}

	public void testSubstring() throws Exception {
		check("y=substring(\"abcd\",0,2)", "ab", testDefaultSyntax);
		check("y=substring(\"\",0,0)", "", testDefaultSyntax);
	}

	public void testMidstring() throws Exception {
		check("y=midstring(\"abcd\",1,2)", "bc", testDefaultSyntax);
		check("y=midstring(\"\",0,0)", "", testDefaultSyntax);
	}

	public void testLowerCase() throws Exception {
		check("y=lowercase(\"AbCd\")", "abcd", testAllSyntaxes);
		check("y=lowercase(\"\")", "", testAllSyntaxes);
	}

	public void testUpperCase() throws Exception {
		check("y=uppercase(\"AbCd\")", "ABCD", testAllSyntaxes);
		check("y=uppercase(\"\")", "", testAllSyntaxes);
	}

	public void testLength() throws Exception {
		check("y=length(\"AbCd\")", 4.0, testAllSyntaxes);
		check("y=length(\"\")", 0.0, testAllSyntaxes);
	}

	public void testTrim() throws Exception {
		check("y=trim(\"  AbCd  \")", "AbCd", testAllSyntaxes);
		check("y=trim(\"\")", "", testAllSyntaxes);
	}

	public void testLeftTrim() throws Exception {
		check("y=ltrim(\"  AbCd  \")", "AbCd  ", testAllSyntaxes);
		// A second argument names the character to strip instead of spaces: the leading A's go and
		// the trailing spaces stay.
		check("y=ltrim(\"AAAbCd  \",\"A\")", "bCd  ", testAllSyntaxes);
		check("y=ltrim(\"\")", "", testAllSyntaxes);
	}

	public void testRightTrim() throws Exception {
		check("y=rtrim(\"  AbCd  \")", "  AbCd", testAllSyntaxes);
		check("y=rtrim(\"AAAbCdEE\",\"E\")", "AAAbCd", testAllSyntaxes);
		check("y=rtrim(\"\")", "", testAllSyntaxes);
	}

	public void testIndexOf() throws Exception {
		// Indexes are zero-based: two leading spaces put "Ab" at 2, and the "b" characters sit at
		// 3 and 6.
		check("y=indexof(\"  AbCd  \",\"Ab\")", 2.0, testDefaultSyntax);
		check("y=indexof(\"  AbCdb  \",\"b\", 3)", 3.0, testDefaultSyntax);    // first found at start
		check("y=indexof(\"  AbCdb  \",\"b\", 4)", 6.0, testDefaultSyntax);    // next (6 = last)
		// Searching an empty text returns 0 rather than a negative value.
		check("y=indexof(\"\",\"a\")", 0.0, testDefaultSyntax);
	}

	public void testReplace() throws Exception {
		check("y=replace(\"  AbCd  \",\"bC\",\"LW\")", "  ALWd  ", testAllSyntaxes);
		check("y=replace(\"\",\"\",\"\")", "", testAllSyntaxes);
	}

	public void testConcatenate() throws Exception {
		check("y=concatenate(\"  AbCd  \",\"LW\")", "  AbCd  LW", testAllSyntaxes);
		check("y=concatenate(\"\",\"\")", "", testAllSyntaxes);
	}

	public void testNumberToString() throws Exception {
		// Whole numbers keep a trailing .0 because values are doubles, and NaN prints as "NaN".
		check("y=numbertostring(3)", "3.0", testAllSyntaxes);
		check("y=numbertostring(-4.253)", "-4.253", testAllSyntaxes);
		check("y=numbertostring(NaN)", "NaN", testAllSyntaxes);
	}

	public void testStringToNumber() throws Exception {
		check("y=stringtonumber(\"3\")", 3.0, testAllSyntaxes);
		check("y=stringtonumber(\"-4.253\")", -4.253, testAllSyntaxes);
	}

	public void testDateToString() throws Exception {
		check("y=datetostring(stringtodate(\"2020-01-02T03:04:05.006\"))", "2020-01-02T03:04:05.006", testAllSyntaxes);
	}

	public void testStringToDate() throws Exception {
		// The date-time, date and time patterns are tried in turn; the first that reads the whole
		// text wins.
		check("y=datetostring(stringtodate(\"2020-01-02\"))", "2020-01-02T00:00:00.000", testAllSyntaxes);
		// A time alone is placed on 1970-01-01, just as a date alone, above, gets midnight.
		check("y=datetostring(stringtodate(\"03:04:05.006\"))", "1970-01-01T03:04:05.006", testAllSyntaxes);
		try {
			// No pattern reads this text whole, so evaluation, not parsing, fails with
			// ExecException.
			check("y=stringtodate(\"2020-01-02 03:04\")", "", false);
			fail("text that no pattern reads whole");
		} catch (ExecException expected) {
		}
	}

	public void testDateToDouble() throws Exception {
		// The result counts days since the 1970-01-01 base, with the time as a fraction: two days
		// plus 12 hours is 2.5.
		check("y=datetodouble(stringtodate(\"1970-01-03T12:00:00.000\"))", 2.5, testAllSyntaxes);
		Syntax syntax = new SyntaxDefault();
		syntax.setBaseDate("2020-01-01");
		try {
			// January's 31 days plus February's 29 in the leap year 2020 give 60 days from the
			// 2020-01-01 base.
			check("y=datetodouble(stringtodate(\"2020-03-01\"))", 60.0, testAllSyntaxes);
			try {
				syntax.setBaseDate("01/01/2020");
				fail("base date not in ISO form");
			} catch (ExecException expected) {
			}
		} finally {
			// Restores the 1970-01-01 base in finally, whether or not the checks above pass.
			syntax.setBaseDate("1970-01-01");
		}
	}

	public void testInverseDistributions() throws Exception {
		check("y=chisquarecdf(3.841458821, 1)", 0.95, testAllSyntaxes);
		// chisquareidf inverts chisquarecdf, so 0.95 maps back to 3.8415, and the lines below
		// round-trip t and F through cdf(idf(p)) = p.
		check("y=chisquareidf(0.95, 1)", 3.841458821, testAllSyntaxes);
		check("y=tidf(0.975, 10)", 2.228138852, testAllSyntaxes);
		check("y=tcdf(tidf(0.1, 5), 5)", 0.1, testAllSyntaxes);
		check("y=fcdf(fidf(0.95, 2, 3), 2, 3)", 0.95, testAllSyntaxes);
	}

	public void testWrongArguments() throws Exception {
		try {
			// A wrong argument type passes parsing and fails at evaluation with ExecException,
			// while a missing argument fails parsing with SyntaxException.
			check("y=abs(\"a\")", 0.0, false);
			fail("a string where a number is needed");
		} catch (ExecException expected) {
		}
		try {
			check("y=pow(2)", 0.0, false);
			fail("too few arguments");
		} catch (SyntaxException expected) {
		}
	}

	public void testUniformCDF() throws Exception {
		check("y=uniformcdf(.5)", 0.5, testAllSyntaxes);
		// 10 on a 0 to 100 range gives (10 - 0) / (100 - 0) = 0.1.
		check("y=uniformcdf(10, 0, 100)", 0.1, testAllSyntaxes);
	}

	public void testNormalCDF() throws Exception {
		check("y=normalcdf(0)", 0.5, testAllSyntaxes);
		// A cdf taken at its own mean is 0.5 whatever the spread, here a mean of 0 with 100 as the
		// third argument.
		check("y=normalcdf(0, 0, 100)", 0.5, testAllSyntaxes);
	}

	public void testTCDF() throws Exception {
		// Zero degrees of freedom give NaN, and at 0 the symmetry of the t distribution gives 0.5.
		check("y=tcdf(0, 0)", Double.NaN, testAllSyntaxes);
		check("y=tcdf(0, 10)", 0.5, testAllSyntaxes);
		check("y=tcdf(10, 2)", 0.995073771, testAllSyntaxes);
		check("y=tcdf(500,1)", 0.999363381, testAllSyntaxes);
	}

	public void testFCDF() throws Exception {
		check("y=fcdf(0, 0, 0)", Double.NaN, testAllSyntaxes);
		check("y=fcdf(10, 2, 3)", 0.952892492, testAllSyntaxes);
		check("y=fcdf(500,1, 4)", 0.999976317, testAllSyntaxes);
	}

	public void testGammadensity() throws Exception {
		// In the two-argument form, x·e^-x at x = 1 gives e^-1 = 0.3679 and at x = 3 gives 3e^-3 =
		// 0.1494, the shape-2 density.
		check("y=gammadensity(1, 2)", 0.36787944116, testAllSyntaxes);
		check("y=gammadensity(3, 2)", 0.1493612051, testAllSyntaxes);
		check("y=gammadensity(50, 1)", 0.0, testAllSyntaxes);
		// The third argument acts as a rate: 3²·1·e^-3 = 0.448 and 3²·3·e^-9 = 0.00333, and at 50
		// the density is near 0.
		check("y=gammadensity(1, 2, 3)", 0.448083615, testAllSyntaxes);
		check("y=gammadensity(3, 2, 3)", 0.00333206, testAllSyntaxes);
		check("y=gammadensity(50, 1, 4)", 0.0, testAllSyntaxes);
	}

	public void testBinomialNegativeDensity() throws Exception {
		// C(2, 1)·0.1²·0.9 = 0.018; likewise C(12, 10)·0.5³·0.5^10 = 0.00806.
		check("y=binomialnegativedensity(1, 2, 0.1)", 0.0180, testAllSyntaxes);
		check("y=binomialnegativedensity(10, 3, 0.5)", 0.00805664, testAllSyntaxes);
		check("y=binomialnegativedensity(30, 6, 0.9)", 0.0, testAllSyntaxes);
	}

	public void testGaussianInverseDensity() throws Exception {
		// Inverse Gaussian density at x = 1 with mean 2 and shape 3: √(3 / 2π)·e^(-3·1² /
		// (2·2²·1)) = 0.691·0.687 ≈ 0.475.
		check("y=gaussianinversedensity(1, 2, 3)", 0.474908849, testAllSyntaxes);
		check("y=gaussianinversedensity(3, 1, 6)", 0.003444497, testAllSyntaxes);
		check("y=gaussianinversedensity(14,3, 8)", 0.0004624030715, testAllSyntaxes);
	}

}
