/*
 * Function returning a Double array of adjacent differences, each later value minus the earlier
 * one, so (3, 2) gives [-1.0] and a single argument gives an empty array; a non-number's
 * ClassCastException becomes ExecException with the shared default message.
 */
package com.qualara.parser.test;

import com.qualara.parser.Data;
import com.qualara.parser.ExecException;
import com.qualara.parser.Function;
import com.qualara.parser.Syntax;

/** 
 * Difference adjacent numbers in an array.
 *
 */

public class MockDifference extends Function {

	public Object compute(Object[] parms, Data data, Syntax syntax) throws ExecException {
		Object[] rval = new Double[parms.length - 1];
		try {
			for (int i = 0; i < parms.length - 1; i++) {
				double d = ((Number)parms[i + 1]).doubleValue() -	((Number)parms[i]).doubleValue();
				rval[i] = new Double(d);
			}
		} catch (ClassCastException cc) {
			throw new ExecException(Function.defaultMessage);
		}
		return rval;
	}

	public MockDifference() { super(2, Integer.MAX_VALUE); }
}
