/*
 * Checked exception for this package, created with or without a detail message.
 */
package com.qualara.parser;

public class SyntaxException extends Exception {
    public SyntaxException() {
        super();
    }

    public SyntaxException(String message) {
        super(message);
    }
}
