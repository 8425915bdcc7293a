package com.qualara.parser;

/**
 * The SPSS language's expressions: SAS's operators, with `<>` and `~=` for not equal; the system
 * missing value is $sysmis. Logic is computed as numbers and string positions count from 1.
 */
public class SyntaxSPSS extends SyntaxSAS {

    public SyntaxSPSS() {
        removeBinaryOperator("^=");
        removeUnaryOperator("^");
        addBinaryOperator("<>", new Operator.NotEqual());

        removeConstant("NaN");
        addConstant("$sysmis", new Double(Double.NaN));

        renameFunction("log", "ln");
        renameFunction("log10", "lg10");
        renameFunction("int", "trunc");
        renameFunction("round", "rnd");
        renameFunction("asin", "arsin");
        renameFunction("acos", "arcos");
        renameFunction("atan", "artan");
        renameFunction("lowcase", "lower");
        renameFunction("tranwrd", "replace");
        renameFunction("cat", "concat");
        renameFunction("std", "sd");
        renameFunction("var", "variance");
        renameFunction("num", "nvalid");
        renameFunction("cv", "cfvar");
    }
}
