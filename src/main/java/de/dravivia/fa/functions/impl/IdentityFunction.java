/*
 * Returns its argument unchanged for every x. It has no state, is defined on all reals, and
 * visitors print it as x.
 */
package de.dravivia.fa.functions.impl;

import de.dravivia.fa.context.Context;
import de.dravivia.fa.functions.Domain;
import de.dravivia.fa.functions.DomainException;
import de.dravivia.fa.functions.Domains;
import de.dravivia.fa.functions.FunctionVisitor;

public class IdentityFunction extends AbstractFunction
{
    public Domain getDomain(Context c) throws DomainException
    {
        return Domains.REALNUMBERS_DOMAIN;
    }
    
    /**
     * Never throws, and the context is unused.
     */
    public double getValueAt(double x, Context c) throws DomainException
    {
        return x;
    }
    
    public <T> T acceptVisitor(FunctionVisitor<T> visitor)
    {
        return visitor.visit(this);
    }
}
