/*
 * Parses prefix statements written as nested delimited elements into ParseTree nodes by recursive
 * descent. Each element kind is a pair of opening and closing delimiters, chosen by the integer
 * passed to the scanner: APPLY wraps an operator or function with its arguments, CI a variable
 * name, CN a literal, VECTOR a list, and MROW an optional outer wrapper. statement reads the
 * assignment, its targets and one value element. expression and getArguments then call each other
 * for nested APPLY elements, and getArguments consumes each closing delimiter. target is set
 * before the value is parsed and is passed to every operator and function node built.
 */
package com.qualara.parser;

import java.util.Vector;

/**
 *
 * A recursive descent parser for prefix expressions.
 *
 */

class ParserPrefix extends Parser {

    /**
     * These are the delimiter kind codes passed to getOpenDelimiter and getCloseDelimiter. Each
     * call tries to read the opening or closing delimiter of that kind.
     */
    private static int APPLY= 0;
    private static int CI= 1;
    private static int CN= 2;
    private static int MROW= 3;
    private static int VECTOR= 4;

    ParserPrefix(Syntax syntax) {
        this.syntax = syntax;
        scanner= new Scanner(syntax);
        depth = syntax.getParserDepth();
    }

    /**
     *
     * Parses a prefix statement.
     *
     * @param statement the line of expression prefix text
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

    public ParseTree run(String[] statements) throws SyntaxException {
        Node[] nodes = new Node[statements.length];
        for (int i=0; i<statements.length; i++) {
            scanner.setNewExpression(statements[i]);
            nodes[i] = statement();
        }
        return new ParseTree(nodes);
    }

    /**
     * Used for most failures; the message carries the part of the text not yet scanned.
     */
    String parseExceptionMessage() {
        return "unrecognized token --> "+ scanner.getRightSubstring();
    }

    Node statement() throws SyntaxException {
        boolean mrow= false;
        // MROW is optional, so whether it opened is recorded, and its closing delimiter is
        // required only in that case.
        if (scanner.getOpenDelimiter(MROW)!=null) mrow= true;
        if (scanner.getOpenDelimiter(APPLY)==null) throw new SyntaxException(parseExceptionMessage());
        if (scanner.getAssignmentOperator()==null) throw new SyntaxException("missing assignment operator");
        // The target is either one CI, read as a plain word, or a VECTOR of CI elements for
        // several targets.
        if (scanner.getOpenDelimiter(CI)==null) {
            if (scanner.getOpenDelimiter(VECTOR)==null) throw new SyntaxException(parseExceptionMessage());
            Vector<String> v= new Vector<String>();
            // Each vector item must be a complete CI element, and the loop stops at the closing
            // VECTOR or at the end of the text.
            do {
                if (scanner.getOpenDelimiter(CI)!=null) {
                    v.add(scanner.getVariable());
                    if (scanner.getCloseDelimiter(CI)==null) throw new SyntaxException(parseExceptionMessage());
                } else throw new SyntaxException(parseExceptionMessage());
            } while (scanner.getCloseDelimiter(VECTOR)==null && scanner.isMoreToScan);
            int nv= v.size();
            if (nv==0) throw new SyntaxException("missing dependent (assignment) variable");
            target = new int[nv]; String[] depVar= new String[nv];
            v.copyInto(depVar);
            for (int i=0; i<nv; i++) {
                // A CI with no readable variable name adds null to the list, and that null is
                // rejected here.
                if (depVar[i]==null) throw new SyntaxException("missing dependent (assignment) variable");
                // An unknown target name is registered with addVariable and its new index is used,
                // so a statement may introduce a variable.
                if (syntax.isVariable(depVar[i], syntax.isCaseSensitive()))
                    target[i]= syntax.getVariableIndex(depVar[i]);
                else
                    target[i]= syntax.addVariable(depVar[i]);
            }
        } else {
            target = new int[1]; String v= scanner.getWord();
            if (syntax.isVariable(v, syntax.isCaseSensitive())) {
                target[0]= syntax.getVariableIndex(v);
            } else {
                target[0] = syntax.addVariable(v);
            }
            if (scanner.getCloseDelimiter(CI)==null) throw new SyntaxException(parseExceptionMessage());
        }
        Node n= null;
        // The value must be one of four element kinds, with its opening delimiter already consumed
        // here. An APPLY starts an operator or function whose arguments run up to its own closing
        // APPLY.
        if (scanner.getOpenDelimiter(APPLY)!=null) {
            n= expression();
        } else if (scanner.getOpenDelimiter(CI)!=null) {
            n= variable();
        } else if (scanner.getOpenDelimiter(CN)!=null) {
            n= constant();
        } else if (scanner.getOpenDelimiter(VECTOR)!=null) {
            n= vector();
        }
        else throw new SyntaxException(parseExceptionMessage());
        // This closing APPLY ends the assignment element that was opened at the start of the
        // statement.
        if (scanner.getCloseDelimiter(APPLY)==null) throw new SyntaxException(parseExceptionMessage());
        if (scanner.getCloseDelimiter(MROW)==null && mrow) throw new SyntaxException(parseExceptionMessage());

        // Nothing at all may follow the statement; unlike the infix parser, stop characters are
        // not allowed.
        if (scanner.getFirstCharacter()!='\0') throw new SyntaxException(parseExceptionMessage());

        // the root node receives the target variables
        n.target= target;

        return n;
    }

    /*
     * expression : unaryoperator argument
     *            : (+|-) argument argument   (read as add/subtract)
     *            : binaryoperator argument argument
     *            : lag variable [number]   (a CI and an optional CN)
     *            : function arguments
     * Arguments are read up to the closing APPLY delimiter.
     *
     */
    Node expression() throws SyntaxException {
        // A unary operator is tried first. If it gets two arguments and is unary plus or minus, it
        // is replaced by a new Add or Subtract: minus with arguments a and b yields Subtract(a,
        // b).
        Operator o= scanner.getUnaryOperator();
        if (o!=null) {
            Node[] args= getArguments(APPLY);
            if (args.length==1) {
                o = (Operator) o.clone(); o.setArgs(args,target);
                return o;
            }
            else if (args.length==2 && (o instanceof Operator.UnaryNegative || o instanceof Operator.UnaryPositive)) {
                Operator op=null;
                if (o instanceof Operator.UnaryPositive) op= new Operator.Add();
                else if (o instanceof Operator.UnaryNegative) op= new Operator.Subtract();
                op.setArgs(args, target);
                return op;
            }
        }
        // A binary operator needs exactly two arguments; any other count falls through to the
        // function check.
        o= scanner.getBinaryOperator();
        if (o!=null) {
            Node[] args= getArguments(APPLY);
            if (args.length==2) {
                o = (Operator) o.clone(); o.setArgs(args,target);
                return o;
            }
        }
        Function f = scanner.getFunction();
        if (f!=null) {
            // In the prefix form, the lagged variable is a CI and the optional count a CN, and
            // the closing APPLY follows them. The count defaults to 1.
            if (f instanceof Function.Lag) {
                // Lag does not use getArguments, so it reads its CI, its optional CN and the
                // closing APPLY itself.
                if (scanner.getOpenDelimiter(CI)==null) throw new SyntaxException("missing variable name");
                String v = scanner.getVariable();
                if (v==null || scanner.getCloseDelimiter(CI)==null) throw new SyntaxException("missing variable name");
                Object n = null;
                if (scanner.getOpenDelimiter(CN)!=null) {
                    n = scanner.getNumber();
                    if (n==null || scanner.getCloseDelimiter(CN)==null) throw new SyntaxException(parseExceptionMessage());
                }
                if (scanner.getCloseDelimiter(APPLY)==null) throw new SyntaxException(parseExceptionMessage());
                // The count defaults to 1, and the result is the same index-and-lag ConstantNode
                // that the infix parser builds.
                if (n==null) n= new Integer(1);
                int index = syntax.getVariableIndex(v);
                int lag= ((Number)n).intValue();
                syntax.setMaxLag(lag);
                return new ConstantNode(index, lag);
            }

            int minp= f.getMinParms();
            int maxp= f.getMaxParms();
            Node[] args= getArguments(APPLY);
            // Other functions accept any argument count from their minimum to their maximum, and
            // the clone receives the arguments.
            if (args.length>=minp && args.length<=maxp) {
                f = (Function) f.clone(); f.setArgs(args, target);
                return f;
            }
        }
        // Reached when no operator or function matched, or when the argument count did not fit.
        throw new SyntaxException(parseExceptionMessage());
    }

    /*
     * vector : one or more arguments up to the closing VECTOR delimiter
     */
    Node vector() throws SyntaxException {
        // A vector needs at least one element. Its node is the function the syntax returns for the
        // name "<vector/>", cloned before setArgs as other functions are.
        Node[] args= getArguments(VECTOR);
        if (args.length>0) {
            Function f = syntax.getFunction("<vector/>");
            f = (Function) f.clone(); f.setArgs(args, target);
            return f;
        }
        throw new SyntaxException(parseExceptionMessage());
    }

    /*
     * variable : name followed by the closing CI delimiter
     */
    Node variable() throws SyntaxException {
        // Called after the opening CI has been consumed. The name must be followed directly by the
        // closing CI.
        String v= scanner.getVariable();
        if (v!=null && scanner.getCloseDelimiter(CI)!=null) {
            return new ConstantNode(syntax.getVariableIndex(v));
        }
        throw new SyntaxException(parseExceptionMessage());
    }

    /*
     * constant : constant, number, date or string followed by the closing CN delimiter
     */
    Node constant() throws SyntaxException {
        Object c, d, n, s;
        // Each alternative needs the closing CN right after its value; when that is missing, the
        // next alternative is tried.
        if ( (c= scanner.getConstant())!=null && scanner.getCloseDelimiter(CN)!=null) {
            return new ConstantNode(c);
        } else if ( (n= scanner.getNumber())!=null && scanner.getCloseDelimiter(CN)!=null) {
            return new ConstantNode(n);
        } else if ( (d= scanner.getDate())!=null && scanner.getCloseDelimiter(CN)!=null) {
            return new ConstantNode(d);
        } else if ( (s= scanner.getString())!=null && scanner.getCloseDelimiter(CN)!=null) {
            return new ConstantNode(s);
        }
        throw new SyntaxException(parseExceptionMessage());
    }

    Node[] getArguments(int type) throws SyntaxException {
        // A closing delimiter right away yields an empty array, which callers reject where they
        // need arguments; a binary operator, for example, needs two.
        if (scanner.getCloseDelimiter(type)!=null) return new Node[0];
        Vector<Node> v= new Vector<Node>();
        // Each argument is a complete element chosen by its opening delimiter. A nested APPLY's
        // closing delimiter is consumed inside the nested expression call, before this loop tests
        // for the closing delimiter of type, which it then consumes.
        do {
            if (scanner.getOpenDelimiter(APPLY)!=null) {
                v.add(expression());
            } else if (scanner.getOpenDelimiter(CI)!=null) {
                v.add(variable());
            } else if (scanner.getOpenDelimiter(CN)!=null) {
                v.add(constant());
            } else if (scanner.getOpenDelimiter(VECTOR)!=null) {
                v.add(vector());
            }
            else throw new SyntaxException(parseExceptionMessage());
        } while (scanner.getCloseDelimiter(type)==null);
        int nv= v.size();
        Node[] args= new Node[nv];
        v.copyInto(args);
        return args;
    }


}
