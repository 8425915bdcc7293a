/*
 * Holds the variable values of the current record, a count of records seen and, when the syntax
 * allows lagged references, copies of earlier records for lag lookups. Executer sets the current
 * values before evaluating and stores a snapshot afterwards.
 */
package com.qualara.parser;

import java.util.LinkedList;

/**
 * Data stores mutable data values 
 *
 */
public class Data {
  Syntax syntax;
  private int maxlag;
  private double record;
  private Object[] variableValues = null;
  private LinkedList previousValues = null;
  
  Data (Syntax syntax) {
    this.syntax = syntax;
    maxlag = syntax.getMaxLag();
    if (maxlag > 0)
      previousValues = new LinkedList();
    record = 0;
  }
  
  void setVariableValues (Object[] variableValues) {
    this.variableValues = variableValues; 
    // record counts calls, so the first record has index 1.
    ++record;
  }
  
  void setPreviousValues (Object[] variableValues) {
    if (maxlag > 0) {
      if (previousValues.size() > maxlag)
        previousValues.removeLast();
      // A copy is stored because the caller keeps writing into the same array for later records.
      Object[] copy = new Object[variableValues.length];
      System.arraycopy(variableValues, 0, copy, 0, variableValues.length);
      previousValues.addFirst(copy);
    }
  }

  Object getVariableValue (int index) {
    return variableValues[index];
  }
  
  Object getPreviousValue (int index, int lag) throws ExecException {
    if (lag == 0)
      return variableValues[index];

    if (lag > maxlag) 
      throw new ExecException ("request for lag greater than max lag allocation.");
    
    // Snapshots are kept newest first, so lag 1 reads index 0; until enough records have passed,
    // null is returned.
    if (lag <= previousValues.size()) {
      Object[] pv = (Object[])previousValues.get(lag - 1);
      if (pv != null)
        return pv[index];
    }
    return null;
  }

  Object[] getVariableValues () {
    return variableValues;
  }
  
  double getCurrentRecordIndex () {
    return record;
  }
}
