/*
 * Shared domain instance that admits every real number, from negative to positive infinity.
 */
package de.dravivia.fa.functions;

import de.dravivia.fa.functions.impl.RangeDomain;

public interface Domains
{
    public static final Domain REALNUMBERS_DOMAIN = new RangeDomain(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
}
