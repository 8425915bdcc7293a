/*
 * Binary operator that treats two numbers as equal when they differ by less than delta times the
 * smaller magnitude, returning a Boolean or 1.0/0.0 as the syntax's boolean-logic setting chooses;
 * non-numbers raise ExecException.
 */
package com.qualara.parser.test;

import com.qualara.parser.Data;
import com.qualara.parser.ExecException;
import com.qualara.parser.Operator;
import com.qualara.parser.Syntax;

/** 
 * Check approximate equality.
 *
 */
 public class MockApproximatelyEqual extends Operator {

	public static double delta = 0.00001;
	public Object compute(Object[] parms, Data data, Syntax syntax) throws ExecException {
		Object o1 = parms[0];
		Object o2 = parms[1];

		if ((o1 instanceof Number) && (o2 instanceof Number)) {
			double v1 = ((Number)o1).doubleValue();
			double v2 = ((Number)o2).doubleValue();
			// For 2.0000001 and 2.0000002, d is about 0.00002 and the gap of 1e-7 is below it; if
			// either value is 0, d is 0, so even 0 against 0 gives false.
			double d = delta * Math.min(Math.abs(v1), Math.abs(v2));
			if (syntax.isBooleanLogic()) {
				if (Math.abs(v1 - v2) < d) {
					return new Boolean(true);
				} else {
					return new Boolean(false);
				}
			} else {
				if (Math.abs(v1 - v2) < d) {
					return new Double(1);
				} else {
					return new Double(0);
				}
			}
		} else {
			throw new ExecException("requires numerical arguments");
		}
	}

	public MockApproximatelyEqual() { super(7); }
}
