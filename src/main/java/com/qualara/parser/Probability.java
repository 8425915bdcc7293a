package com.qualara.parser;

/**
 * Probability functions built on DistFunctions.
 */
abstract class Probability {
    /**
     * The gamma function, as the exponential of the log gamma function; gamma(n+1) = n!.
     */
    static final double dgamma(double x) {
        return Math.exp(DistFunctions.dnLGam(x));
    }
}
