package de.dravivia.fa.functions;

import de.dravivia.fa.context.Context;

public interface Domain
{
    public void testValue(double x, Context fac) throws DomainException;
    
    public double getMinimumValue(Context fac);
    
    public double getMaximumValue(Context fac);
}
