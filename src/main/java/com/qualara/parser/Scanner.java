package com.qualara.parser;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Vector;

/**
 * Scans an expression into tokens according to a {@link Syntax}.
 */
class Scanner {
    String expression;
    char[] buffer;
    int parsePosition;
    /**
     * Position saved by the last reader. pushBack returns here, so only the last step can be
     * undone.
     */
    int previousPosition;
    Syntax syntax;
    /**
     * Shared with nf and df as their parse cursor. setStringBufferParsePosition and
     * setCharBufferParsePosition copy parsePosition into it and back, so the two must be synced
     * around every format parse.
     */
    ParsePosition pp=new ParsePosition(0);
    NumberFormat nf;
    DateFormat df;
    /**
       Flag to detemine whether more tokens can be scanned from the input expression
     */
    boolean isMoreToScan;

    /**
     * Type tags for getToken and matchString. STRING has its own branch in getToken and never
     * matches in matchString.
     */
    static int ASSIGNMENT=1;
    static int OPEN=2;
    static int CLOSE=3;
    static int UNARY_OPERATOR=4;
    static int BINARY_OPERATOR=5;
    static int CONSTANT=6;
    static int VARIABLE=7;
    static int FUNCTION=8;
    static int STRING=9;
    static int SEQUENCE=10;

    /**
     * Constructs a Scanner with a specified Syntax.
     *
     * @param syntax An object of {@link Syntax}.
     */
    Scanner(Syntax syntax) {
        // Until setNewExpression runs, expression and buffer are null and no scanning method can
        // be used.
        this.syntax=syntax;
        nf=syntax.getNumberFormat();
        df=syntax.getDateFormat();
    }

    /**
     * Constructs a Scanner with a specified Syntax and an expression.
     *
     * @param syntax An object of {@link Syntax}.
     * @param expression The expression to be scanned.
     */
    Scanner(Syntax syntax, String expression) {
        this.syntax=syntax;
        nf=syntax.getNumberFormat();
        df=syntax.getDateFormat();
        setNewExpression(expression);
    }

    /**
       Sets a new expression
     */
    protected void setNewExpression(String expression) {
        this.expression=expression;
        // '\0' is the end-of-input sentinel, so a NUL character in the expression reads as the
        // end.
        this.buffer=this.expression.toCharArray();
        this.parsePosition=0;
        this.isMoreToScan=true;
    }
    
    /**
      Gets the left side substring to the Scanner's current parse position
     */
    protected String getLeftSubstring() {
        return expression.substring(0,parsePosition);
    }


    /**
      Gets the right side substring from the Scanner's current parse position
     */
    protected String getRightSubstring() {
        return expression.substring(parsePosition);
    }

    /**
     * Gets the first assignment operator in the parse string;
     * returns <code>null</code> if no assignment operator is found.
     *
     * @return A string containing the assignment operator.
     */
    protected String getAssignmentOperator() {
        return getToken(ASSIGNMENT,0);
    }

    /**
     * Gets the function parameter separator in the parse string
     * ; returns <code>0</code> if no separator is found.
     *
     * @return A character containing the separator.
     */
    protected char getFunctionParameterSeparator() {
        // A character is consumed only when it is a separator; otherwise the position before any
        // skipped characters is restored.
        previousPosition=parsePosition;
        char c=getFirstCharacter();
        if (c=='\0')
            return '\0';

        if (syntax.isFunctionParameterSeparator(c)) {
            return c;
        }
        else {
            pushBack();
            return '\0';
        }
    }


    /**
     * Gets the open delimiter at index in the parse string;
     * returns <code>null</code> if no open delimiter is found.
     *
     * @param index The array index of an open delimiter (for example, "(" is of index 0).
     * @return A string containing the open delimiter.
     */
    protected String getOpenDelimiter(int index) {
        return getToken(OPEN,index);
    }

    /**
     * Gets the close delimiter at index in the parse string
     * ; returns <code>null</code> if no close delimiter is found.
     *
     * @param index The array index of a close delimiter (for example, ")" is of index 0).
     * @return A string containing the close delimiter.
     */
    protected String getCloseDelimiter(int index) {
        return getToken(CLOSE,index);
    }

    /**
     * Gets the sequence operator in the parse string;
     * returns <code>null</code> if no the sequence operator is found.
     *
     * @return A string containing the operator.
     */
    protected String getSequenceOperator() {
        return getToken(SEQUENCE,0);
    }



    /**
     * Gets the binary operator in the parse string;
     * returns <code>null</code> if no binary operator is found.
     *
     * @return An object of {@link Operator}.
     */
    protected Operator getBinaryOperator() {
        String key=getToken(BINARY_OPERATOR,0);
        return syntax.getBinaryOperator(key);
    }

    /**
     * Gets the unary operator in the parse string;
     * returns <code>null</code> if no unary operator is found.
     *
     * @return An object of {@link Operator}.
     */
    protected Operator getUnaryOperator() {
        String key=getToken(UNARY_OPERATOR,0);
        return syntax.getUnaryOperator(key);
    }

    /**
     * Gets the constant in the parse string;
     * returns <code>null</code> if no constant is found.
     *
     * @return The value of the constant.
     */
    protected Object getConstant() {
        String key=getToken(CONSTANT,0);
        if (key==null) return null;
        return syntax.getConstant(key);
    }

    /**
     * Gets the variable in the parse string;
     * returns <code>null</code> if no variable is found.
     *
     * @return A string containing the variable.
     */
    protected String getVariable() {
        return getToken(VARIABLE,0);
    }


    /**
      Gets variable list from the parse string. Variables and variable ranges
      are separated by the function parameter separator.
     */
    protected String[] getVariableList() {
        String[] varList=null;
        Vector v=new Vector();
        // Start of the whole list. A name that cannot be read rewinds to here, discarding names
        // already collected.
        int prePosition=parsePosition;
        int i;
        // If the input is already exhausted, the loop does not run and an empty array is returned,
        // not null.
        while (isMoreToScan) {
            // A range is tried first, so "v1 TO v5" is not read as the single word v1.
            varList=getVariableRange();
            if (varList!=null) {
                for (i=0;i<varList.length;i++) {
                    v.add(varList[i]);
                }
            }
            else {
                String name=getWord();
                if (name==null) {
                    previousPosition=prePosition;
                    pushBack();
                    return null;
                }
                v.add(name);  
            }

            // The list ends at the first item not followed by a separator.
            if (getFunctionParameterSeparator()=='\0') {
                break;
            }
        }


        int nv=v.size();
        varList=new String[nv];
        v.copyInto(varList);
        
        // Names not yet known to the syntax are registered as variables, so this call changes the
        // Syntax it reads.
        for (i=0;i<nv;i++) {
            if (!syntax.isVariable(varList[i],syntax.isCaseSensitive())) {
                syntax.addVariable(varList[i]);
            }
        }

        setStringBufferParsePosition();
        return varList;
    }

    /**
      Gets the range of variables from the parse string. For example, v1 TO v5.
     */
    protected String[] getVariableRange() {
        int i;
        int prePosition=parsePosition;

        String startName=getVariable();
        if (startName==null) {
            previousPosition=prePosition;
            pushBack();
            return null;            
        }

        if (getSequenceOperator()==null) {
            previousPosition=prePosition;
            pushBack();
            return null;            
        }

        String endName=getVariable();
        if (endName==null) {
            previousPosition=prePosition;
            pushBack();
            return null;            
        }

        int startIndex=syntax.getVariableIndex(startName);
        int endIndex=syntax.getVariableIndex(endName);
        // Both ends were matched as variables. start must come strictly before end; a range naming
        // one variable twice, or a reversed range, is rejected and the position rewound.
        if (startIndex>=endIndex) {
            previousPosition=prePosition;
            pushBack();
            return null;   
        }        
        // Indices 2 and 5 give 4 names, those at indices 2, 3, 4 and 5.
        int nv=(endIndex-startIndex)+1;
        String[] varRange=new String[nv];
        int iv=startIndex;
        for (i=0;i<nv;i++) {        
            varRange[i]=syntax.getVariableName(iv);
            iv++;
        }
        setStringBufferParsePosition();
        return varRange;
    }

    /**
     * Gets the function in the parse string;
     * returns <code>null</code> if no function is found.
     *
     * @return An object of {@link Function}.
     */
    protected Function getFunction() {
        String key=getToken(FUNCTION,0);
        return syntax.getFunction(key);
    }

    /**
     * Gets the number in the parse string;
     * returns <code>null</code> if no number is found.
     *
     * @return An object of {@link Number}.
     */
    protected Object getNumber() {
        char[] c1;
        String s;
        previousPosition=parsePosition;

        // Skip-over characters are consumed, then the position steps back onto the first other
        // character so the format starts there.
        char c=getFirstCharacter();
        if (c=='\0') return null;

        //move backward by 1
        parsePosition--;
        setStringBufferParsePosition();               

        // Upper-casing lets a lower-case 'e' exponent pass the 'E' test below without changing
        // where the parse starts.
        s=expression.toUpperCase();
        // The text is cut at the next parameter separator so the format cannot read across it;
        // with ',' as separator, a format that accepts grouping could otherwise read "1,2" as one
        // number. pos>0 also leaves the text whole when no separator is found.
        int pos=s.indexOf(syntax.getFunctionParameterSeparator(),parsePosition);
        if (pos>0) {
            s=s.substring(0,pos);
        }

        //assume the number format is 1234.56
        Number n=nf.parse(s,pp);
        //test for scientific (1234.56E+1)
        int position=pp.getIndex();
        String t=s;

        // "1.5E+3" is rewritten as "1.5E03" (the '+' becomes '0') and parsed again from the same
        // start, so a format that accepts 'E' followed by digits reads the exponent. Only 'E+'
        // followed by a digit is rewritten.
        if (position<s.length()&&s.charAt(position)=='E') {
            position++;
            if (position<s.length()&&s.charAt(position)=='+') {
                position++;
                if (position<s.length()&&Character.isDigit(s.charAt(position))) {
                    c1=s.toCharArray();
                    position--;
                    c1[position]='0';
                    t=String.copyValueOf(c1);
                    pp.setIndex(parsePosition);
                    n=nf.parse(t,pp);
                }
            } 
        }
         
        //continue after the parsed number
        setCharBufferParsePosition();

        // When parsing fails, pp's index is unchanged, so parsePosition is left on the first
        // non-skip character, not at previousPosition. pushBack restores the start.
        return n;
    }

    /**
     * Gets the Date in the parse string;
     * returns <code>null</code> if no Date is found.
     *
     * @return An object of {@link Date}.
     */
    protected Object getDate() {
        previousPosition=parsePosition;

        char c=getFirstCharacter();
        if (c=='\0') return null;

        //move backward by 1
        parsePosition--;
        setStringBufferParsePosition();
        String s=expression;
        int pos=s.indexOf(syntax.getFunctionParameterSeparator(),parsePosition);
        if (pos>0) {
            s=s.substring(0,pos);
        }
        Date d=df.parse(s,pp);
        //continue after the parsed date
        setCharBufferParsePosition();

        // As in getNumber, a failed parse leaves parsePosition on the first non-skip character.
        return d;
    }    

    /**
     * Gets the string in the parse string;
     * returns <code>null</code> if no string is found.
     *
     * @return An string containing all characters if the string is quoted.
     */
    protected String getString() {
        return getToken(STRING,0);
    }

    /*
     * Gets a word in the parse string; returns <code>null</code> if no token is found.
     *
     * @return An string containing the word.
    */
    protected String getWord() {
        // Returns any name-shaped text, known to the syntax or not. A character that cannot start
        // a name and is not a stop character comes back as a one-character word. A lone stop
        // character gives null but stays consumed until pushBack.
        StringBuffer s=new StringBuffer("");
        previousPosition=parsePosition;

        char c=getFirstCharacter();
        if (c=='\0') return null;
        c=scanIdentifier(s,c);
        setStringBufferParsePosition();
        
        if (parsePosition>=buffer.length) {
            isMoreToScan=false;
        }
        if (s.length()==0) return null;
        
        return s.toString();
        
    }

    /*
     * Restores the previous parse position and resets the flag.
    */
    protected void pushBack() {
        // isMoreToScan is reset because the restored position may lie before the end.
        parsePosition=previousPosition;
        setStringBufferParsePosition();
        isMoreToScan=true;
    }

    private void setStringBufferParsePosition() {
        pp.setIndex(parsePosition);
    }

    private void setCharBufferParsePosition() {
        parsePosition=pp.getIndex();
    }

    /*
     * Reads the first character that is not a skip-over character.
    */
    protected char getFirstCharacter() {
        // Relies on isSkipOverCharacter('\0') being false; otherwise this loops forever at the end
        // of the input.
        char c='\0';
        do {
            c=getCharacter();
        } while (syntax.isSkipOverCharacter(c));
        return c;
    }

    /*
     * Reads a character from an input source.
    */
    private char getCharacter() {
        char c='\0';
        // Past the end it returns '\0' without moving, so reads at the end repeat.
        if (parsePosition<buffer.length) {
            c=buffer[parsePosition];
            parsePosition++;
        }
        return c;
    }

    /*
     * Moves a character back from an input source.
    */
    private void backCharacter() {
        if (parsePosition>0) {
            parsePosition--;
        }
    }

    /*
     * Gets token from parse string according to its type.
     *
     * @param type Defines the type of a token.
     * @param index The index of an open or close delimiter.
     * @return A string containing the token.
    */
    private String getToken(int type, int index) {
        // Grows the candidate one character at a time, up to a stop character or the end, and
        // keeps the longest prefix that matches the type. With both "<" and "<=" defined, "<="
        // wins. The position is then reset to just after that prefix.
        String result=null;
        StringBuffer s=new StringBuffer("");
        // Saved before skip-over characters are read, so a failed match consumes nothing, not even
        // leading skip characters.
        int position=parsePosition;
        char c=0;

        previousPosition=parsePosition;
        c=getFirstCharacter();
        if (c=='\0') return null;


        boolean isFirstChar=true;
        if (type!=STRING) {
            do {
                if (isFirstChar) {
                    isFirstChar=false;
                    // The first step takes a whole name at once. If a name was read, the character
                    // that ended it was pushed back and is read again below.
                    c=scanIdentifier(s,c);
                }
                else {
                   s.append(c);
                }

                if (matchString(type,index,s.toString())) {
                    result=s.toString();
                    position=parsePosition;
                }
                // A token never spans a stop character, and the stop character is not part of it.
                if (c=='\0'||syntax.isStopCharacter(c)) break;
                c=this.getCharacter();
            } while (c!='\0'&&!syntax.isStopCharacter(c));
        }
        else {
            if (syntax.isQuoteCharacter(c)) {

                // double-quote escaping
                if (syntax.getEscapeType()==Syntax.DOUBLE_QUOTE_ESCAPE) {
                    result=handleDoubleQuoteEsc();
                }
                // backslash escaping
                if (syntax.getEscapeType()==Syntax.SLASH_QUOTE_ESCAPE) {
                    result=handleSlashQuoteEsc();
                }
                // no escaping, XML entities are replaced
                if (syntax.getEscapeType()==Syntax.NORMAL_ESCAPE) {
                    result=handleNormalEsc();
                }
                position=parsePosition;
            }
            else {
                // Not a quoted string: nothing is consumed and null is returned.
                position=previousPosition;
            }
        }
        parsePosition=position;

        if (parsePosition>=buffer.length) {
            isMoreToScan=false;                
        }

        setStringBufferParsePosition();
        return result;
    }

    /*
        Handle the case that the string is normally quoted
     */
     private String handleNormalEsc() {
        // Reads to the next quote character. A missing closing quote is not an error; the string
        // then runs to the end of the input. Stop characters are kept as text here, unlike in the
        // other two handlers.
        StringBuffer s=new StringBuffer("");
        char c=getCharacter();
        while (c!='\0'&&!syntax.isQuoteCharacter(c)) {
            s.append(c);            
            c=getCharacter();
        }
        return replaceXMLOrg(s.toString());
     }


     private String replaceXMLOrg(String source) {
        final String AMPERSAND_ORG="&";
        final String AMPERSAND_ESC="&amp;";
        final String LEFT_ANGLE_BRACKET_ORG="<";
        final String LEFT_ANGLE_BRACKET_ESC="&lt;";
        final String RIGHT_ANGLE_BRACKET_ORG=">";
        final String RIGHT_ANGLE_BRACKET_ESC="&gt;";
        final String SINGLE_QUOTE_ORG="'";
        final String SINGLE_QUOTE_ESC="&apos;";
        final String DOUBLE_QUOTE_ORG="\"";
        final String DOUBLE_QUOTE_ESC="&quot;";

        if (source==null||source.length()==0) {
            return "";
        }


        // None of these patterns or replacements holds a regex or replacement metacharacter, so
        // replaceAll acts as a literal replace.
        source=source.replaceAll(LEFT_ANGLE_BRACKET_ESC,LEFT_ANGLE_BRACKET_ORG);
        source=source.replaceAll(RIGHT_ANGLE_BRACKET_ESC,RIGHT_ANGLE_BRACKET_ORG);
        source=source.replaceAll(SINGLE_QUOTE_ESC,SINGLE_QUOTE_ORG);
        source=source.replaceAll(DOUBLE_QUOTE_ESC,DOUBLE_QUOTE_ORG);
        // Ampersand goes last so an escaped entity such as &amp;lt; stays &lt;.
        source=source.replaceAll(AMPERSAND_ESC,AMPERSAND_ORG);

        return source;
    }

    /*
        Handle the case that the string is quoted by double quotes
     */
     private String handleDoubleQuoteEsc() {
        // A doubled quote stands for one quote: "ab""c" gives ab"c, and "" gives an empty string.
        // Reaching the end or a stop character before the closing quote throws, so the string
        // cannot hold a stop character.
        StringBuffer s=new StringBuffer("");
        char c=getCharacter();
        final int DONE_STATE=6;
        final int START_STATE=2;
        final int ESCAPE_START_STATE=4;
        final int NORMAL_STATE=5;

        int state=START_STATE;
        do {

            switch (state) {
                case START_STATE:
                    if (syntax.isQuoteCharacter(c)) {
                        state=ESCAPE_START_STATE;
                    }
                    else if (c!='\0'&&!syntax.isStopCharacter(c)){
                        state=NORMAL_STATE;
                    }
                    else {
                        throw new RuntimeException("quote string not normal end");
                    }
                break;

                case NORMAL_STATE:
                    if (syntax.isQuoteCharacter(c)) {
                        state=ESCAPE_START_STATE;
                    }
                    else if (c!='\0'&&!syntax.isStopCharacter(c)) {
                        state=NORMAL_STATE;
                    }
                    else {
                        throw new RuntimeException("quote string not normal end");
                    }
                break;

                case ESCAPE_START_STATE:
                    if (syntax.isQuoteCharacter(c)) {
                        // The quote appended in the previous step was the first of a pair. It is
                        // removed, and the second one is appended below.
                        s.delete(s.length()-1,s.length());
                        state=NORMAL_STATE;
                    }
                    else {
                        // Any other character, including '\0', means the previous quote closed the
                        // string.
                        state=DONE_STATE;
                    }                    
                break;
            }
            if (state!=DONE_STATE) {
                s.append(c);
                c=getCharacter();
            }
        } while (state!=DONE_STATE);
        // The character after the closing quote was read ahead and is given back here.
        if (c!='\0') {
            backCharacter();
        }
        // Drops the closing quote, which was appended before the end was known.
        s=s.delete(s.length()-1,s.length());
        return s.toString();
    }


    /*
        Handle the case that the string is quoted by slash and double quotes
     */
    private String handleSlashQuoteEsc() {
        // \r, \n, \t and \f become control characters, \\ a backslash, and a backslash before a
        // quote character gives that quote. Any other escaped character throws. The closing quote
        // is not appended, and the position is left just after it.
        StringBuffer s=new StringBuffer("");
        char c=getCharacter();
        final int DONE_STATE=4;
        final int START_STATE=2;
        final int ESCAPE_START_STATE=5;
        final int NORMAL_STATE=3;
        
        int state=START_STATE;
        do {

            switch (state) {
                case START_STATE:
                    if (c=='\\') {
                        state=ESCAPE_START_STATE;
                    }
                    else if (syntax.isQuoteCharacter(c)) {
                        state=DONE_STATE;
                    }
                    else if (c!='\0'&&!syntax.isStopCharacter(c)){
                        state=NORMAL_STATE;
                    }
                    else {
                        throw new RuntimeException("quote string not normal end");
                    }
                break;

                case NORMAL_STATE:
                    if (syntax.isQuoteCharacter(c)) {
                        state=DONE_STATE;
                    }
                    else if (c=='\\') {
                        state=ESCAPE_START_STATE;
                    }
                    else {
                        state=NORMAL_STATE;
                    }
                break;

                case ESCAPE_START_STATE:
                    if ((c=='\\')||isEscSpecialChar(c)||syntax.isQuoteCharacter(c)) {
                        switch (c) {
                            case 'r': c='\r';
                                break;
                            case 'n': c='\n';
                                break;
                            case 't': c='\t';
                                break;
                            case '\\': c='\\';
                                break;
                            case '\"': c='\"';
                                break;
                            case 'f': c='\f';
                                break;
                        }
                        // Removes the backslash appended in the previous step; the translated
                        // character is appended below.
                        s.delete(s.length()-1,s.length());
                        state=NORMAL_STATE;
                    }
                    else {
                        throw new RuntimeException("escape means error");
                    }
                break;
            }
            if (state!=DONE_STATE) {
                s.append(c);
                c=getCharacter();
            }
        } while (!(state==DONE_STATE || c=='\0' || syntax.isStopCharacter(c)));
        // The loop also stops at '\0' or any stop character, even right after a backslash, and
        // that throws here. A string of this kind cannot hold a stop character or end in a lone
        // backslash.
        if (state!=DONE_STATE) {
            throw new RuntimeException("quote string abnormal end");
        }
        return s.toString();
    }

    private static final char[] ESCAPE_SPECIAL_CHARS={'t','n','f','r'};

    private static boolean isEscSpecialChar(char c) {
        boolean result=false;
        for (int i=0;i<ESCAPE_SPECIAL_CHARS.length;i++) {
            if (c==ESCAPE_SPECIAL_CHARS[i]) {
                result=true;
                break;
            }
        }
        return result;
    }

    /**
     * If c can start a name, reads the whole name into s and pushes back the character that ended
     * it (unless '\0'), returning that character. Otherwise c alone is appended (unless it is '\0'
     * or a stop character), nothing is pushed back, and c is returned.
     */
    private char scanIdentifier(StringBuffer s,char c) {
        final int DONE_STATE=0;
        final int START_STATE=1;
        final int FIRST_CHAR_STATE=2;
        final int NEXT_CHAR_STATE=3;
        int state=START_STATE;

        while (state!=DONE_STATE) {
            switch (state) {
                case START_STATE:
                    if (syntax.isNameFirstCharacter(c)) {
                        state=FIRST_CHAR_STATE;
                    }
                    else {
                        state=DONE_STATE;
                    }
                    if (c!='\0'&&!syntax.isStopCharacter(c)) {
                        s.append(c);
                    }
                break;

                case FIRST_CHAR_STATE:
                case NEXT_CHAR_STATE:
                    if (syntax.isNameNextCharacter(c)) {
                        state=NEXT_CHAR_STATE;
                        s.append(c);
                    }
                    else {
                        state=DONE_STATE;
                        if (c!='\0') {
                            backCharacter();
                        }
                    }
                break;
            }
            if (state!=DONE_STATE) {
                c=getCharacter();
            }
        }
        return c;
    }

    /*
     * Verfies if key is defined in the syntax as the type .
     *
     * @param type Defines the type of an expression token.
     * @param index The index of an open or close delimiter.
     * @param key The string to be verified.
     * @return <code>true</code> if key is defined; otherwise, <code>false</code>.
    */
    private boolean matchString(int type, int index, String key) {

        if (type==ASSIGNMENT) {
            return syntax.isAssignmentOperator(key,syntax.isCaseSensitive());
        }
        if ( type==OPEN ) {
            return syntax.isOpenDelimiter(key,index,syntax.isCaseSensitive());
        }
        if (type==CLOSE) {
            return syntax.isCloseDelimiter(key,index,syntax.isCaseSensitive());
        }
        if (type==UNARY_OPERATOR) {
            return syntax.isUnaryOperator(key,syntax.isCaseSensitive());
        }
        if (type==BINARY_OPERATOR) {
            return syntax.isBinaryOperator(key,syntax.isCaseSensitive());
        }
        if (type==SEQUENCE) {
            return syntax.isSequenceOperator(key,syntax.isCaseSensitive());
        }
        if (type==CONSTANT) {
            return syntax.isConstant(key,syntax.isCaseSensitive());
        }
        if (type==VARIABLE) {
            return syntax.isVariable(key,syntax.isCaseSensitive());
        }
        if (type==FUNCTION) {
            return syntax.isFunction(key,syntax.isCaseSensitive());
        } 
        return false;
    }

}
// End Scanner.java
