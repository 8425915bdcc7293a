/*
 * Drives evaluation and rendering of a parse tree whose top-level nodes each assign a result to
 * one or more variable slots. run(values) evaluates the nodes in order and writes each result
 * straight into the caller's array. Data also references that array, so later nodes read values
 * assigned by earlier ones. After each record the array is snapshotted for lagged lookups. toText
 * renders every node as an assignment in the syntax's parse order.
 */
package com.qualara.parser;

/**
 * Executer runs the parse tree for calculations and string renderings.
 */
public class Executer {
    ParseTree pt;

    Node[] nodes;

    Data data;

    Syntax syntax;

    public Executer(ParseTree pt, Syntax syntax) {
        this.pt = pt;
        this.syntax = syntax;
        nodes = pt.nodes;
        data = new Data(syntax);
    }

    /**
     * Calculates expression result from static data.
     * 
     * @return Object
     * @throws ExecException
     *             if the evaluation fails.
     */
    public final Object run() throws ExecException {
        // Only the first node is evaluated, and this method sets no variable values on the data.
        return nodes[0].getResult(data, syntax);
    }

    /**
     * Calculates values using variable values passed as parameters.
     * 
     * @param values
     *            array of variable values
     * @return array of values
     */
    public final Object[] run(Object[] values) throws ExecException {
        data.setVariableValues(values);
        int nv = nodes.length;
        for (int i = 0; i < nv; ++i) {
            Node ni = nodes[i];
            // target lists the variable slots this node assigns to.
            int numTarget = ni.target.length;
            Object result = ni.getResult(data, syntax);
            if (result instanceof Object[]) {
                Object[] r = (Object[]) result;
                // An array result must supply exactly one value per target, while a scalar is
                // copied to every target.
                if (numTarget != r.length)
                    throw new ExecException("array result mismatch");
                for (int j = 0; j < r.length; ++j)
                    values[ni.target[j]] = r[j];
            } else {
                if (numTarget == 1)
                    values[ni.target[0]] = result;
                else
                    for (int j = 0; j < numTarget; ++j)
                        values[ni.target[j]] = result;
            }
        }
        // Saved after all nodes so lagged references in the next record see this record's final
        // values.
        data.setPreviousValues(values);
        return values;
    }

    /**
     * Renders text from tree according to target syntax.
     * 
     * @return array of expression text
     * @throws SyntaxException
     *             if some function/operator can not be converted.
     */
    public final String[] toText() throws SyntaxException {
        String[] result = new String[nodes.length];
        int order = syntax.getParseOrder();
        String[] vnames = syntax.getVariableNames();

        for (int i = 0; i < nodes.length; i++) {
            int[] target = nodes[i].target;
            result[i] = "";
            // Prefix form nests the assignment operator, the target name or a delimiter-4 group of
            // names, and the expression inside delimiters 3 and 0.
            if (order == Syntax.PREFIX) {
                result[i] += syntax.getOpenDelimiter(3);
                result[i] += syntax.getOpenDelimiter(0);
                result[i] += syntax.getAssignmentOperator();
                if (target.length == 1) {
                    result[i] += syntax.getOpenDelimiter(1) + vnames[target[0]] + syntax.getCloseDelimiter(1);
                } else {
                    result[i] += syntax.getOpenDelimiter(4);
                    for (int j = 0; j < target.length; ++j) {
                        result[i] += syntax.getOpenDelimiter(1) + vnames[target[j]] + syntax.getCloseDelimiter(1);
                    }
                    result[i] += syntax.getCloseDelimiter(4);
                }
                result[i] += nodes[i].toText(syntax);
                result[i] += syntax.getCloseDelimiter(0);
                result[i] += syntax.getCloseDelimiter(3);
            } else if (order == Syntax.INFIX) {
                // Infix form joins target names with the parameter separator. For example, targets
                // x and y with separator , give x,y followed by the assignment operator and the
                // expression.
                for (int j = 0; j < target.length; ++j) {
                    result[i] += vnames[target[j]];
                    if (j < target.length - 1)
                        result[i] += syntax.getFunctionParameterSeparator();
                }
                result[i] += syntax.getAssignmentOperator();
                result[i] += nodes[i].toText(syntax);
            }
        }
        return result;
    }
}
