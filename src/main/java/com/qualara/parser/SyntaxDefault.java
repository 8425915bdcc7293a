/*
 * Builds the base infix syntax by registering, in the Syntax tables, every unary and binary
 * operator, constant and built-in function under one default name. Syntaxes built on it, such as
 * SyntaxBASIC and SyntaxC, call this constructor first. They then remove, add or rename entries
 * with renameFunction and renameBinaryOperator. Everything the constructor adds is one shared
 * Function or Operator object per name, so a rename keeps the same object under a new key.
 */
package com.qualara.parser;

/**
 * The default infix syntax: every operator, built-in function and constant, under the names the
 * other syntaxes start from. `!` is logical not and `!!` factorial, `^` is bitwise exclusive or and
 * `**` the power, and `a ? b : c` is the conditional.
 */
public class SyntaxDefault extends Syntax {

    /**
     * "+" and "-" are registered twice under the same symbol, once with addUnaryOperator here and
     * once with addBinaryOperator below.
     */
    public SyntaxDefault() {
        addUnaryOperator("+", new Operator.UnaryPositive());
        addUnaryOperator("-", new Operator.UnaryNegative());
        // SyntaxBASIC removes "!", "!!" and "~" and adds "not", while SyntaxC removes only "!!".
        addUnaryOperator("!", new Operator.Not());
        addUnaryOperator("!!", new Operator.Factorial());
        addUnaryOperator("~", new Operator.BitwiseComplement());

        addBinaryOperator("+", new Operator.Add());
        addBinaryOperator("-", new Operator.Subtract());
        addBinaryOperator("*", new Operator.Multiply());
        addBinaryOperator("/", new Operator.Divide());
        addBinaryOperator("%", new Operator.Remainder());
        // Here "**" is the power and "^" is bitwise exclusive or. SyntaxBASIC renames "**" to "^"
        // after removing the bitwise operators it lacks.
        addBinaryOperator("**", new Operator.Exponent());
        addBinaryOperator("&&", new Operator.LogicalAnd());
        addBinaryOperator("||", new Operator.LogicalOr());
        addBinaryOperator("&", new Operator.BitwiseAnd());
        addBinaryOperator("|", new Operator.BitwiseOr());
        addBinaryOperator("^", new Operator.BitwiseXOR());
        addBinaryOperator("==", new Operator.Equal());
        addBinaryOperator("!=", new Operator.NotEqual());
        addBinaryOperator("<", new Operator.LessThan());
        addBinaryOperator(">", new Operator.GreaterThan());
        addBinaryOperator("<=", new Operator.LessThanOrEqual());
        addBinaryOperator(">=", new Operator.GreaterThanOrEqual());
        addBinaryOperator("<<", new Operator.LeftShift());
        addBinaryOperator(">>", new Operator.RightShiftSignExtension());
        addBinaryOperator(">>>", new Operator.RightShiftZeroExtension());
        // The conditional a ? b : c is registered as two separate binary operators, Condition and
        // Else.
        addBinaryOperator("?", new Operator.Condition());
        addBinaryOperator(":", new Operator.Else());

        // Constants are boxed Boolean and Double values. SyntaxC drops e and pi in favour of M_E
        // and M_PI.
        addConstant("true", new Boolean(true));
        addConstant("false", new Boolean(false));
        addConstant("NaN", new Double(Double.NaN));
        addConstant("e", new Double(Math.E));
        addConstant("pi", new Double(Math.PI));

        // lag accepts one or two arguments, but its compute always throws, because the parser
        // reads it. _n_ gives the current record number, starting at 1.
        addFunction("lag", new Function.Lag());
        addFunction("array", new Function.Array());
        addFunction("_n_", new Function.RecordIndex());

        addFunction("abs", new Function.Abs());
        addFunction("sign", new Function.Sign());
        addFunction("sqrt", new Function.Sqrt());
        addFunction("exp", new Function.Exp());
        addFunction("log", new Function.Log());
        addFunction("log2", new Function.Log2());
        addFunction("log10", new Function.Log10());
        addFunction("floor", new Function.Floor());
        addFunction("ceil", new Function.Ceil());
        // int truncates toward zero and floor rounds down, so int(-2.7) is -2 and floor(-2.7) is
        // -3.
        addFunction("int", new Function.Int());
        // Halves round away from zero: round(-2.5) is -1 * floor(3.0) = -3.
        addFunction("round", new Function.Round());
        addFunction("sin", new Function.Sin());
        addFunction("cos", new Function.Cos());
        addFunction("tan", new Function.Tan());
        addFunction("asin", new Function.Asin());
        addFunction("acos", new Function.Acos());
        addFunction("atan", new Function.Atan());
        addFunction("sinh", new Function.Sinh());
        addFunction("cosh", new Function.Cosh());
        addFunction("tanh", new Function.Tanh());
        addFunction("atanh", new Function.Atanh());
        addFunction("gamma", new Function.Gamma());
        addFunction("lgamma", new Function.LGamma());
        addFunction("pow", new Function.Pow());
        addFunction("mod", new Function.Mod());
        addFunction("atan2", new Function.Atan2());

        // These statistics drop missing values before computing, and nmis counts the dropped ones.
        // rank returns an array with one rank per argument.
        addFunction("sum", new Function.Sum());
        addFunction("product", new Function.Product());
        addFunction("mean", new Function.Mean());
        addFunction("median", new Function.Median());
        addFunction("sd", new Function.Sd());
        addFunction("variance", new Function.Variance());
        addFunction("cv", new Function.Cv());
        addFunction("min", new Function.Min());
        addFunction("max", new Function.Max());
        addFunction("range", new Function.Range());
        addFunction("nmis", new Function.NMis());
        addFunction("num", new Function.Num());
        addFunction("rank", new Function.Rank());

        // Positions count from 0 or 1 depending on the syntax's indexing. indexof returns 0 when
        // the text is not found.
        addFunction("substring", new Function.Substring());
        addFunction("midstring", new Function.Midstring());
        addFunction("indexof", new Function.IndexOf());
        addFunction("lowercase", new Function.Lowercase());
        addFunction("uppercase", new Function.Uppercase());
        addFunction("length", new Function.Length());
        addFunction("trim", new Function.Trim());
        addFunction("ltrim", new Function.LTrim());
        addFunction("rtrim", new Function.RTrim());
        addFunction("replace", new Function.Replace());
        addFunction("concatenate", new Function.Concatenate());
        addFunction("numbertostring", new Function.NumberToString());
        addFunction("stringtonumber", new Function.StringToNumber());

        // datetodouble counts days from a base date shared by all syntaxes, 1970-01-01 until
        // Syntax.setBaseDate changes it.
        addFunction("datetodouble", new Function.DateToDouble());
        addFunction("stringtodate", new Function.StringToDate());
        addFunction("datetostring", new Function.DateToString());

        // Optional arguments default to a = 0 and b = 1 for uniformcdf, mean 0 and sd 1 for
        // normalcdf, and rate 1 for gammadensity.
        addFunction("uniformcdf", new Function.UniformCdf());
        addFunction("normalcdf", new Function.NormalCdf());
        addFunction("tcdf", new Function.TCdf());
        addFunction("fcdf", new Function.FCdf());
        addFunction("chisquarecdf", new Function.ChiSquareCdf());
        addFunction("chisquareidf", new Function.ChiSquareIdf());
        addFunction("tidf", new Function.TIdf());
        addFunction("fidf", new Function.FIdf());
        addFunction("gammadensity", new Function.GammaDensity());
        addFunction("binomialnegativedensity", new Function.BinomialNegativeDensity());
        addFunction("gaussianinversedensity", new Function.GaussianInverseDensity());
    }

    /**
     * Moves a function to the name that a syntax built on this one gives it.
     */
    void renameFunction(String key, String name) {
        // The object is fetched before its old key is removed, so the same Function moves to the
        // new name. Order of calls matters here. SyntaxBASIC renames int to fix before floor to
        // int. Doing it the other way round would move Floor on to fix and lose Int.
        addFunction(name, getFunction(key));
        removeFunction(key);
    }

    /**
     * Moves a binary operator to the name that a syntax built on this one gives it.
     */
    void renameBinaryOperator(String key, String name) {
        // As with renameFunction, the Operator is fetched before the old key is removed.
        addBinaryOperator(name, getBinaryOperator(key));
        removeBinaryOperator(key);
    }
}
