package com.qualara.parser;

/**
 * The BASIC language's expressions: `^` is the power, `mod` the remainder, `=` and `<>` compare,
 * and `and`, `or` and `not` are the logical operators; it has no bitwise operators. INT rounds down
 * and FIX toward zero. A doubled quote stands for a quote inside a string.
 */
public class SyntaxBASIC extends SyntaxDefault {

    public SyntaxBASIC() {
        String[] lacking = { "&", "|", "<<", ">>", ">>>", "?", ":" };
        for (int i = 0; i < lacking.length; i++)
            removeBinaryOperator(lacking[i]);
        renameBinaryOperator("**", "^");
        renameBinaryOperator("%", "mod");
        renameBinaryOperator("==", "=");
        renameBinaryOperator("!=", "<>");
        renameBinaryOperator("&&", "and");
        renameBinaryOperator("||", "or");
        removeUnaryOperator("!");
        removeUnaryOperator("!!");
        removeUnaryOperator("~");
        addUnaryOperator("not", new Operator.Not());

        removeConstant("e");
        removeConstant("pi");

        renameFunction("sign", "sgn");
        renameFunction("sqrt", "sqr");
        renameFunction("atan", "atn");
        renameFunction("int", "fix");
        renameFunction("floor", "int");
        renameFunction("lowercase", "lcase");
        renameFunction("uppercase", "ucase");
        renameFunction("length", "len");

        setEscapeType(DOUBLE_QUOTE_ESCAPE);
    }
}
