/*
 * Base for domains that wrap another domain. Both bounds and the value test forward to the wrapped
 * domain, so a subclass overrides testValue to add restrictions and calls super to keep the
 * wrapped ones.
 */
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
    
    public double getMaximumValue(Context context)
    {
        return this.decorated.getMaximumValue(context);
    }
    
    public double getMinimumValue(Context context)
    {
        return this.decorated.getMinimumValue(context);
    }
    
    public void testValue(double x, Context context) throws DomainException
    {
        this.decorated.testValue(x, context);
    }
}
