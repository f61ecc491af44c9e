package de.dravivia.fa.functions.impl;

import de.dravivia.fa.context.Context;
import de.dravivia.fa.functions.Domain;
import de.dravivia.fa.functions.DomainException;

public abstract class DomainDecorator implements Domain
{
    private Domain decorated;
    
    public DomainDecorator(Domain decorated)
    {
        this.decorated = decorated;
    }
    
    public double getMaximumValue(Context fac)
    {
        return this.decorated.getMaximumValue(fac);
    }
    
    public double getMinimumValue(Context fac)
    {
        return this.decorated.getMinimumValue(fac);
    }
    
    public void testValue(double x, Context fac) throws DomainException
    {
        this.decorated.testValue(x, fac);
    }
}
