package com.qualara.parser;

/**
 * The C language's expressions: the default operators less `**`, `>>>` and factorial, the math
 * library's names for its functions and the constants M_E, M_PI and NAN.
 */
public class SyntaxC extends SyntaxDefault {

    public SyntaxC() {
        setCaseSensitivity(true);
        removeBinaryOperator("**");
        removeBinaryOperator(">>>");
        removeUnaryOperator("!!");

        removeConstant("e");
        removeConstant("pi");
        removeConstant("nan");
        addConstant("M_E", new Double(Math.E));
        addConstant("M_PI", new Double(Math.PI));
        addConstant("NAN", new Double(Double.NaN));

        renameFunction("abs", "fabs");
        renameFunction("int", "trunc");
        renameFunction("gamma", "tgamma");
        renameFunction("mod", "fmod");
    }
}
