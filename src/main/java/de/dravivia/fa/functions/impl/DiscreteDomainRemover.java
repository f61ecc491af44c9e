/*
 * Narrows another domain by excluding single points. A value passes only if the wrapped domain
 * accepts it and it lies at least the context's precision away from every removed value.
 */
package de.dravivia.fa.functions.impl;

import de.dravivia.fa.context.Context;
import de.dravivia.fa.functions.Domain;
import de.dravivia.fa.functions.DomainException;

public class DiscreteDomainRemover extends DomainDecorator
{
    private double[] removedValues;
    
    public DiscreteDomainRemover(Domain decorated, double[] removedValues)
    {
        super(decorated);
        this.removedValues = removedValues;
    }
    
    @Override
    public void testValue(double x, Context context) throws DomainException
    {
        // The wrapped domain is checked first, so its exception is the one raised for values that
        // fail both checks.
        super.testValue(x, context);
        
        for (int i = 0; i < removedValues.length; i++)
        {
            if (Math.abs(this.removedValues[i] - x) < context.getPrecision())
            {
                throw new DomainException("Value " + x + " is not permitted within this domain.");
            }
        }
    }
}
