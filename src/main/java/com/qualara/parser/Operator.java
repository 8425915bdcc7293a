/*
 * Defines the abstract operator node and its nested subclasses; each subclass fixes a precedence
 * through the constructor and implements compute over an array of argument values, a Data model
 * and Syntax settings. Syntax.isBooleanLogic() picks one of two result styles for the logical,
 * equality and ordering operators: Boolean objects, or Double 1.0 and 0.0 with NaN carried through
 * as an unknown value. Those operators and Not first call hasMissingValue and return the missing
 * marker when any argument matches it; all other operators skip that check. Arithmetic results are
 * boxed as Double, and bitwise and shift results as Long. Type mismatches surface as ExecException
 * carrying defaultMessage, either from a caught ClassCastException or after every supported type
 * pair has been tried.
 */
package com.qualara.parser;

import java.util.Date;

/**
 * An Operator is a Node which knows how to perform a computation on its arguments.
 */

public abstract class Operator extends ComputedNode implements java.lang.Cloneable
{
    /* -------------------------------------------------------------------- */
    /*  Declarations                                                        */
    /* -------------------------------------------------------------------- */

    /**
     * Operator precedence
     */
    private final int precedence;

    /* -------------------------------------------------------------------- */
    /*  Constructor                                                         */
    /* -------------------------------------------------------------------- */

    /**
     * Operator constructor; the precedence value effects the structuring
     * of the tree.
     * @param   pr  the operator precedence
     */
    public Operator(int pr) {
        // Set once per instance from a constant in each subclass: -1 for Else, 0 for the unary
        // operators, 1 for the conditional, 2 and 3 for logical or/and, 4, 5 and 6 for bitwise
        // or/xor/and, 7 for equality, 8 for ordering, 9 for shifts, 10 for additive, 11 for
        // multiplicative and 12 for Exponent.
        precedence = pr;
    }

    /* -------------------------------------------------------------------- */
    /*  Methods                                                             */
    /* -------------------------------------------------------------------- */

    /**
     * Returns the precedence of the operator as specified during
     * construction.
     * @return  the operator precedence
     */
    int getPrecedence() {
        // Package-private, so only code in this package reads the value when it arranges the tree.
        return precedence;
    }

    /**
     * Indicates if any of the specified arguments contain a missing value.
     * @param   x       the parameters to an operator
     * @param   model   a structure containing the data
     * @param   sys     the parser settings
     * @return  true if the any of the arguments are missing values, false otherwise
     */
    protected boolean hasMissingValue(Object[] x, Data model, Syntax sys) {

        // A null argument array counts as missing, so callers return the missing marker instead of
        // failing on an absent array.
        if (x == null)
            return true;
        // The marker is boxed once so that each argument can be tested with Double.equals, which
        // matches only Double instances with the same bit pattern; an Integer, Long or String
        // argument never counts as missing.
        Double q = new Double(MV.Missing());
        // Stops at the first match; model and sys are not consulted, so the result depends on the
        // argument values alone.
        for (int i = 0; i < x.length; i++) {
            if (q.equals(x[i]))
                return true;
        }
        // An empty array skips the loop and reports no missing value.
        return false;
    }

    /**
     * Do the operation on the given arguments, and return the result.
     * @param   x       the parameters to an operator
     * @param   model   a structure containing the data
     * @param   sys     the parser settings
     * @return  an Object containing the operator results
     * @throws  ExecException   something went wrong with the execution
     */
    public abstract Object compute(Object[] x, Data model, Syntax sys) throws ExecException;

    /**
     * Shared text for every ExecException raised by the subclasses, so the message alone does not
     * tell which operator rejected its operands; the field is static and not final, so one
     * assignment changes it for all of them.
     */
    static protected String defaultMessage = "illegal data type";

    /* -------------------------------------------------------------------- */
    /*  Inner Classes:  Do it                                               */
    /* -------------------------------------------------------------------- */

    /**
     * Negation function
     */
    static class Not extends Operator {
        /** Constructor for not subclass. */
        public Not() { super(0); }

        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            // The missing check comes before any cast, so a missing operand never reaches the type
            // test and yields the Double missing marker in both logic modes.
            if (hasMissingValue(x, model, sys)) {
                return new Double(MV.Missing());
            }

            if (sys.isBooleanLogic()) {
                boolean v;
                try {
                    // Any non-Boolean operand, including a Number, fails this cast in
                    // Boolean-logic mode and is reported as the generic type error.
                    v = ((Boolean)x[0]).booleanValue();
                } catch (ClassCastException cc) {
                    throw new ExecException(defaultMessage);
                }
                return new Boolean(! v);
            }
            else {
                double v;
                try {
                    // Numeric mode treats zero as false and anything else as true: 0 gives 1.0,
                    // while 3.5 or -1 gives 0.0. A NaN operand also gives 0.0, because NaN == 0 is
                    // false.
                    v = ((Number)x[0]).doubleValue();
                } catch (ClassCastException cc) {
                    throw new ExecException(defaultMessage);
                }
                if (v == 0) return new Double(1.0);
                else return new Double(0.0);
            }
        }
    }

    /**
     * Unary plus
     */
    static class UnaryPositive extends Operator {
        /** Constructor for unary plus. */
        public UnaryPositive() { super(0); }

        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            double v;
            try {
                // No missing check is made. Any Number is widened and returned as a Double, so
                // Long 7 becomes 7.0, and a non-Number raises ExecException.
                v = ((Number)x[0]).doubleValue();
            } catch (ClassCastException cc) {
                throw new ExecException(defaultMessage);
            }
            return new Double(v);
        }
    }

    /**
     * Unary minus
     */
    static class UnaryNegative extends Operator {
        /** Constructor for unary minus. */
        public UnaryNegative() { super(0); }

        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            double v;
            try {
                v = ((Number)x[0]).doubleValue();
            } catch (ClassCastException cc) {
                throw new ExecException(defaultMessage);
            }
            // Subtracting from zero, rather than writing -v, makes an operand of 0.0 yield
            // positive 0.0 instead of -0.0; otherwise 2.5 gives -2.5.
            return new Double(0-v);
        }
    }

    /**
     * Bitwise ones complement
     */
    static class BitwiseComplement extends Operator {
        /** Constructor for bitwise complement. */
        public BitwiseComplement() { super(0); }

        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            long v;
            try {
                // longValue truncates toward zero, so 5.9 becomes 5 and ~5 yields Long -6; the
                // result is a Long, not a Double like the arithmetic results.
                v = ((Number)x[0]).longValue();
            } catch (ClassCastException cc) {
                throw new ExecException(defaultMessage);
            }
            return new Long(~v);
        }
    }

    /**
     * Factorial function:  x! = 1 for x <= 1; x! = x*(x-1)!, for x > 1;
     * from 21 on computed through the gamma function.
     */
    static class Factorial extends Operator {
        /** Constructor for factorial. */
        public Factorial() { super(0); }

        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            long v;
            try {
                // The operand is truncated to a long first, so 4.7 is treated as 4 and yields
                // 24.0.
                v = ((Number)x[0]).longValue();
            } catch (ClassCastException cc) {
                throw new ExecException(defaultMessage);
            }
            // 20! = 2432902008960000000 still fits in a long, but 21! exceeds Long.MAX_VALUE. So
            // the exact recursive product is used only below 21, and larger values go to
            // Probability.dgamma with v+1. Either way the result is boxed as a Double.
            if (v < 21)
                return new Double(times(v));
            else
                return new Double(Probability.dgamma((double)v+1));
        }

        /**
         * Recursive product n*(n-1)*...*2. Any n of 1 or less, including 0 and negatives, returns
         * 1, so -3 yields 1.0 from compute. Recursion depth equals n, which compute keeps below
         * 21.
         */
        public long times(long n) {
            if (n > 1)
                return n*times(n-1);
            return 1;
        }
    }

    /**
     * Conditional
     */
    static class Condition extends Operator {
        /** Constructor for conditional subclass. */
        public Condition() { super(1); }

        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {

            // Expects three arguments: the test in x[0] and the two branch values in x[1] and
            // x[2]. No missing check is made, and only the test is cast; the chosen branch object
            // is returned as given, whatever its type.
            if (sys.isBooleanLogic()) {
                boolean v;
                try {
                    v = ((Boolean)x[0]).booleanValue();
                } catch (ClassCastException cc) {
                    throw new ExecException(defaultMessage);
                }
                if (v)  return x[1];
                return x[2];
            }
            else {
                double v;
                try {
                    v = ((Number)x[0]).doubleValue();
                } catch (ClassCastException cc) {
                    throw new ExecException(defaultMessage);
                }
                // Numeric mode picks x[1] for any nonzero test. NaN != 0 is true, so a NaN test
                // also selects x[1]; only 0 or -0.0 selects x[2].
                if (v != 0) return x[1];
                return x[2];
            }

        }
    }

    /**
     * An "empty" case for a conditional expression: e.g., IF (x) THEN y ELSE z
     */
    static class Else extends Operator {
        /** Constructor for else subclass. */
        public Else() { super(-1); }

        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            // Passes its first argument through unchanged, with no type check and no missing
            // check.
            return x[0];
        }
    }

    /**
     * Adds two Numbers as doubles, or else concatenates the toString forms of both operands; it is
     * the only arithmetic operator here that accepts non-numeric operands without an
     * ExecException.
     */
    static class Add extends Operator {
        /** Constructor for subclass. */
        public Add() { super(10); }

        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            Object a = x[0];
            Object b = x[1];

            // Both operands must be Numbers for numeric addition; Integer 1 plus Double 2.5 gives
            // Double 3.5.
            if (a instanceof Number &&
                b instanceof Number) {
                    double v0 = ((Number)a).doubleValue();
                    double v1 = ((Number)b).doubleValue();
                    return new Double(v0 + v1);
            }
            else /* String concatenation */ {
                    // Any other mix lands here, so "a" + 2.0 yields "a2.0" and two Booleans yield
                    // "truefalse"; a String beside a Number is joined, never parsed.
                    return a.toString().concat(b.toString());
           }
        }
    }

    /**
     * Subtracts the second operand from the first as doubles; order matters, so x[0]=5 and x[1]=2
     * give 3.0.
     */
    static class Subtract extends Operator {
        /** Constructor for subclass. */
        public Subtract() { super(10); }

        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            double v0, v1;
            try {
                v0 = ((Number)x[0]).doubleValue();
                v1 = ((Number)x[1]).doubleValue();
            } catch (ClassCastException cc) {
                throw new ExecException(defaultMessage);
            }
            // Both operands must be Numbers, so, unlike Add, a String operand raises ExecException
            // instead of being joined.
            return new Double(v0 - v1);
        }
    }

    /**
     * Multiplies two Numbers as doubles at precedence 11, shared with Divide and Remainder.
     */
    static class Multiply extends Operator {
        /** Constructor for subclass. */
        public Multiply() { super(11); }

        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            double v0, v1;
            try {
                v0 = ((Number)x[0]).doubleValue();
                v1 = ((Number)x[1]).doubleValue();
            } catch (ClassCastException cc) {
                throw new ExecException(defaultMessage);
            }
            // Any numeric types mix freely, since both sides become doubles first: Long 3 times
            // Double 0.5 gives 1.5.
            return new Double(v0 * v1);
        }
    }

    static class Divide extends Operator {
        /** Constructor for subclass. */
        public Divide() { super(11); }

        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            double v0, v1;
            try {
                v0 = ((Number)x[0]).doubleValue();
                v1 = ((Number)x[1]).doubleValue();
            } catch (ClassCastException cc) {
                throw new ExecException(defaultMessage);
            }
            // Double division never throws: 1/0 gives Infinity, -1/0 gives -Infinity and 0/0 gives
            // NaN. Integer operands do not truncate, so 7/2 gives 3.5.
            return new Double(v0 / v1);
        }
    }

    static class Remainder extends Operator {
        /** Constructor for subclass. */
        public Remainder() { super(11); }

        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            double v0, v1;
            try {
                v0 = ((Number)x[0]).doubleValue();
                v1 = ((Number)x[1]).doubleValue();
            } catch (ClassCastException cc) {
                throw new ExecException(defaultMessage);
            }
            // Java's floating-point remainder keeps the sign of the dividend, so -7 % 3 gives -1.0
            // and 7.5 % 2 gives 1.5; a zero divisor gives NaN.
            return new Double(v0 % v1);
        }
    }

    /**
     * Raises x[0] to the power x[1], with the highest precedence here, 12.
     */
    static class Exponent extends Operator {
        /** Constructor for subclass. */
        public Exponent() { super(12); }

        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            double v0, v1;
            try {
                v0 = ((Number)x[0]).doubleValue();
                v1 = ((Number)x[1]).doubleValue();
            } catch (ClassCastException cc) {
                throw new ExecException(defaultMessage);
            }
            // Math.pow gives NaN for a negative base with a non-integer exponent, such as -8 to
            // the power 0.5, and 2 to the power -1 gives 0.5.
            return new Double(java.lang.Math.pow(v0,v1));
        }
    }

    /**
     * Logical conjunction at precedence 3, one above LogicalOr; it returns a Boolean or a Double
     * 1.0/0.0, depending on the logic mode.
     */
    static class LogicalAnd extends Operator {
        /** Constructor for subclass. */
        public LogicalAnd() { super(3); }
        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            // Any argument equal to the missing marker ends evaluation here, before either operand
            // is cast.
            if (hasMissingValue(x, model, sys)) {
                return new Double(MV.Missing());
            }

            // Both operands are cast before && is applied, so there is no short-circuit: a
            // non-Boolean second operand throws even when the first is false.
            if (sys.isBooleanLogic()) {
                boolean v0, v1;
                try {
                    v0 = ((Boolean)x[0]).booleanValue();
                    v1 = ((Boolean)x[1]).booleanValue();
                } catch (ClassCastException cc) {
                    throw new ExecException(defaultMessage);
                }
                boolean v = v0 && v1;
                return new Boolean(v);
            }
            else {
                double v0, v1;
                try {
                    v0 = ((Number)x[0]).doubleValue();
                    v1 = ((Number)x[1]).doubleValue();
                } catch (ClassCastException cc) {
                    throw new ExecException(defaultMessage);
                }

                /* Missing (NaN) operands follow three-valued logic */
                if (Double.isNaN(v0)) {
                    // With an unknown left side, a false right side still decides the result: NaN
                    // AND 0 gives 0.0, while NaN AND 5 and NaN AND NaN stay NaN.
                    if (Double.isNaN(v1)) {
                        return new Double(Double.NaN);
                    }
                    else if (v1 == 0.0) {
                        return new Double(0.0);
                    }
                    else {
                        return new Double(Double.NaN);
                    }
                }
                // A false left side wins over anything on the right, so 0 AND NaN gives 0.0;
                // otherwise a NaN right side keeps the result unknown, as with 3 AND NaN.
                if (v0 == 0.0) return new Double(0.0);
                else if (Double.isNaN(v1)) {
                    return new Double(Double.NaN);
                }
                else if (v1 == 0.0) {
                    return new Double(0.0);
                }
                // Reached only when both operands are non-NaN and nonzero; 3 AND -2 gives 1.0.
                return new Double(1.0);
            }
        }
    }

    /**
     * Logical disjunction at precedence 2, ranked below LogicalAnd and above the conditional.
     */
    static class LogicalOr extends Operator {
        /** Constructor for subclass. */
        public LogicalOr() { super(2); }
        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            if (hasMissingValue(x, model, sys)) {
                return new Double(MV.Missing());
            }

            // As in LogicalAnd, both Booleans are cast before || is applied, so a true first
            // operand does not skip the check on the second.
            if (sys.isBooleanLogic()) {
                boolean v0, v1;
                try {
                    v0 = ((Boolean)x[0]).booleanValue();
                    v1 = ((Boolean)x[1]).booleanValue();
                } catch (ClassCastException cc) {
                    throw new ExecException(defaultMessage);
                }
                boolean v = v0 || v1;
                return new Boolean(v);
            }
            else {
                double v0, v1;
                try {
                    v0 = ((Number)x[0]).doubleValue();
                    v1 = ((Number)x[1]).doubleValue();
                } catch (ClassCastException cc) {
                    throw new ExecException(defaultMessage);
                }
                    /* Missing (NaN) operands follow three-valued logic */
                if (Double.isNaN(v0)) {
                    // Unknown left side: a true right side decides the result, so NaN OR 2 gives
                    // 1.0, while NaN OR 0 and NaN OR NaN stay NaN.
                    if (Double.isNaN(v1)) {
                        return new Double(Double.NaN);
                    }
                    else if (v1 == 0.0) {
                        return new Double(Double.NaN);
                    }
                    else {
                        return new Double(1.0);
                    }
                }

                // False left side: the right side alone decides, so 0 OR NaN gives NaN, 0 OR 0
                // gives 0.0 and 0 OR 4 gives 1.0.
                if (v0 == 0.0) {
                    if (Double.isNaN(v1)) {
                        return new Double(Double.NaN);
                    }
                    else if (v1 == 0.0) {
                        return new Double(0.0);
                    }
                    else {
                        return new Double(1.0);
                    }
                }

                // Any nonzero, non-NaN left side is true and wins, so 1 OR NaN gives 1.0 without
                // v1 being inspected.
                return new Double(1.0);
            }
        }
    }

    /**
     * Bitwise AND on long values at precedence 6, above XOR at 5 and OR at 4.
     */
    static class BitwiseAnd extends Operator {
        /** Constructor for subclass. */
        public BitwiseAnd() { super(6); }
        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            long v0, v1;
            try {
                v0 = ((Number)x[0]).longValue();
                v1 = ((Number)x[1]).longValue();
            } catch (ClassCastException cc) {
                throw new ExecException(defaultMessage);
            }
            // Both operands are truncated toward zero first, so 5.9 & 3 computes 5 & 3 = 1 and
            // returns a Long.
            return new Long(v0 & v1);
        }
    }

    static class BitwiseOr extends Operator {
        /** Constructor for subclass. */
        public BitwiseOr() { super(4); }
        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            long v0, v1;
            try {
                v0 = ((Number)x[0]).longValue();
                v1 = ((Number)x[1]).longValue();
            } catch (ClassCastException cc) {
                throw new ExecException(defaultMessage);
            }
            // 6 | 9 gives Long 15. The operands skip the missing check, so the missing marker is
            // truncated and combined like any other number.
            return new Long(v0 | v1);
        }
    }

    static class BitwiseXOR extends Operator {
        /** Constructor for subclass. */
        public BitwiseXOR() { super(5); }
        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            long v0, v1;
            try {
                v0 = ((Number)x[0]).longValue();
                v1 = ((Number)x[1]).longValue();
            } catch (ClassCastException cc) {
                throw new ExecException(defaultMessage);
            }
            // 6 ^ 3 gives Long 5, and equal operands give 0.
            return new Long(v0 ^ v1);
        }
    }

    /**
     * Equality test at precedence 7, shared with NotEqual; it compares only like-typed pairs:
     * Numbers, Strings, Dates or Booleans.
     */
    static class Equal extends Operator {
        /** Constructor for subclass. */
        public Equal() { super(7); }
        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            if (hasMissingValue(x, model, sys)) {
                return new Double(MV.Missing());
            }
            Object a = x[0];
            Object b = x[1];
            // Any two Numbers compare as doubles, so Integer 2 equals Double 2.0.
            if (a instanceof Number &&
                b instanceof Number) {
                    double v0 = ((Number)a).doubleValue();
                    double v1 = ((Number)b).doubleValue();
                    // Boolean mode uses plain ==, so two NaN operands compare unequal and give
                    // false.
                    if (sys.isBooleanLogic()) {
                        return new Boolean(v0 == v1);
                    }
                    else {
                        // Numeric mode instead treats two NaN operands as equal and returns 1.0,
                        // so the two modes disagree on NaN equals NaN.
                        if ((v0 == v1) ||
                            (Double.isNaN(v0) && Double.isNaN(v1))) {
                                return new Double(1.0);
                        } else {
                            return new Double(0.0);
                        }
                    }
            }
            else if (a instanceof String &&
                     b instanceof String) {
                String v0 = (String)a;
                String v1 = (String)b;
                    if (sys.isBooleanLogic()) {
                        // String equality is exact and case-sensitive through equals; it does not
                        // use the collator that the ordering operators use.
                        return new Boolean(v0.equals(v1));
                    }
                    else {
                        if (v0.equals(v1))
                            return new Double(1.0);
                        else return new Double(0.0);
                    }
            }
            else if (a instanceof Date &&
                     b instanceof Date) {
                Date v0 = (Date)a;
                Date v1 = (Date)b;
                    if (sys.isBooleanLogic()) {
                        // Date.equals compares the millisecond instants of the two dates.
                        return new Boolean(v0.equals(v1));
                    }
                    else {
                        if (v0.equals(v1))
                            return new Double(1.0);
                        else return new Double(0.0);
                    }
            }
            else if (a instanceof Boolean &&
                     b instanceof Boolean) {
                boolean v0 = ((Boolean)a).booleanValue();
                boolean v1 = ((Boolean)b).booleanValue();
                    if (sys.isBooleanLogic()) {
                        return new Boolean(v0 == v1);
                    }
                    else {
                        if (v0 == v1)
                            return new Double(1.0);
                        else return new Double(0.0);
                    }
            }
            // Mixed or unsupported pairs, such as a String against a Number or a Date against a
            // Boolean, end here with an ExecException.
            throw new ExecException(defaultMessage);
        }

    }

    /**
     * Complement of Equal for the same four type pairs, with the same split between the modes on
     * NaN.
     */
    static class NotEqual extends Operator {
        /** Constructor for subclass. */
        public NotEqual() { super(7); }
        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            if (hasMissingValue(x, model, sys)) {
                return new Double(MV.Missing());
            }
            Object a = x[0];
            Object b = x[1];
            if (a instanceof Number &&
                b instanceof Number) {
                    double v0 = ((Number)a).doubleValue();
                    double v1 = ((Number)b).doubleValue();
                    if (sys.isBooleanLogic()) {
                        // Boolean mode uses !=, so NaN != NaN is true, while numeric mode returns
                        // 0.0 for two NaN operands.
                        return new Boolean(v0 != v1);
                    }
                    else {
                        if ((v0 == v1) ||
                            (Double.isNaN(v0) && Double.isNaN(v1))) {
                                return new Double(0.0);
                        } else {
                            return new Double(1.0);
                        }
                    }
            }
            else if (a instanceof String &&
                     b instanceof String) {
                String v0 = (String)a;
                String v1 = (String)b;
                    if (sys.isBooleanLogic()) {
                        return new Boolean(!v0.equals(v1));
                    }
                    else {
                        if (!v0.equals(v1))
                            return new Double(1.0);
                        else return new Double(0.0);
                    }
            }
            else if (a instanceof Date &&
                     b instanceof Date) {
                Date v0 = (Date)a;
                Date v1 = (Date)b;
                    if (sys.isBooleanLogic()) {
                        return new Boolean(!v0.equals(v1));
                    }
                    else {
                        if (!v0.equals(v1)) return new Double(1.0);
                        else return new Double(0.0);
                    }
            }
            else if (a instanceof Boolean &&
                     b instanceof Boolean) {
                boolean v0 = ((Boolean)a).booleanValue();
                boolean v1 = ((Boolean)b).booleanValue();
                    if (sys.isBooleanLogic()) {
                        return new Boolean(v0 != v1);
                    }
                    else {
                        if (v0 != v1)
                            return new Double(1.0);
                        else return new Double(0.0);
                    }
            }
            // As in Equal, operands of different kinds are rejected rather than reported as
            // unequal.
            throw new ExecException(defaultMessage);
        }
    }

    /**
     * Strict ordering test at precedence 8 for Number, Date and String pairs; Boolean pairs have
     * no order here and fall through to the exception.
     */
    static class LessThan extends Operator {
        /** Constructor for subclass. */
        public LessThan() { super(8); }
        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            if (hasMissingValue(x, model, sys)) {
                return new Double(MV.Missing());
            }
            Object a = x[0];
            Object b = x[1];
            if (a instanceof Number &&
                b instanceof Number) {
                    double v0 = ((Number)a).doubleValue();
                    double v1 = ((Number)b).doubleValue();
                    // Boolean mode relies on <, which is false whenever either side is NaN, so 1 <
                    // NaN gives false.
                    if (sys.isBooleanLogic()) {
                        return new Boolean(v0 < v1);
                    }
                    else {
                        // Numeric mode carries an unknown comparison through: either NaN operand
                        // gives NaN, otherwise 1 or 0, so 2 < 3 gives 1.0.
                        if (Double.isNaN(v0) || Double.isNaN(v1))
                            return new Double(Double.NaN);
                        else
                            if (v0 < v1)
                                return new Double(1);
                        else
                            return new Double(0);
                    }
            }
            else if (a instanceof Date &&
                     b instanceof Date) {
                Date v0 = (Date)a;
                Date v1 = (Date)b;
                    if (sys.isBooleanLogic()) {
                        // Date.before is strict, so equal instants give false.
                        return new Boolean(v0.before(v1));
                    }
                    else {
                        if (v0.before(v1)) return new Double(1);
                        else return new Double(0);
                    }
            }
            else if (a instanceof String &&
                     b instanceof String) {
                String v0 = (String)a;
                String v1 = (String)b;
                    if (sys.isBooleanLogic()) {
                        // Strings are ordered by collator.compare rather than String.compareTo; a
                        // negative result means v0 sorts first.
                        if (collator.compare(v0,v1) < 0)
                            return new Boolean(true);
                        return new Boolean(false);
                    }
                    else {
                        if (collator.compare(v0,v1) < 0)
                            return new Double(1);
                        else
                            return new Double(0);
                    }
            }
            // Reached for Boolean pairs and for mixed types.
            throw new ExecException(defaultMessage);
        }
    }

    /**
     * Mirror of LessThan that uses >, Date.after and a positive collator result.
     */
    static class GreaterThan extends Operator {
        /** Constructor for subclass. */
        public GreaterThan() { super(8); }
        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            if (hasMissingValue(x, model, sys)) {
                return new Double(MV.Missing());
            }
            Object a = x[0];
            Object b = x[1];
            if (a instanceof Number &&
                b instanceof Number) {
                    double v0 = ((Number)a).doubleValue();
                    double v1 = ((Number)b).doubleValue();
                    if (sys.isBooleanLogic()) {
                        return new Boolean(v0 > v1);
                    }
                    else {
                        // In numeric mode either NaN operand gives NaN; 5 > 3 gives 1.0 and 3 > 3
                        // gives 0.0.
                        if (Double.isNaN(v0) || Double.isNaN(v1))
                            return new Double(Double.NaN);
                        else
                            if (v0 > v1)
                                return new Double(1);
                        else
                            return new Double(0);
                    }
            }
            else if (a instanceof Date &&
                     b instanceof Date) {
                Date v0 = (Date)a;
                Date v1 = (Date)b;
                    if (sys.isBooleanLogic()) {
                        return new Boolean(v0.after(v1));
                    }
                    else {
                        if (v0.after(v1)) return new Double(1);
                        else return new Double(0);
                    }
            }
            else if (a instanceof String &&
                     b instanceof String) {
                String v0 = (String)a;
                String v1 = (String)b;
                    if (sys.isBooleanLogic()) {
                        if (collator.compare(v0,v1) > 0)
                            return new Boolean(true);
                        return new Boolean(false);
                    } else {
                        if (collator.compare(v0,v1) > 0)
                            return new Double(1);
                        else
                            return new Double(0);
                    }
            }
            throw new ExecException(defaultMessage);
        }
    }

    /**
     * Non-strict ordering at precedence 8, built from the strict tests plus equality.
     */
    static class LessThanOrEqual extends Operator {
        /** Constructor for subclass. */
        public LessThanOrEqual() { super(8); }
        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            if (hasMissingValue(x, model, sys)) {
                return new Double(MV.Missing());
            }
            Object a = x[0];
            Object b = x[1];
            if (a instanceof Number &&
                b instanceof Number) {
                    double v0 = ((Number)a).doubleValue();
                    double v1 = ((Number)b).doubleValue();
                    if (sys.isBooleanLogic()) {
                        return new Boolean((v0 <= v1));
                    }
                    else {
                        // NaN on either side gives NaN; 3 <= 3 gives 1.0.
                        if (Double.isNaN(v0) || Double.isNaN(v1))
                            return new Double(Double.NaN);
                        else
                            return (v0 <= v1) ? new Double(1.0) : new Double(0.0);
                    }
            }
            else if (a instanceof Date &&
                     b instanceof Date) {
                Date v0 = (Date)a;
                Date v1 = (Date)b;
                    if (sys.isBooleanLogic()) {
                        // Dates combine before with equals to get a non-strict test.
                        return new Boolean(v0.before(v1)||v0.equals(v1));
                    }
                    else {
                        if (v0.before(v1) || v0.equals(v1)) return new Double(1);
                        else return new Double(0);
                    }
            }
            else if (a instanceof String &&
                     b instanceof String) {
                String v0 = (String)a;
                String v1 = (String)b;
                    if (sys.isBooleanLogic()) {
                        // Computed as the negation of greater-than, so strings the collator ranks
                        // equal give true.
                        if (collator.compare(v0,v1) > 0)
                            return new Boolean(false);
                        return new Boolean(true);
                    }
                    else {
                        if (collator.compare(v0,v1) > 0)
                            return new Double(0);
                        else
                            return new Double(1);
                    }
            }
            throw new ExecException(defaultMessage);
        }
    }

    /**
     * Non-strict mirror of LessThanOrEqual, built from after, equals and a collator result that is
     * not negative.
     */
    static class GreaterThanOrEqual extends Operator {
        /** Constructor for subclass. */
        public GreaterThanOrEqual() { super(8); }
        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            if (hasMissingValue(x, model, sys)) {
                return new Double(MV.Missing());
            }
            Object a = x[0];
            Object b = x[1];
            if (a instanceof Number &&
                b instanceof Number) {
                    double v0 = ((Number)a).doubleValue();
                    double v1 = ((Number)b).doubleValue();
                    if (sys.isBooleanLogic()) {
                        // In Boolean mode a NaN operand gives false, since >= is false for NaN.
                        return new Boolean(v0 >= v1);
                    }
                    else {
                        if (Double.isNaN(v0) || Double.isNaN(v1))
                            return new Double(Double.NaN);
                        else
                            return (v0 >= v1) ? new Double(1) : new Double(0);
                    }
            }
            else if (a instanceof Date &&
                     b instanceof Date) {
                Date v0 = (Date)a;
                Date v1 = (Date)b;
                    if (sys.isBooleanLogic()) {
                        return new Boolean(v0.after(v1)||v0.equals(v1));
                    }
                    else {
                        if (v0.after(v1) || v0.equals(v1)) return new Double(1);
                        else return new Double(0);
                    }
            }
            else if (a instanceof String &&
                     b instanceof String) {
                String v0 = (String)a;
                String v1 = (String)b;
                    if (sys.isBooleanLogic()) {
                        // Negation of a negative collator result, so strings the collator ranks
                        // equal give true.
                        if (collator.compare(v0,v1) < 0)
                            return new Boolean(false);
                        return new Boolean(true);
                    }
                    else {
                        if (collator.compare(v0,v1) < 0)
                            return new Double(0);
                        else
                            return new Double(1);
                    }
            }
            throw new ExecException(defaultMessage);
        }
    }

    /**
     * Unsigned right shift at precedence 9 that fills the vacated high bits with zeros.
     */
    static class RightShiftZeroExtension extends Operator{
        /** Constructor for subclass. */
        public RightShiftZeroExtension() { super(9); }
        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            long v0, v1;
            try {
                v0 = ((Number)x[0]).longValue();
                v1 = ((Number)x[1]).longValue();
            } catch (ClassCastException cc) {
                throw new ExecException(defaultMessage);
            }
            // The distance is cast to int, and Java uses only its low six bits for a long shift,
            // so a distance of 65 acts as 1. -8 >>> 60 keeps the top four bits of the all-ones
            // pattern and gives 15.
            return new Long(v0 >>> (int)v1);
        }
    }

    /**
     * Arithmetic right shift at precedence 9 that copies the sign bit into the vacated bits.
     */
    static class RightShiftSignExtension extends Operator{
        /** Constructor for subclass. */
        public RightShiftSignExtension() { super(9); }
        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            long v0, v1;
            try {
                v0 = ((Number)x[0]).longValue();
                v1 = ((Number)x[1]).longValue();
            } catch (ClassCastException cc) {
                throw new ExecException(defaultMessage);
            }
            // -8 >> 1 gives -4 and 8 >> 2 gives 2; fractional operands are truncated first, so 9.9
            // >> 1.7 computes 9 >> 1 = 4.
            return new Long(v0 >> (int)v1);
        }
    }

    /**
     * Left shift at precedence 9 on truncated long operands.
     */
    static class LeftShift extends Operator {
        /** Constructor for subclass. */
        public LeftShift() { super(9); }
        /**
         * Do it.
         * @exception ExecException on failure.
         */
        public Object compute(Object[] x, Data model,  Syntax sys) throws ExecException {
            long v0, v1;
            try {
                v0 = ((Number)x[0]).longValue();
                v1 = ((Number)x[1]).longValue();
            } catch (ClassCastException cc) {
                throw new ExecException(defaultMessage);
            }
            // Bits moved past bit 63 are dropped without error: 1 << 63 gives Long.MIN_VALUE, and
            // 1 << 64 gives 1 because the distance is masked to six bits.
            return new Long(v0 << (int)v1);
        }
    }

}
