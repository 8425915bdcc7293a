/*
 * Supplies leaf values for the tree: a fixed object, the current value of a variable by index, or
 * that variable's value from a number of earlier records. Values the syntax treats as missing come
 * back as NaN. It also renders itself as text in prefix or infix form, quoting and escaping string
 * constants.
 */
package com.qualara.parser;

/** Constants are leaves on the tree.  At the top level they may
 *  be 'assigned' into variables. The class retrieves values from the array of
 *  variableValues.
 **/
class ConstantNode extends Node {
  private Object constant;
  /**
   * A negative index marks a fixed constant; zero or more selects an entry of the data's variable
   * values.
   */
  private int variableIndex = -1;
  /**
   * Number of records back to read; zero means the current record.
   */
  private int lag = 0;

  ConstantNode (Object o) {
    constant = o;
  }
  
  ConstantNode (int vi) {
    this.variableIndex = vi;
  }
  
  ConstantNode (int vi, int lag) {
    this.variableIndex = vi;
    this.lag = lag;
  }

  @Override
  Object getResult (Data data, Syntax syntax) throws ExecException {
    Object result;
    if (variableIndex < 0)
      result = constant;
    else if (lag == 0)
      result = data.getVariableValue(variableIndex);
    else
      result = data.getPreviousValue(variableIndex, lag);

    // Missing values are checked only when the syntax defines any, and are replaced by NaN so
    // operators see one numeric marker.
    if (syntax.getMissingValues() != null)
      if (syntax.isMissing(result))
        result = new Double(Double.NaN);

    return result;
  }
  
  Object compute (Object[] parms, Data data, Syntax syntax) throws ExecException { return null; }
  
  @Override
  String toText (Syntax syntax) {
    String s = null;
    int order = syntax.getParseOrder(); 

    if (variableIndex < 0) {
      s = syntax.getConstantName(constant);
      // Without a named constant, booleans become 1 or 0 unless the syntax uses boolean logic, and
      // other objects use toString.
      if (s == null) { // if constant not defined
        if (constant instanceof Boolean) {
          if ((Boolean)constant == true && !syntax.isBooleanLogic())
            s = "1";
          else if ((Boolean)constant == false && !syntax.isBooleanLogic())
            s = "0";
        }
        else
          s = constant.toString();
      }
      // String constants are escaped and wrapped in double quotes, so a constant a<b renders as
      // "a&lt;b".
      if (constant instanceof String) {
        s = this.replaceXMLEsc(s);
        s = "\"" + s + "\"";
      }

      if (order == Syntax.PREFIX) {
        return syntax.getOpenDelimiter(2) + s + syntax.getCloseDelimiter(2);
      }
      else // INFIX
        return s;      
    }
    
    // this is a variable
    if (lag == 0) {
      if (order == Syntax.PREFIX) {
        return syntax.getOpenDelimiter(1) 
                + syntax.getVariableName(variableIndex) 
                + syntax.getCloseDelimiter(1);
      }
      else // INFIX
        return syntax.getVariableName(variableIndex);
    }
    
    // this is a lagged variable, written with the syntax's name for lag
    s = syntax.getFunctionName(new Function.Lag());
    String result = "";
    // Prefix form puts the lag function name, the variable in delimiter 1 and the lag count in
    // delimiter 2 inside delimiter 0. Infix form writes a call with the variable and the lag
    // joined by the parameter separator.
    if (order == Syntax.PREFIX) {
      result += syntax.getOpenDelimiter(0);
      result += s + syntax.getOpenDelimiter(1) 
        + syntax.getVariableName(variableIndex)  
        + syntax.getCloseDelimiter(1) 
        + syntax.getOpenDelimiter(2) + lag + syntax.getCloseDelimiter(2);
      result += syntax.getCloseDelimiter(0);
    }
    else if (order == Syntax.INFIX) {
      result += s + syntax.getOpenDelimiter(0)
        + syntax.getVariableName(variableIndex) 
        + syntax.getFunctionParameterSeparator() 
        + lag + syntax.getCloseDelimiter(0);
      
    }

    return result;
  }
  
  public String replaceXMLEsc(String source) {
    String AMPERSAND_ORG             = "&";
    String AMPERSAND_ESC             = "&amp;";

    String LEFT_ANGLE_BRACKET_ORG    = "<";
    String LEFT_ANGLE_BRACKET_ESC    = "&lt;";

    String RIGHT_ANGLE_BRACKET_ORG   = ">";
    String RIGHT_ANGLE_BRACKET_ESC   = "&gt;";

    String SINGLE_QUOTE_ORG          = "'";
    String SINGLE_QUOTE_ESC          = "&apos;";

    String DOUBLE_QUOTE_ORG          = "\"";
    String DOUBLE_QUOTE_ESC          = "&quot;";

    String result = "";
    if (source != null && source.length() != 0) {
        result = source;
        // Ampersands are replaced first so the & added by later escapes is not escaped again; none
        // of these characters is special in a regular expression, so replaceAll matches them
        // literally.
        result = result.replaceAll(AMPERSAND_ORG, AMPERSAND_ESC);     // &
        result = result.replaceAll(LEFT_ANGLE_BRACKET_ORG, LEFT_ANGLE_BRACKET_ESC);  // <
        result = result.replaceAll(RIGHT_ANGLE_BRACKET_ORG, RIGHT_ANGLE_BRACKET_ESC); // >
        result = result.replaceAll(SINGLE_QUOTE_ORG, SINGLE_QUOTE_ESC);   // '
        result = result.replaceAll(DOUBLE_QUOTE_ORG, DOUBLE_QUOTE_ESC);   // "
        return result;
    }
    return "";

  }
}
