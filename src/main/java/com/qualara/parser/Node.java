/*
 * Base of the expression tree: each node holds child nodes and the variable slots its result is
 * assigned to, and subclasses supply evaluation. Rendering walks the tree recursively. It asks the
 * syntax how to name this node as a unary operator, binary operator or function.
 */
package com.qualara.parser;

import java.text.Collator;

/**
 * Node represents an entity in the syntax that is convertible to calculation
 * and rendering.
 * 
 */
abstract class Node {
    Node[] children;

    int[] target;

    Collator collator = Collator.getInstance();

    abstract Object getResult(Data data, Syntax syntax) throws ExecException;

    String toText(Syntax syntax) throws SyntaxException {
        String result = null;
        int order = syntax.getParseOrder();
        if (order == Syntax.PREFIX) {
            // Array nodes render as their children inside delimiter 4, with no operator name.
            if (this instanceof Function.Array) {
                result = syntax.getOpenDelimiter(4);
                for (int i = 0; i < children.length; i++) {
                    result += children[i].toText(syntax);
                }
                result += syntax.getCloseDelimiter(4);
            } else {
                result = syntax.getOpenDelimiter(0);
                // Names are tried as unary, then binary, then function; if none is found, the node
                // cannot be written in this syntax.
                String op = syntax.getUnaryOperatorName(this);
                if (op == null) {
                    op = syntax.getBinaryOperatorName(this);
                    if (op == null) {
                        op = syntax.getFunctionName(this);
                    }
                    if (op == null)
                        throw new SyntaxException("Expression not translatable");
                }
                result += op;
                for (int i = 0; i < children.length; i++) {
                    result += children[i].toText(syntax);
                }
                result += syntax.getCloseDelimiter(0);
            }
        } else if (order == Syntax.INFIX) {
            result = syntax.getOpenDelimiter(0);
            String op = syntax.getUnaryOperatorName(this);
            // Operator forms are used only when the child count fits, so a unary name with two
            // children falls through to the binary and function forms.
            if (op != null && children.length == 1) {
                result += op + " " + children[0].toText(syntax);
            } else {
                op = syntax.getBinaryOperatorName(this);
                if (op != null && children.length == 2) {
                    result += children[0].toText(syntax) + " " + op + " " + children[1].toText(syntax);
                } else {
                    op = syntax.getFunctionName(this);
                    if (op == null)
                        throw new SyntaxException("Expression not translatable");
                    // Function form writes the name followed by the arguments in delimiter 0,
                    // joined by the separator plus a space. The whole node is then wrapped in
                    // delimiter 0 again; a binary + over a and b gives the open delimiter, a + b,
                    // and the close delimiter.
                    result += op + syntax.getOpenDelimiter(0);
                    for (int i = 0; i < children.length - 1; i++) {
                        result += children[i].toText(syntax) + syntax.getFunctionParameterSeparator() + " ";
                    }
                    if (children.length > 0)
                        result += children[children.length - 1].toText(syntax);
                    result += syntax.getCloseDelimiter(0);
                }
            }
            result += syntax.getCloseDelimiter(0);
        }
        return result;
    }
}
