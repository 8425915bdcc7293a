package com.qualara.parser;

/**
 * The SAS language's expressions: `**` is the power; `=`/`eq`, `ne`, `lt`, `gt`, `le` and `ge`
 * compare; `&`/`and`, `|`/`or` and `not` are the logical operators. Logic is computed as numbers,
 * string positions count from 1 and a doubled quote stands for a quote inside a string.
 */
public class SyntaxSAS extends SyntaxDefault {

    public SyntaxSAS() {
        String[] lacking = { "%", "^", "<<", ">>", ">>>", "?", ":" };
        for (int i = 0; i < lacking.length; i++)
            removeBinaryOperator(lacking[i]);
        renameBinaryOperator("==", "=");
        renameBinaryOperator("!=", "ne");
        renameBinaryOperator("&&", "and");
        renameBinaryOperator("||", "or");
        addBinaryOperator("eq", new Operator.Equal());
        addBinaryOperator("^=", new Operator.NotEqual());
        addBinaryOperator("~=", new Operator.NotEqual());
        addBinaryOperator("lt", new Operator.LessThan());
        addBinaryOperator("gt", new Operator.GreaterThan());
        addBinaryOperator("le", new Operator.LessThanOrEqual());
        addBinaryOperator("ge", new Operator.GreaterThanOrEqual());
        addBinaryOperator("&", new Operator.LogicalAnd());
        addBinaryOperator("|", new Operator.LogicalOr());
        removeUnaryOperator("!");
        removeUnaryOperator("!!");
        addUnaryOperator("not", new Operator.Not());
        addUnaryOperator("^", new Operator.Not());
        addUnaryOperator("~", new Operator.Not());

        removeConstant("true");
        removeConstant("false");
        removeConstant("e");
        removeConstant("pi");

        renameFunction("lowercase", "lowcase");
        renameFunction("uppercase", "upcase");
        renameFunction("midstring", "substr");
        renameFunction("indexof", "index");
        renameFunction("replace", "tranwrd");
        renameFunction("concatenate", "cat");
        renameFunction("sd", "std");
        renameFunction("variance", "var");
        renameFunction("nmis", "nmiss");

        setBooleanLogic(false);
        setZeroIndexing(false);
        setEscapeType(DOUBLE_QUOTE_ESCAPE);
    }
}
