package com.qualara.parser;

/**
 * Parser turns statements written in a {@link Syntax} into a {@link ParseTree}. getInstance picks
 * the parser that reads the syntax's parse order.
 */
public abstract class Parser {
    Syntax syntax;

    Scanner scanner;

    /**
     * The deepest binary-precedence level, taken from the syntax.
     */
    int depth;

    /**
     * Variable indices that receive the value of the statement being parsed.
     */
    int[] target;

    /**
     * Gives a ParserPrefix for a syntax whose parse order is PREFIX and a ParserInfix otherwise.
     */
    public static Parser getInstance(Syntax syntax) {
        if (syntax.getParseOrder() == Syntax.PREFIX)
            return new ParserPrefix(syntax);
        return new ParserInfix(syntax);
    }

    /**
     * Parses one statement into a tree with one root node.
     */
    public abstract ParseTree run(String statement) throws SyntaxException;

    /**
     * Parses several statements into a tree with one root node for each, in input order.
     */
    public abstract ParseTree run(String[] statements) throws SyntaxException;
}
