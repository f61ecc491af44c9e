/*
 * Describes the x values a function accepts: testValue rejects a value by throwing, and the two
 * bounds give its range.
 */
package de.dravivia.fa.functions;

import de.dravivia.fa.context.Context;

public interface Domain
{
    public void testValue(double x, Context context) throws DomainException;
    
    public double getMinimumValue(Context context);
    
    public double getMaximumValue(Context context);
}
