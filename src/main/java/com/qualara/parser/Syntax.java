/*
 * Holds the configurable lexical and semantic settings of an expression syntax, and the lookups
 * that answer questions about them. Named operators, functions and constants live in hashtables.
 * Their keys are lowercased when the entry is added under case-insensitive mode, so case
 * sensitivity must be set before entries are added. Character-class checks, delimiter and operator
 * matching, variable-name indexing and missing-value tests all read the shared fields directly.
 * Locale, date style and grouping settings rebuild or adjust the number and date formatters held
 * here. Reverse lookups scan a table for an entry of the same class or an equal value and return
 * its key.
 */
package com.qualara.parser;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

abstract public class Syntax {
   /**
    * Name-to-Function table; the key's case is fixed at insertion time by the caseSensitive flag
    * then in force.
    */
   Hashtable functions = new Hashtable();
   Hashtable unaryOperators = new Hashtable();
   Hashtable binaryOperators = new Hashtable();
   Hashtable constants = new Hashtable();
   /**
    * Codes for parseOrder; only INFIX is used as a default here.
    */
   static int INFIX = 1;
   static int PREFIX = 2;
   static int POSTFIX = 3;

   private boolean caseSensitive = false;
   private boolean zeroIndexing = true;
   private boolean booleanLogic = true;
   /**
    * Paired by position with closeDelimiters: index i here matches index i there, so "(" at 0
    * pairs with ")" at 0; both arrays must stay the same length.
    */
   private String[] openDelimiters = { "(", "{", "[", "<" };
   private String[] closeDelimiters = { ")", "}", "]", ">" };
   private String sequenceOperator = "..";
   private String assignmentOperator = "=";
   private char[] skipOverCharacters = { ' ', '\t' };
   private char[] alphaCharacters = { '_', '$' };
   private char quoteCharacter = '\"';
   private char stopCharacter = '\n';
   private char functionParameterSeparator = ',';
   /**
    * Null means no extra missing markers; isMissing still treats a null object as missing.
    */
   private Object[] missingValues = null;
   /**
    * Returned as is by getParserDepth; nothing in this class enforces it as a limit.
    */
   private int parserDepth = 13;
   /**
    * Only ever raised, by setMaxLag; it starts at 0.
    */
   private int maxLag = 0;
   private int parseOrder = INFIX;
   private Locale locale = Locale.getDefault();
   private int dateStyle = DateFormat.SHORT;
   /**
    * Built from dateStyle and locale, so it must be declared after both or it would see their zero
    * or null defaults.
    */
   private DateFormat dateFormat = DateFormat.getDateInstance(dateStyle, locale);
   /**
    * Taken from the default locale; setLocale replaces it with a new instance.
    */
   private NumberFormat numberFormat = NumberFormat.getInstance();
   private char[] nameFirstCharacters = { '_', '$' };
   private char[] nameNextCharacters = { '_', '$' };
   public final static int DOUBLE_QUOTE_ESCAPE = 1;
   public final static int SLASH_QUOTE_ESCAPE = 0;
   public final static int NORMAL_ESCAPE = 2;
   /**
    * Defaults to SLASH_QUOTE_ESCAPE; setEscapeType accepts any int without checking it against the
    * three constants.
    */
   private int escapeType = SLASH_QUOTE_ESCAPE;
   
    public Syntax() {
        // Grouping is off, so formatting 1234567 gives "1234567" rather than a grouped string such
        // as "1,234,567".
        numberFormat.setGroupingUsed(false);
    }

   void setParseOrder(int parseOrder) {
       this.parseOrder = parseOrder;
   }

   void setMaxLag(int maxLag) {
       // Keeps the running maximum: calls with 3 and then 1 leave 3, and a negative value never
       // lowers the starting 0.
       if (maxLag > this.maxLag)
           this.maxLag = maxLag;
   }

   void setParserDepth(int parserDepth) {
       this.parserDepth = parserDepth;
   }

   /**
    * Appends a name by copying into an array one element longer and returns its position, e.g.
    * ["x","y"] plus "z" gives index 2. Duplicates are not checked: adding "x" again returns 2, but
    * getVariableIndex still finds index 0 first.
    */
   int addVariable(String variableName) {
       int n = variableNames.length;
       String[] tNames = new String[n+1];
       System.arraycopy(variableNames, 0, tNames, 0, n);
       variableNames = tNames;
       variableNames[n] = variableName;
       return n;
   }

   public void setVariableNames(String[] variableNames) {
       // Stores the caller's array itself; a later addVariable swaps in a new array, so the
       // caller's array does not see the added name.
       this.variableNames = variableNames;
   }

   public void setLocale(Locale locale) {
       this.locale = locale;
       // A fresh NumberFormat replaces the old one, so grouping set by the constructor or
       // setNumericalGrouping reverts to the new instance's default; call setNumericalGrouping
       // after setLocale.
       numberFormat = NumberFormat.getInstance(locale);
       dateFormat = DateFormat.getDateInstance(dateStyle, locale);
   }

   public void setDateStyle(int dateStyle) {
       this.dateStyle = dateStyle;
       // Rebuilt with the current locale so the style and locale stay consistent.
       dateFormat = DateFormat.getDateInstance(dateStyle, locale);
   }

   public void setNumericalGrouping(boolean isGroupingUsed) {
         numberFormat.setGroupingUsed(isGroupingUsed);
   }

   public void setCaseSensitivity(boolean isCaseSensitive) {
       caseSensitive = isCaseSensitive;
   }

   public void setZeroIndexing(boolean isZeroIndexing) {
       zeroIndexing = isZeroIndexing;
   }

   public void setSkipOverCharacters(char[] skipOverCharacters) {
       this.skipOverCharacters = skipOverCharacters;
   }

   public void setStopCharacter(char stopCharacter) {
       this.stopCharacter = stopCharacter;
   }

   public void setAlphanumericCharacters(char[] alphaCharacters) {
       this.alphaCharacters = alphaCharacters;
   }

   public void setMissingValues(Object[] missingValues) {
       this.missingValues = missingValues;
   }

   public void setQuoteCharacter(char quoteCharacter) {
      this.quoteCharacter = quoteCharacter;
   }

   public void setFunctionParameterSeparator(char functionParameterSeparator) {
       this.functionParameterSeparator = functionParameterSeparator;
   }

   public void setSequenceOperator(String sequenceOperator) {
       this.sequenceOperator = sequenceOperator;
   }

   public void setOpenDelimiters(String[] openDelimiters) {
       this.openDelimiters = openDelimiters;
   }

   public void setCloseDelimiters(String[] closeDelimiters) {
       this.closeDelimiters = closeDelimiters;
   }

   public void setBooleanLogic(boolean b) {
       this.booleanLogic = b;
   }

   public void setAssignmentOperator(String assignmentOperator) {
       this.assignmentOperator = assignmentOperator;
   }

   public void addUnaryOperator(String key, Operator o) {
       // Hashtable.put replaces any operator already stored under the same key, and a null key or
       // value throws NullPointerException.
       if (caseSensitive)
           unaryOperators.put(key, o);
       else
           unaryOperators.put(key.toLowerCase(), o);
   }

   public void addBinaryOperator(String key, Operator o) {
       if (caseSensitive)
           binaryOperators.put(key, o);
       else
           binaryOperators.put(key.toLowerCase(), o);
   }

   /**
    * When case-insensitive the key is lowercased at insertion, so set case sensitivity before
    * adding operators, functions or constants; entries added under the other setting may not be
    * found later.
    */
   public void addFunction(String key, Function f) {
       // Under case-insensitive mode "Sum" and "SUM" collapse to one key, and the later call
       // replaces the earlier function.
       if (caseSensitive)
           functions.put(key, f);
       else
           functions.put(key.toLowerCase(), f);
   }

   public void addConstant(String key, Object c) {
       if (caseSensitive)
           constants.put(key, c);
       else
           constants.put(key.toLowerCase(), c);
   }

   public void removeUnaryOperator(String key) {
       // Removal lowercases the key the same way addition did, so it only finds entries added
       // under the same sensitivity setting.
       if (caseSensitive)
           unaryOperators.remove(key);
       else
           unaryOperators.remove(key.toLowerCase());
   }

   public void removeBinaryOperator(String key) {
       if (caseSensitive)
           binaryOperators.remove(key);
       else
           binaryOperators.remove(key.toLowerCase());
   }

   public void removeFunction(String key) {
       if (caseSensitive)
           functions.remove(key);
       else
           functions.remove(key.toLowerCase());
   }

   public void removeConstant(String key) {
       if (caseSensitive)
           constants.remove(key);
       else
           constants.remove(key.toLowerCase());
   }

  public Locale getLocale() {
      return locale;
  }

   int getParseOrder() {
       return parseOrder;
   }
   
   String getAssignmentOperator() {
       return assignmentOperator;
   }

   /**
    * Matches by runtime class, not by identity, so any instance of a registered operator class
    * gets a name. If several keys map to operators of the same class, the key returned depends on
    * hashtable enumeration order. Returns null when nothing matches.
    */
   String getUnaryOperatorName(Object o) {
       String key;
       Operator operator;
       Enumeration e = unaryOperators.keys();
       while (e.hasMoreElements()) {
           key = (String) e.nextElement();
           operator = (Operator) unaryOperators.get(key);
           if (operator.getClass().equals(o.getClass())) {
               return key;
           }
      }
      return null;
  }

   String getBinaryOperatorName(Object o) {
       String key;
       Operator operator;
       Enumeration e = binaryOperators.keys();
       while (e.hasMoreElements()) {
           key = (String) e.nextElement();
           operator = (Operator) binaryOperators.get(key);
           if (operator.getClass().equals(o.getClass())) {
                  return key;
           }
      }
      return null;
  }

   String getFunctionName(Object f) {
       String key;
       Function function;
       Enumeration e = functions.keys();
       while (e.hasMoreElements()) {
           key = (String) e.nextElement();
           function = (Function) functions.get(key);
           if (function.getClass().equals(f.getClass())) {
               return key;
           }
      }
      return null;
  }
  
   /**
    * Compares with equals, so a value equal to a registered constant finds that constant's key;
    * the first such key in enumeration order wins.
    */
   String getConstantName(Object c) {
      String key;
      Object constant;
      Enumeration e = constants.keys();
      while (e.hasMoreElements()) {
          key = (String) e.nextElement();
          constant = constants.get(key);
          if (constant.equals(c)) {
              return key;
          }
     }
     return null;
 }

   int getParserDepth() {
       return parserDepth;
   }

   int getMaxLag() {
       return maxLag;
   }

   String getOpenDelimiter(int index) {
       // The index is not range-checked; a value outside the array throws
       // ArrayIndexOutOfBoundsException.
       return openDelimiters[index];
   }

   String getCloseDelimiter(int index) {
       return closeDelimiters[index];
   }

   char getFunctionParameterSeparator() {
       return functionParameterSeparator;
   }

   String getSequenceOperator() {
       return sequenceOperator;
   }
   
   Operator getBinaryOperator(String key) {
       // A null key returns null here, because Hashtable.get would throw NullPointerException on
       // it.
       if (key == null) {
           return null;
       }
       if (!caseSensitive) {
           key = key.toLowerCase();
       }
       return (Operator) binaryOperators.get(key);
   }

   Operator getUnaryOperator(String key) {
       if (key == null) {
           return null;
       }
       if (!caseSensitive) {
           key = key.toLowerCase();
       }
       return (Operator) unaryOperators.get(key);
   }

   Function getFunction(String key) {
       if (key == null) {
           return null;
       }
       if (!caseSensitive) {
           key = key.toLowerCase();
       }
       return (Function) functions.get(key);
   }

   Object getConstant(String key) {
       if (key == null) {
           return null;
       }
       if (!caseSensitive) {
           key = key.toLowerCase();
       }
       return constants.get(key);
   }

   /**
    * Linear scan returning the first match, or -1; in case-insensitive mode "X" finds a stored
    * "x".
    */
   int getVariableIndex(String key) {
       if (key == null) {
           return -1;
       }
       for (int i = 0; i < variableNames.length; i++) {
           if (caseSensitive) {
               if (key.equals(variableNames[i])) {
                     return i;
               }
           } else {
               if (key.equalsIgnoreCase(variableNames[i])) {
                   return i;
               }
           }
       }
      return -1;
   }
  
  String getVariableName(int index) {
      if (variableNames != null) {
          // The index is not range-checked; null comes back only when the whole array is null.
          return variableNames[index];
      }
      return null;
  }
  
  public String[] getVariableNames() {
      return variableNames;
  }
  
  Object[] getMissingValues() {
      return missingValues;
  }
  
  NumberFormat getNumberFormat() {
      return numberFormat;
  }
  
   DateFormat getDateFormat() {
        return dateFormat;
    }

    int getDateStyle() {
        return dateStyle;
    }

   /**
    * The caseSensitive parameter shadows the field, so the caller chooses the comparison mode.
    * When it is true and the strings differ, the second test is skipped because !caseSensitive is
    * false, and the result is false.
    */
   boolean isOpenDelimiter(String s, int key, boolean caseSensitive) {
       if (s != null) {
           if (caseSensitive) {
              if (s.equals(openDelimiters[key])) {
                  return true;
              }
           }
           if (!caseSensitive && s.equalsIgnoreCase(openDelimiters[key])) {
               return true;
           }
       }
       return false;
   }

    boolean isCloseDelimiter(String s, int key, boolean caseSensitive) {
        if (s != null) {
            if (caseSensitive) {
               if (s.equals(closeDelimiters[key])) {
                   return true;
               }
            }
            if (!caseSensitive && s.equalsIgnoreCase(closeDelimiters[key])) {
               return true;
            }
        }
        return false;
    }

    /**
     * Compares against the single configured sequence operator, ".." by default, under the
     * comparison mode the caller passes.
     */
    boolean isSequenceOperator(String s, boolean caseSensitive) {
       if (s != null) {
          if (caseSensitive) {
              if (s.equals(sequenceOperator)) {
                  return true;
              }
          }
           if (!caseSensitive && s.equalsIgnoreCase(sequenceOperator)) {
              return true;
           }
       }
      return false;
   }

    boolean isAssignmentOperator(String s, boolean caseSensitive) {
        if (s != null) {
            if (caseSensitive) {
               if (s.equals(assignmentOperator)) {
                   return true;
               }
            }
            if (!caseSensitive && s.equalsIgnoreCase(assignmentOperator)) {
               return true;
            }
        }
        return false;
    }

   /**
    * Lowercases only the probe, so a case-insensitive query finds only keys that were stored
    * lowercase. An operator added as "AND" while the field was true is missed by a probe "and"
    * with caseSensitive false.
    */
   boolean isUnaryOperator(String s, boolean caseSensitive) {
        if (s != null) {
           String t = s;
           if (!caseSensitive) t = t.toLowerCase();
            if (unaryOperators.containsKey(t)) {
               return true;
           }
       }
       return false;
   }

   boolean isBinaryOperator(String s, boolean caseSensitive) {
        if (s != null) {
           String t = s;
           if (!caseSensitive) t = t.toLowerCase();
           if (binaryOperators.containsKey(t)) {
               return true;
           }
       }
      return false;
   }

   boolean isFunction(String s, boolean caseSensitive) {
        if (s != null) {
           String t = s;
           if (!caseSensitive) t = t.toLowerCase();
            if (functions.containsKey(t)) {
               return true;
           }
       }
       return false;
   }

   boolean isConstant(String s, boolean caseSensitive) {
        if (s != null) {
           String t = s;
           if (!caseSensitive) t = t.toLowerCase();
            if (constants.containsKey(t)) {
               return true;
           }
       }
       return false;
   }
  
   boolean isVariable(String s, boolean caseSensitive) {
       // A null probe or a null names array gives false instead of throwing.
       if ((s != null) && (variableNames != null)) {
            String t = s;
            // Lowercasing the probe does not affect the case-insensitive branch, because
            // equalsIgnoreCase ignores case either way.
            if (!caseSensitive) t = t.toLowerCase();
            for (int i = 0; i < variableNames.length; i++) {
               if (caseSensitive) {
                  if (t.equals(variableNames[i])) {
                      return true;
                  }
               } else if (t.equalsIgnoreCase(variableNames[i])) {
                  return true;
               }
            }
        }
        return false;
   }

   /**
    * Null is always missing; otherwise each marker is tested with equals. With markers {"NA",
    * -999.0}, "NA" and Double -999.0 match, but Integer -999 does not, because Double.equals needs
    * a Double.
    */
   boolean isMissing(Object o) {
       if (o == null) {
           return true;
       }
      if (missingValues == null) {
          return false;
      }
      for (int i = 0; i < missingValues.length; i++) {
         if (o.equals(missingValues[i])) {
             return true;
         }
      }
      return false;
  }

    boolean isSkipOverCharacter(char c) {
       for (int i = 0; i < skipOverCharacters.length; i++) {
           if (c == skipOverCharacters[i]) {
              return true;
           }
       }
       return false;
   }

   boolean isStopCharacter(char c) {
       if (c == stopCharacter) {
          return true;
      }
       return false;
   }

   /**
    * Character.isLetterOrDigit accepts Unicode letters and digits beyond ASCII; alphaCharacters
    * adds the extra symbols.
    */
   boolean isAlphanumericCharacter(char c) {
       if (Character.isLetterOrDigit(c)) {
           return true;
       }
       for (int i = 0; i < alphaCharacters.length; i++) {
            if (c == alphaCharacters[i]) {
                return true;
            }
       }
       return false;
   }

   boolean isQuoteCharacter(char c) {
      if (c == quoteCharacter) {
          return true;
      }
      return false;
  }

   boolean isFunctionParameterSeparator(char c) {
        if (c == functionParameterSeparator) {
            return true;
        }
        return false;
    }

    public boolean isBooleanLogic() {
        return this.booleanLogic;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public boolean isZeroIndexing() {
        return zeroIndexing;
    }

    /**
     * Letters plus the configured extras, but not digits, so "x1" can start a name and "1x"
     * cannot; isNameNextCharacter also admits digits.
     */
    public boolean isNameFirstCharacter(char c) {
        if (Character.isLetter(c)) {
            return true;
        }
        for (int i = 0; i < nameFirstCharacters.length; i++) {
            if (c == nameFirstCharacters[i]) {
                return true;
            }
        }
        return false;
    }

    public void setNameFirstCharacters(char[] firstCharacters) {
        nameFirstCharacters = firstCharacters;
    }

    public boolean isNameNextCharacter(char c) {
        if (Character.isLetterOrDigit(c)) {
            return true;
        }
        for (int i = 0; i < nameNextCharacters.length; i++) {
            if (c == nameNextCharacters[i]) {
                return true;
            }
        }
        return false;
    }

    public void setNameNextCharacters(char[] nextCharacters) {
        nameNextCharacters = nextCharacters;
    }

    public int getEscapeType() {
        return escapeType;
    }

    public void setEscapeType(int escapeType) {
        this.escapeType = escapeType;
    }

    public void setBaseDate(String base) throws ExecException {
        // The base is not stored in this object; it is passed to Function.DateToDouble, and any
        // ExecException raised there reaches the caller.
        Function.DateToDouble.setBase(base);
    }

    /**
     * Starts as an empty array so addVariable and getVariableIndex work before setVariableNames is
     * called.
     */
    private String[] variableNames = new String[0];

    public static final String ISO_DATE_PATTERN = "yyyy-MM-dd";
    /**
     * Shared static formatter for a four-digit year, month and day joined by dashes, using the
     * default locale and time zone in effect when the class loads.
     */
    public static final DateFormat DATE_PARSER = new SimpleDateFormat(ISO_DATE_PATTERN);

    public static final String ISO_TIME_PATTERN = "HH:mm:ss.SSS";
    public static final DateFormat TIME_PARSER = new SimpleDateFormat(ISO_TIME_PATTERN);

    public static final String ISO_DATETIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    /**
     * Date and time joined by a literal T, with milliseconds, matching the separate date and time
     * patterns above.
     */
    public static final DateFormat DATETIME_PARSER = new SimpleDateFormat(ISO_DATETIME_PATTERN);
 }
