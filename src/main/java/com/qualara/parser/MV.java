/*
 * Keeps one process-wide missing-value marker in a static field, NaN by default, and tests doubles
 * against it.
 */
package com.qualara.parser;

/**
 * Missing Value utility routines.
 */
abstract class MV {
  private static final double defaultMissing = Double.NaN;
  private static double fMissingValue = Double.NaN;

  static final boolean IsMissing (double d) {
    boolean bMiss;

    // NaN never equals itself, so a NaN marker needs isNaN instead of ==.
    if (Double.isNaN(fMissingValue))
      bMiss = Double.isNaN(d);
    else
      bMiss = d == fMissingValue;

    return bMiss;
  }

  static final double Missing () {
    return fMissingValue;
  }
  
  static final void SetToDefault () {
    fMissingValue = defaultMissing;
  }

  static final void SetMissing (double d) {
    fMissingValue = d;
  }
}
