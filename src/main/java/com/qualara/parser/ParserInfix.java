/*
 * Parses infix statements of the form "targets = expression" into ParseTree nodes by recursive
 * descent, with one method for each grammar level. run hands each statement to the shared scanner,
 * and statement reads the target variables and the assignment operator before it descends through
 * expression, recurse, function and element. The target index array is set before the descent, so
 * each operator and function node built below it receives that array through setArgs, and the root
 * node gets it again at the end. Precedence is mapped to recursion depth: a higher precedence
 * number is matched at a deeper recurse level and so binds tighter.
 */
package com.qualara.parser;

import java.util.Vector;

/**
 *
 * A recursive descent parser for infix expressions.
 *
 */

class ParserInfix extends Parser {

    ParserInfix(Syntax syntax) {
        this.syntax = syntax;
        scanner= new Scanner(syntax);
        // depth, read from the syntax, is the deepest level recurse reaches; below it, operands
        // are parsed as functions.
        depth = syntax.getParserDepth();
    }

    /**
     *
     * Parses an infix statement.
     *
     * @param statement the line of expression infix text
     * @return the statement parse tree representation on success
     *
     * @exception SyntaxException
     */
    public ParseTree run(String statement) throws SyntaxException {
        Node[] nodes = new Node[1];
        scanner.setNewExpression(statement);
        nodes[0] = statement();
        return new ParseTree(nodes);
    }

    /**
     * Each statement is parsed in turn with the same scanner, and each one overwrites target. The
     * first SyntaxException ends the whole run, and the nodes built for earlier statements are
     * lost with it.
     */
    public ParseTree run(String[] statements) throws SyntaxException {
        Node[] nodes = new Node[statements.length];
        for (int i=0; i<statements.length; i++) {
            scanner.setNewExpression(statements[i]);
            nodes[i] = statement();
        }
        return new ParseTree(nodes);
    }

    Node statement() throws SyntaxException {
        String[] varNames = scanner.getVariableList();
        // A statement must begin with at least one target variable; a null list means none was
        // found.
        if (varNames==null) throw new SyntaxException("missing dependent (assignment) variable");
        int nv= varNames.length;
        // target is filled before expression() runs, because every node created during the descent
        // is given this array in setArgs.
        target = new int[nv];
        for (int i=0; i<nv; i++)  target[i] = syntax.getVariableIndex(varNames[i]);
        if (scanner.getAssignmentOperator()==null) throw new SyntaxException("missing assignment operator");
        Node eNode = expression();
        // After the expression, only the end of the text or a stop character may follow; any other
        // leftover text is reported together with the unscanned remainder.
        char c= scanner.getFirstCharacter();
        if (c!='\0' && !syntax.isStopCharacter(c))
            throw new SyntaxException("unrecognized token --> "+ scanner.getRightSubstring());

        // the root node receives the target variables
        eNode.target= target;

        return eNode;
    }

    /*
     * expression : recurse
     *            : recurse operator expression expression   (operators of precedence 1)
     * An operator of precedence -1 ends the expression and is consumed;
     * any other operator is pushed back.
     */
    Node expression() throws SyntaxException {
        // An operator of precedence 1 takes three operands: the left side already parsed and two
        // further full expressions. For example, with result a the two calls read b and c and
        // build o(a, b, c), and a later precedence 1 operator wraps that node as its first
        // operand.
        Node result = recurse(2);
        Operator o;
        while ((o= scanner.getBinaryOperator())!=null) {
            if (o.getPrecedence()==1) {
                Node[] args = {result, expression(), expression()};
                result = (Operator)o.clone(); ((Operator)result).setArgs(args,target);
            } else break;
        }
        // A null operator means nothing was read, so nothing is pushed back. A precedence -1
        // operator stays consumed as the end marker, and any other operator is returned to the
        // scanner for the caller.
        if (o!=null && o.getPrecedence()!=-1) scanner.pushBack();
        return result;
    }

    /*
     * recurse(level) : recurse(level+1) { operator recurse(level+1) }
     *                  (operators whose precedence equals level, left associative)
     * At the deepest level the operands are functions.
     */
    Node recurse(int level) throws SyntaxException {
        Node result;
        // Levels run from 2 up to depth, and operands at one level are folded to the left. If
        // minus has precedence equal to level, "a - b - c" gives result a, then the node a - b,
        // then that node minus c.
        if (level<depth)
            result= recurse(level+1);
        else
            result= function();
        Operator o;
        while ((o= scanner.getBinaryOperator())!=null) {
            if (o.getPrecedence()==level) {
                Node[] args;
                if (level<depth)  {
                    args = new Node[]{result, recurse(level + 1)};
                } else
                    args= new Node[] {result, function()};
                result = (Operator) o.clone(); ((Operator) result).setArgs(args,target);
            } else break;
        }
        // An operator of another precedence is pushed back so that a shallower level, or
        // expression for precedence 1, can match it.
        if (o!=null) scanner.pushBack();
        return result;
    }

    /*
     * function : functionname ( arguments )
     *          : unaryoperator function
     *          : element
     *
     */
    Node function() throws SyntaxException {
        Function f;
        Operator o;
        int minp, maxp, nv= 0;
        Node[] args = new Node[0];
        if ( (f=scanner.getFunction())!=null) {
            if (f instanceof Function.Lag) {
                // A lag takes a parenthesized variable and an optional count. The separator's
                // result is ignored, so it may be left out.
                if (scanner.getOpenDelimiter(0) == null) throw new SyntaxException("missing opening parenthesis for lag function");
                String v = scanner.getVariable();
                if (v==null) throw new SyntaxException("missing variable name");
                scanner.getFunctionParameterSeparator();
                Object n = scanner.getNumber();
                // With no number, the lag count defaults to 1.
                if (n==null) n= new Integer(1);
                if (scanner.getCloseDelimiter(0) == null)
                    throw new SyntaxException("missing closing parenthesis for lag function");
                int index = syntax.getVariableIndex(v);
                int lag= ((Number)n).intValue();
                // The lag is passed to the syntax, and the result is a ConstantNode that holds the
                // variable index and the lag rather than a function node.
                syntax.setMaxLag(lag);
                return new ConstantNode(index, lag);
            }

            minp= f.getMinParms();
            maxp= f.getMaxParms();
            // The opening parenthesis may be left out only when the function requires no
            // parameters, and then it takes none.
            boolean open = scanner.getOpenDelimiter(0)!=null;
            if (!open && minp>0) throw new SyntaxException("missing opening parenthesis for function");

            Vector<Node> v= new Vector<Node>();
            // Parameters are read until a closing parenthesis or the end of the text. A variable
            // range adds one variable node per name; anything else is parsed as a full expression.
            // The separator is optional because its result is ignored.
            while (open && scanner.getCloseDelimiter(0) == null && scanner.isMoreToScan)  {
                String[] varNames= scanner.getVariableRange();
                if (varNames!=null) {
                    nv= varNames.length;
                    for (int i=0; i<nv; i++) v.add(new ConstantNode(syntax.getVariableIndex(varNames[i])));
                } else {
                    v.add(expression());
                }
                scanner.getFunctionParameterSeparator();
            }

            nv= v.size();
            args= new Node[nv];
            v.copyInto(args);
            // The count is checked only after all parameters are read, so a function with a
            // minimum of 1 and a maximum of 2 given three parameters fails here.
            if (nv<minp || nv>maxp) throw new SyntaxException("wrong number of function parameters");
            // The clone, not the object the scanner returned, receives the arguments and target,
            // so each use in the text becomes its own node.
            f = (Function) f.clone(); f.setArgs(args, target);
            return f;
        }
        else if ( (o= scanner.getUnaryOperator())!=null) {
            // The operand of a unary operator is parsed by function(), so the unary operator binds
            // tighter than any binary operator: "-a*b" is read as (-a)*b.
            args= new Node[] {function()};
            o= (Operator)o.clone(); o.setArgs(args, target);
            return o;
        }
        return element();
    }

    /*
     * element : constant
     *         : variable
     *         : number
     *         : date
     *         : string
     *         : ( expression )
     *
     */
    Node element() throws SyntaxException {
        Node result= null;
        Object c, d, s, n;
        String v;
        // The alternatives are tried in this order, so text the scanner accepts as a constant is
        // never read as a variable, number, date or string.
        if ( (c= scanner.getConstant())!=null) {
            return new ConstantNode(c);
        } else if ( (v= scanner.getVariable())!=null ) {
            return new ConstantNode(syntax.getVariableIndex(v));
        } else if ( (n= scanner.getNumber())!=null) {
            return new ConstantNode(n);
        } else if ( (d= scanner.getDate())!=null) {
            return new ConstantNode(d);
        } else if ( (s= scanner.getString())!=null) {
            return new ConstantNode(s);
        } else if (scanner.getOpenDelimiter(0)!=null) {
            // A parenthesized group restarts at expression, so operators of every precedence,
            // including precedence 1, may appear inside it. The closing parenthesis must follow
            // directly.
            result= expression();
            if (scanner.getCloseDelimiter(0)!=null) return result;
            else throw new SyntaxException("mismatched parenthesis");
        }
        else throw new SyntaxException("unrecognized token --> "+ scanner.getRightSubstring());
    }

}
