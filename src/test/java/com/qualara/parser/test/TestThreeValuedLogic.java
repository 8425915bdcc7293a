/*
 * Runs NaN cases in the BASIC syntax through checkBASIC, expecting NaN to spread through and, or,
 * =, <> and the ordering comparisons. Each result is also checked after translation into SPSS and
 * SAS.
 */
package com.qualara.parser.test;

public class TestThreeValuedLogic extends TestParser {
	
	public void testLogicalAnd() throws Exception {
		// These statements use the word operators and, or and the symbols = and <> instead of the
		// default syntax's &&, ||, == and !=.
		checkBASIC("y=true and NaN", Double.NaN);
		checkBASIC("y=NaN and NaN", Double.NaN);
	}
	
	public void testLogicalOr() throws Exception {
		checkBASIC("y=true or NaN", Double.NaN);
		checkBASIC("y=false or NaN", Double.NaN);
		checkBASIC("y=NaN or NaN", Double.NaN);
	}
	
	public void testEquals() throws Exception {
		checkBASIC("y=(NaN = true)", Double.NaN);
		checkBASIC("y=(NaN = false)", Double.NaN);
		checkBASIC("y=(NaN = NaN)", Double.NaN);
		checkBASIC("y=(NaN = 1)", Double.NaN);
		checkBASIC("y=(NaN = 0)", Double.NaN);	
	}
	
	public void testNotEquals() throws Exception {
		checkBASIC("y=(NaN <> true)", Double.NaN);
		checkBASIC("y=(NaN <> false)", Double.NaN);
		checkBASIC("y=(NaN <> NaN)", Double.NaN);
		checkBASIC("y=(1 <> NaN)", Double.NaN);
	}
	
	public void testLessThan() throws Exception {
		checkBASIC("y=1<NaN", Double.NaN);
		checkBASIC("y=NaN<NaN", Double.NaN);
	}
	
	public void testGreaterThan() throws Exception {
		checkBASIC("y=1>NaN", Double.NaN);
		checkBASIC("y=NaN>NaN", Double.NaN);
	}
	
	public void testLessThanOrEqual() throws Exception {
		checkBASIC("y=NaN<=1", Double.NaN);
		checkBASIC("y=NaN<=NaN", Double.NaN);
	}
	
	public void testGreaterThanOrEqual() throws Exception {
		checkBASIC("y=NaN>=1", Double.NaN);
		checkBASIC("y=NaN>=NaN", Double.NaN);
	}
}
