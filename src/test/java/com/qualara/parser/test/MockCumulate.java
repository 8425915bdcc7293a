/*
 * Unary operator giving n(n+1)/2 as a Long, with n truncated by longValue, so 2.9 yields 3; a
 * non-number leaves n at -1 and, like any negative, raises ExecException.
 */
package com.qualara.parser.test;

import com.qualara.parser.Data;
import com.qualara.parser.ExecException;
import com.qualara.parser.Operator;
import com.qualara.parser.Syntax;

/** 
 * Find the sum of the first n natural numbers.
 *
 */

 public class MockCumulate extends Operator {

	public Object compute(Object[] parms, Data data, Syntax syntax) throws ExecException {
		long n = -1;
		if (parms[0] instanceof Number) {
			n = ((Number)parms[0]).longValue();
		}

		if (n >= 0) {
			return new Long(n*(n+1)/2);
		}
		throw new ExecException("illegal value");
	}

	public MockCumulate() { super(1); }
}
