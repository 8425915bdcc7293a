package com.qualara.parser;

/**
 * The Java language's expressions: the default operators less `**` and factorial, java.lang.Math's
 * names for its functions and the constants Double.NaN, Math.E and Math.PI.
 */
public class SyntaxJava extends SyntaxDefault {

    public SyntaxJava() {
        setCaseSensitivity(true);
        removeBinaryOperator("**");
        removeUnaryOperator("!!");

        removeConstant("nan");
        removeConstant("e");
        removeConstant("pi");
        addConstant("Double.NaN", new Double(Double.NaN));
        addConstant("Math.E", new Double(Math.E));
        addConstant("Math.PI", new Double(Math.PI));

        String[] math = { "abs", "sqrt", "exp", "log", "log10", "floor", "ceil", "sin", "cos", "tan",
                "asin", "acos", "atan", "sinh", "cosh", "tanh", "pow", "atan2" };
        for (int i = 0; i < math.length; i++)
            renameFunction(math[i], "Math." + math[i]);
        renameFunction("sign", "Math.signum");
    }
}
