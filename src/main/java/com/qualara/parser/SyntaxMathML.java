/*
 * Sets up Content MathML on top of the inherited default syntax. It switches to prefix parsing
 * with tag delimiters, replaces every operator and constant with MathML empty elements, and
 * renames functions to MathML elements. The last step re-keys any function still under a plain
 * name as a csymbol wrapper. That step must come after all renames, or renamed functions would be
 * wrapped too.
 */
package com.qualara.parser;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Content MathML, read in prefix order: a statement is
 * <code>&lt;apply&gt;&lt;eq/&gt;&lt;ci&gt;y&lt;/ci&gt;...&lt;/apply&gt;</code>, optionally inside
 * mrow. Operators and functions are MathML's empty elements; a function that MathML has no element
 * for is written as <code>&lt;csymbol&gt;name&lt;/csymbol&gt;</code> with its default name.
 */
public class SyntaxMathML extends SyntaxDefault {

    public SyntaxMathML() {
        // Prefix order puts the operator element before its operands, as in <apply><plus/>a
        // b</apply>.
        setParseOrder(PREFIX);
        // In ParserPrefix's order: APPLY, CI, CN, MROW, VECTOR.
        setOpenDelimiters(new String[] { "<apply>", "<ci>", "<cn>", "<mrow>", "<vector>" });
        // Each closing tag sits at the same index as its opening tag in the array above.
        setCloseDelimiters(new String[] { "</apply>", "</ci>", "</cn>", "</mrow>", "</vector>" });
        // The same <eq/> is also registered below as the Equal operator.
        setAssignmentOperator("<eq/>");
        setEscapeType(NORMAL_ESCAPE);

        // Clearing these tables drops every default spelling, so only the MathML elements added
        // below are recognised. Functions are not cleared here; they are renamed and re-keyed
        // instead.
        unaryOperators.clear();
        binaryOperators.clear();
        constants.clear();
        // <plus/> and <minus/> are put in both the unary and the binary tables.
        addUnaryOperator("<plus/>", new Operator.UnaryPositive());
        addUnaryOperator("<minus/>", new Operator.UnaryNegative());
        addUnaryOperator("<not/>", new Operator.Not());
        addUnaryOperator("<factorial/>", new Operator.Factorial());
        addBinaryOperator("<plus/>", new Operator.Add());
        addBinaryOperator("<minus/>", new Operator.Subtract());
        addBinaryOperator("<times/>", new Operator.Multiply());
        addBinaryOperator("<divide/>", new Operator.Divide());
        addBinaryOperator("<power/>", new Operator.Exponent());
        addBinaryOperator("<rem/>", new Operator.Remainder());
        addBinaryOperator("<and/>", new Operator.LogicalAnd());
        addBinaryOperator("<or/>", new Operator.LogicalOr());
        addBinaryOperator("<eq/>", new Operator.Equal());
        addBinaryOperator("<neq/>", new Operator.NotEqual());
        addBinaryOperator("<lt/>", new Operator.LessThan());
        addBinaryOperator("<gt/>", new Operator.GreaterThan());
        addBinaryOperator("<leq/>", new Operator.LessThanOrEqual());
        addBinaryOperator("<geq/>", new Operator.GreaterThanOrEqual());

        addConstant("<true/>", new Boolean(true));
        addConstant("<false/>", new Boolean(false));
        addConstant("<notanumber/>", new Double(Double.NaN));
        addConstant("<exponentiale/>", new Double(Math.E));
        addConstant("<pi/>", new Double(Math.PI));

        String[] elements = { "abs", "exp", "floor", "sin", "cos", "tan", "sinh", "cosh", "tanh",
                "min", "max", "mean", "median", "variance" };
        for (int i = 0; i < elements.length; i++)
            renameFunction(elements[i], "<" + elements[i] + "/>");
        renameFunction("log", "<ln/>");
        renameFunction("log10", "<log/>");
        renameFunction("ceil", "<ceiling/>");
        renameFunction("sqrt", "<root/>");
        renameFunction("asin", "<arcsin/>");
        renameFunction("acos", "<arccos/>");
        renameFunction("atan", "<arctan/>");
        renameFunction("atanh", "<arctanh/>");
        renameFunction("sd", "<sdev/>");
        renameFunction("array", "<vector/>");

        // The loop reads the old table and fills a fresh one, so adding entries never disturbs the
        // enumeration. A key already renamed, such as "<sin/>", is kept as it is. A plain key such
        // as "numbertostring" becomes "<csymbol>numbertostring</csymbol>".
        Hashtable named = functions;
        functions = new Hashtable();
        Enumeration keys = named.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            if (key.startsWith("<"))
                addFunction(key, (Function) named.get(key));
            else
                addFunction("<csymbol>" + key + "</csymbol>", (Function) named.get(key));
        }
    }
}
