package com.qualara.parser;

/**
 * ExecException is thrown when the expression must fail at run-time.
 */
public class ExecException extends Exception {
  /**
   * Thrown for run-time conditions such as mismatched array lengths or a lag beyond the maximum.
   */
  public ExecException () {
    super();
  }

  public ExecException (String message) {
    super(message);
  }
}
