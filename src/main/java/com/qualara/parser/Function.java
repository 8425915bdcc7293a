package com.qualara.parser;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.Date;

/**
 * A Function is a Node that computes a value from its arguments; it takes at least the least and
 * at most the most number of parameters given at construction. The built-in functions are its
 * static inner classes.
 */
public abstract class Function extends ComputedNode implements java.lang.Cloneable
{
    /**
     * The least number of parameters.
     */
    private final int minParms;

    /**
     * The most number of parameters.
     */
    private final int maxParms;

    /**
     * Function constructor.
     * @param   minParms  the least number of parameters
     * @param   maxParms  the most number of parameters
     */
    public Function(int minParms, int maxParms) {
        this.minParms = minParms;
        this.maxParms = maxParms;
    }

    int getMinParms() {
        return minParms;
    }

    int getMaxParms() {
        return maxParms;
    }

    /**
     * Shared by every subclass, as in Operator.
     */
    static protected String defaultMessage = "illegal data type";

    /**
     * The argument at index i as a double; a non-number gives ExecException(defaultMessage).
     */
    static double number(Object[] x, int i) throws ExecException {
        try {
            return ((Number)x[i]).doubleValue();
        } catch (ClassCastException cc) {
            throw new ExecException(defaultMessage);
        }
    }

    /**
     * The argument at index i as a double, or d when the argument is not given.
     */
    static double number(Object[] x, int i, double d) throws ExecException {
        if (i < x.length)
            return number(x, i);
        return d;
    }

    static String string(Object[] x, int i) throws ExecException {
        try {
            return (String)x[i];
        } catch (ClassCastException cc) {
            throw new ExecException(defaultMessage);
        }
    }

    static Date date(Object[] x, int i) throws ExecException {
        try {
            return (Date)x[i];
        } catch (ClassCastException cc) {
            throw new ExecException(defaultMessage);
        }
    }

    /**
     * The numeric arguments that are not missing values, in argument order.
     */
    static double[] values(Object[] x) throws ExecException {
        double[] v = new double[x.length];
        int n = 0;
        for (int i = 0; i < x.length; i++) {
            double d = number(x, i);
            if (!MV.IsMissing(d))
                v[n++] = d;
        }
        double[] result = new double[n];
        System.arraycopy(v, 0, result, 0, n);
        return result;
    }

    static double sum(double[] v) {
        double s = 0;
        for (int i = 0; i < v.length; i++)
            s += v[i];
        return s;
    }

    /**
     * The sample variance, with divisor n - 1; NaN for fewer than two values.
     */
    static double variance(double[] v) {
        if (v.length < 2)
            return Double.NaN;
        double mean = sum(v) / v.length;
        double s = 0;
        for (int i = 0; i < v.length; i++)
            s += (v[i] - mean) * (v[i] - mean);
        return s / (v.length - 1);
    }

    /**
     * The smallest value; NaN when there is none.
     */
    static double min(double[] v) {
        double m = Double.NaN;
        for (int i = 0; i < v.length; i++)
            if (i == 0 || v[i] < m)
                m = v[i];
        return m;
    }

    static double max(double[] v) {
        double m = Double.NaN;
        for (int i = 0; i < v.length; i++)
            if (i == 0 || v[i] > m)
                m = v[i];
        return m;
    }

    /**
     * Reads s with the format, or gives null unless the format reads the whole of s.
     */
    static Date read(DateFormat format, String s) {
        ParsePosition p = new ParsePosition(0);
        Date d = format.parse(s, p);
        if (p.getIndex() < s.length())
            return null;
        return d;
    }

    /**
     * String positions count from 0 when the syntax indexes from zero and from 1 otherwise.
     */
    static int offset(Syntax sys) {
        return sys.isZeroIndexing() ? 0 : 1;
    }

    /* -------------------------------------------------------------------- */
    /*  Inner Classes:  Do it                                               */
    /* -------------------------------------------------------------------- */

    /**
     * lag(variable[, n]): the parsers turn it into a lagged variable, so it is never computed.
     */
    static class Lag extends Function {
        public Lag() { super(1, 2); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            throw new ExecException("lag is read by the parser");
        }
    }

    /**
     * The argument values as an array; an array result fills several targets.
     */
    static class Array extends Function {
        public Array() { super(1, Integer.MAX_VALUE); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            return x;
        }
    }

    /**
     * The number of the record being run, 1 for the first.
     */
    static class RecordIndex extends Function {
        public RecordIndex() { super(0, 0); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            return new Double(model.getCurrentRecordIndex());
        }
    }

    /**
     * Base of the functions that map one number to another.
     */
    abstract static class MathFunction extends Function {
        public MathFunction() { super(1, 1); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            return new Double(value(number(x, 0)));
        }

        abstract double value(double v);
    }

    static class Abs extends MathFunction {
        public Abs() { }
        double value(double v) { return Math.abs(v); }
    }

    static class Sign extends MathFunction {
        public Sign() { }
        double value(double v) { return Math.signum(v); }
    }

    static class Sqrt extends MathFunction {
        public Sqrt() { }
        double value(double v) { return Math.sqrt(v); }
    }

    static class Exp extends MathFunction {
        public Exp() { }
        double value(double v) { return Math.exp(v); }
    }

    /**
     * Natural logarithm
     */
    static class Log extends MathFunction {
        public Log() { }
        double value(double v) { return Math.log(v); }
    }

    static class Log2 extends MathFunction {
        public Log2() { }
        double value(double v) { return Math.log(v) / Math.log(2); }
    }

    static class Log10 extends MathFunction {
        public Log10() { }
        double value(double v) { return Math.log10(v); }
    }

    static class Floor extends MathFunction {
        public Floor() { }
        double value(double v) { return Math.floor(v); }
    }

    static class Ceil extends MathFunction {
        public Ceil() { }
        double value(double v) { return Math.ceil(v); }
    }

    /**
     * Integer part, toward zero
     */
    static class Int extends MathFunction {
        public Int() { }
        double value(double v) { return v < 0 ? Math.ceil(v) : Math.floor(v); }
    }

    /**
     * Nearest integer, halves away from zero
     */
    static class Round extends MathFunction {
        public Round() { }
        double value(double v) { return Math.signum(v) * Math.floor(Math.abs(v) + 0.5); }
    }

    static class Sin extends MathFunction {
        public Sin() { }
        double value(double v) { return Math.sin(v); }
    }

    static class Cos extends MathFunction {
        public Cos() { }
        double value(double v) { return Math.cos(v); }
    }

    static class Tan extends MathFunction {
        public Tan() { }
        double value(double v) { return Math.tan(v); }
    }

    static class Asin extends MathFunction {
        public Asin() { }
        double value(double v) { return Math.asin(v); }
    }

    static class Acos extends MathFunction {
        public Acos() { }
        double value(double v) { return Math.acos(v); }
    }

    static class Atan extends MathFunction {
        public Atan() { }
        double value(double v) { return Math.atan(v); }
    }

    static class Sinh extends MathFunction {
        public Sinh() { }
        double value(double v) { return Math.sinh(v); }
    }

    static class Cosh extends MathFunction {
        public Cosh() { }
        double value(double v) { return Math.cosh(v); }
    }

    static class Tanh extends MathFunction {
        public Tanh() { }
        double value(double v) { return Math.tanh(v); }
    }

    static class Atanh extends MathFunction {
        public Atanh() { }
        double value(double v) { return 0.5 * Math.log((1 + v) / (1 - v)); }
    }

    static class Gamma extends MathFunction {
        public Gamma() { }
        double value(double v) { return Probability.dgamma(v); }
    }

    /**
     * Natural logarithm of the gamma function
     */
    static class LGamma extends MathFunction {
        public LGamma() { }
        double value(double v) { return DistFunctions.dnLGam(v); }
    }

    static class Pow extends Function {
        public Pow() { super(2, 2); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            return new Double(Math.pow(number(x, 0), number(x, 1)));
        }
    }

    /**
     * Remainder of the first argument divided by the second, with the sign of the first
     */
    static class Mod extends Function {
        public Mod() { super(2, 2); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            return new Double(number(x, 0) % number(x, 1));
        }
    }

    /**
     * atan2(y, x): the angle of the point (x, y)
     */
    static class Atan2 extends Function {
        public Atan2() { super(2, 2); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            return new Double(Math.atan2(number(x, 0), number(x, 1)));
        }
    }

    /**
     * Base of the statistics over any number of arguments; missing values are left out.
     */
    abstract static class Statistic extends Function {
        public Statistic() { super(1, Integer.MAX_VALUE); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            return new Double(value(values(x)));
        }

        abstract double value(double[] v);
    }

    static class Sum extends Statistic {
        public Sum() { }
        double value(double[] v) { return sum(v); }
    }

    static class Product extends Statistic {
        public Product() { }
        double value(double[] v) {
            double p = 1;
            for (int i = 0; i < v.length; i++)
                p *= v[i];
            return p;
        }
    }

    static class Mean extends Statistic {
        public Mean() { }
        double value(double[] v) { return sum(v) / v.length; }
    }

    /**
     * The middle value, or the mean of the two middle values for an even count
     */
    static class Median extends Statistic {
        public Median() { }
        double value(double[] v) {
            int n = v.length;
            if (n == 0)
                return Double.NaN;
            Double[] a = new Double[n];
            for (int i = 0; i < n; i++)
                a[i] = new Double(v[i]);
            int[] index = Sort.indexSort(a);
            if (n % 2 == 1)
                return v[index[n / 2]];
            return (v[index[n / 2 - 1]] + v[index[n / 2]]) / 2;
        }
    }

    /**
     * Standard deviation, with divisor n - 1
     */
    static class Sd extends Statistic {
        public Sd() { }
        double value(double[] v) { return Math.sqrt(variance(v)); }
    }

    static class Variance extends Statistic {
        public Variance() { }
        double value(double[] v) { return variance(v); }
    }

    /**
     * Coefficient of variation: standard deviation over mean
     */
    static class Cv extends Statistic {
        public Cv() { }
        double value(double[] v) { return Math.sqrt(variance(v)) / (sum(v) / v.length); }
    }

    static class Min extends Statistic {
        public Min() { }
        double value(double[] v) { return min(v); }
    }

    static class Max extends Statistic {
        public Max() { }
        double value(double[] v) { return max(v); }
    }

    /**
     * Largest less smallest value
     */
    static class Range extends Statistic {
        public Range() { }
        double value(double[] v) { return max(v) - min(v); }
    }

    /**
     * Number of missing values
     */
    static class NMis extends Function {
        public NMis() { super(1, Integer.MAX_VALUE); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            return new Double(x.length - values(x).length);
        }
    }

    /**
     * Number of values that are not missing
     */
    static class Num extends Statistic {
        public Num() { }
        double value(double[] v) { return v.length; }
    }

    /**
     * The rank of each argument among them all, as an array; ties share their mean rank and
     * missing values rank NaN.
     */
    static class Rank extends Function {
        public Rank() { super(1, Integer.MAX_VALUE); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            Object[] a = new Object[x.length];
            for (int i = 0; i < x.length; i++)
                a[i] = new Double(number(x, i));
            double[] rank = Sort.rank(a);
            for (int i = 0; i < x.length; i++)
                a[i] = new Double(rank[i]);
            return a;
        }
    }

    /**
     * substring(s, start, end): the characters from position start up to, not including, end
     */
    static class Substring extends Function {
        public Substring() { super(3, 3); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            int o = offset(sys);
            return string(x, 0).substring((int)number(x, 1) - o, (int)number(x, 2) - o);
        }
    }

    /**
     * midstring(s, start, length)
     */
    static class Midstring extends Function {
        public Midstring() { super(3, 3); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            int start = (int)number(x, 1) - offset(sys);
            return string(x, 0).substring(start, start + (int)number(x, 2));
        }
    }

    /**
     * indexof(s, t[, start]): the position of t in s, from start on; 0 when t is not found
     */
    static class IndexOf extends Function {
        public IndexOf() { super(2, 3); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            int o = offset(sys);
            int i = string(x, 0).indexOf(string(x, 1), (int)number(x, 2, o) - o);
            if (i < 0)
                return new Double(0);
            return new Double(i + o);
        }
    }

    static class Lowercase extends Function {
        public Lowercase() { super(1, 1); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            return string(x, 0).toLowerCase();
        }
    }

    static class Uppercase extends Function {
        public Uppercase() { super(1, 1); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            return string(x, 0).toUpperCase();
        }
    }

    static class Length extends Function {
        public Length() { super(1, 1); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            return new Double(string(x, 0).length());
        }
    }

    static class Trim extends Function {
        public Trim() { super(1, 1); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            return string(x, 0).trim();
        }
    }

    /**
     * ltrim(s[, c]): s without the leading repeats of c, a space by default
     */
    static class LTrim extends Function {
        public LTrim() { super(1, 2); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            String s = string(x, 0);
            String c = x.length > 1 ? string(x, 1) : " ";
            while (c.length() > 0 && s.startsWith(c))
                s = s.substring(c.length());
            return s;
        }
    }

    /**
     * rtrim(s[, c]): s without the trailing repeats of c, a space by default
     */
    static class RTrim extends Function {
        public RTrim() { super(1, 2); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            String s = string(x, 0);
            String c = x.length > 1 ? string(x, 1) : " ";
            while (c.length() > 0 && s.endsWith(c))
                s = s.substring(0, s.length() - c.length());
            return s;
        }
    }

    /**
     * replace(s, a, b): s with every a replaced by b
     */
    static class Replace extends Function {
        public Replace() { super(3, 3); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            return string(x, 0).replace(string(x, 1), string(x, 2));
        }
    }

    static class Concatenate extends Function {
        public Concatenate() { super(1, Integer.MAX_VALUE); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            String s = "";
            for (int i = 0; i < x.length; i++)
                s = s.concat(string(x, i));
            return s;
        }
    }

    /**
     * The Double's own text: 3 gives "3.0"
     */
    static class NumberToString extends Function {
        public NumberToString() { super(1, 1); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            return String.valueOf(number(x, 0));
        }
    }

    static class StringToNumber extends Function {
        public StringToNumber() { super(1, 1); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            try {
                return Double.valueOf(string(x, 0));
            } catch (NumberFormatException nf) {
                throw new ExecException(defaultMessage);
            }
        }
    }

    /**
     * datetodouble(d): the days from the base date to d, with the time of day as a fraction
     */
    static class DateToDouble extends Function {
        /**
         * Shared by every syntax; Syntax.setBaseDate sets it.
         */
        private static Date base = read(Syntax.DATE_PARSER, "1970-01-01");

        public DateToDouble() { super(1, 1); }

        /**
         * Reads the base date as yyyy-MM-dd.
         * @exception ExecException when the text is not such a date.
         */
        static void setBase(String s) throws ExecException {
            Date d = read(Syntax.DATE_PARSER, s);
            if (d == null)
                throw new ExecException("illegal base date " + s);
            base = d;
        }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            return new Double((local(date(x, 0)) - local(base)) / 86400000.0);
        }

        /**
         * Milliseconds on the local clock, so that days across a daylight saving change stay
         * whole.
         */
        private static long local(Date d) {
            return d.getTime() + Syntax.DATE_PARSER.getTimeZone().getOffset(d.getTime());
        }
    }

    /**
     * stringtodate(s): s read with the ISO date-time, date or time pattern
     */
    static class StringToDate extends Function {
        public StringToDate() { super(1, 1); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            String s = string(x, 0);
            DateFormat[] formats = { Syntax.DATETIME_PARSER, Syntax.DATE_PARSER, Syntax.TIME_PARSER };
            for (int i = 0; i < formats.length; i++) {
                Date d = read(formats[i], s);
                if (d != null)
                    return d;
            }
            throw new ExecException("illegal date " + s);
        }
    }

    /**
     * datetostring(d): d written with the ISO date-time pattern
     */
    static class DateToString extends Function {
        public DateToString() { super(1, 1); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            return Syntax.DATETIME_PARSER.format(date(x, 0));
        }
    }

    /**
     * uniformcdf(x[, a, b]), on [0, 1] by default
     */
    static class UniformCdf extends Function {
        public UniformCdf() { super(1, 3); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            double a = number(x, 1, 0);
            double p = (number(x, 0) - a) / (number(x, 2, 1) - a);
            return new Double(Math.min(1, Math.max(0, p)));
        }
    }

    /**
     * normalcdf(x[, mean, sd]), standard by default
     */
    static class NormalCdf extends Function {
        public NormalCdf() { super(1, 3); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            return new Double(DistFunctions.prbNrm((number(x, 0) - number(x, 1, 0)) / number(x, 2, 1)));
        }
    }

    /**
     * tcdf(x, df)
     */
    static class TCdf extends Function {
        public TCdf() { super(2, 2); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            return new Double(DistFunctions.cdfT(number(x, 0), number(x, 1)));
        }
    }

    /**
     * fcdf(x, a, b)
     */
    static class FCdf extends Function {
        public FCdf() { super(3, 3); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            return new Double(DistFunctions.cdfF(number(x, 0), number(x, 1), number(x, 2)));
        }
    }

    /**
     * chisquarecdf(x, df)
     */
    static class ChiSquareCdf extends Function {
        public ChiSquareCdf() { super(2, 2); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            return new Double(DistFunctions.cdfChi(number(x, 0), number(x, 1)));
        }
    }

    /**
     * chisquareidf(p, df)
     */
    static class ChiSquareIdf extends Function {
        public ChiSquareIdf() { super(2, 2); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            return new Double(DistFunctions.idfChi(number(x, 0), number(x, 1)));
        }
    }

    /**
     * tidf(p, df)
     */
    static class TIdf extends Function {
        public TIdf() { super(2, 2); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            return new Double(DistFunctions.idfT(number(x, 0), number(x, 1)));
        }
    }

    /**
     * fidf(p, a, b)
     */
    static class FIdf extends Function {
        public FIdf() { super(3, 3); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            return new Double(DistFunctions.idfF(number(x, 0), number(x, 1), number(x, 2)));
        }
    }

    /**
     * gammadensity(x, shape[, rate]), rate 1 by default
     */
    static class GammaDensity extends Function {
        public GammaDensity() { super(2, 3); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            double v = number(x, 0);
            double shape = number(x, 1);
            double rate = number(x, 2, 1);
            if (v < 0)
                return new Double(0);
            return new Double(Math.pow(v, shape - 1)
                    * Math.exp(shape * Math.log(rate) - rate * v - DistFunctions.dnLGam(shape)));
        }
    }

    /**
     * binomialnegativedensity(x, r, p): the chance of x failures before the r-th success, each
     * trial succeeding with chance p
     */
    static class BinomialNegativeDensity extends Function {
        public BinomialNegativeDensity() { super(3, 3); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            double v = number(x, 0);
            double r = number(x, 1);
            double p = number(x, 2);
            return new Double(Math.exp(DistFunctions.dnLGam(v + r) - DistFunctions.dnLGam(v + 1)
                    - DistFunctions.dnLGam(r) + r * Math.log(p) + v * Math.log(1 - p)));
        }
    }

    /**
     * gaussianinversedensity(x, mean, shape): the inverse Gaussian (Wald) density
     */
    static class GaussianInverseDensity extends Function {
        public GaussianInverseDensity() { super(3, 3); }

        public Object compute(Object[] x, Data model, Syntax sys) throws ExecException {
            double v = number(x, 0);
            double mean = number(x, 1);
            double shape = number(x, 2);
            return new Double(Math.sqrt(shape / (2 * Math.PI * v * v * v))
                    * Math.exp(-shape * (v - mean) * (v - mean) / (2 * mean * mean * v)));
        }
    }
}
