package com.qualara.parser.test;

/**
 * These unknown-value cases are written in BASIC, which spells the operators and, or, = and <>.
 * Every comparison with NaN must give NaN rather than true or false, also after translation into
 * SPSS and SAS.
 */
public class TestThreeValuedLogic extends TestParser {
	
	public void testLogicalAnd() throws Exception {
		check2("y=true and NaN", Double.NaN);
		check2("y=NaN and NaN", Double.NaN);
	}
	
	public void testLogicalOr() throws Exception {
		check2("y=true or NaN", Double.NaN);
		check2("y=false or NaN", Double.NaN);
		check2("y=NaN or NaN", Double.NaN);
	}
	
	public void testEquals() throws Exception {
		check2("y=(NaN = true)", Double.NaN);
		check2("y=(NaN = false)", Double.NaN);
		check2("y=(NaN = NaN)", Double.NaN);
		check2("y=(NaN = 1)", Double.NaN);
		check2("y=(NaN = 0)", Double.NaN);	
	}
	
	public void testNotEquals() throws Exception {
		check2("y=(NaN <> true)", Double.NaN);
		check2("y=(NaN <> false)", Double.NaN);
		check2("y=(NaN <> NaN)", Double.NaN);
		check2("y=(1 <> NaN)", Double.NaN);
	}
	
	public void testLessThan() throws Exception {
		check2("y=1<NaN", Double.NaN);
		check2("y=NaN<NaN", Double.NaN);
	}
	
	public void testGreaterThan() throws Exception {
		check2("y=1>NaN", Double.NaN);
		check2("y=NaN>NaN", Double.NaN);
	}
	
	public void testLessThanOrEqual() throws Exception {
		check2("y=NaN<=1", Double.NaN);
		check2("y=NaN<=NaN", Double.NaN);
	}
	
	public void testGreaterThanOrEqual() throws Exception {
		check2("y=NaN>=1", Double.NaN);
		check2("y=NaN>=NaN", Double.NaN);
	}
}
