/*
 * Differentiates the wrapped function numerically, using a central difference whose width is the
 * context's plot step. It reports the wrapped function's domain as its own.
 */
package de.dravivia.fa.functions.impl;

import de.dravivia.fa.context.Context;
import de.dravivia.fa.functions.Domain;
import de.dravivia.fa.functions.DomainException;
import de.dravivia.fa.functions.Function;
import de.dravivia.fa.functions.FunctionVisitor;

public class DerivatingFunction extends AbstractFunction
{
    private Function derivated;
    
    
    public DerivatingFunction(Function derivated)
    {
        this.derivated = derivated;
    }
    
    public Domain getDomain(Context c) throws DomainException
    {
        return this.derivated.getDomain(c);
    }
    
    public double getValueAt(double x, Context c) throws DomainException
    {
        // For example, with plot step 0.1 and f(x) = x^2 at x = 1, the result is (1.05^2 - 0.95^2)
        // / 0.1 = 2.0. A plot step of zero divides by zero.
        double dx = c.getPlotStep();
        // A DomainException at either sample point propagates, so points near a domain edge fail
        // even when x itself is inside the domain.
        double dy = this.derivated.getValueAt(x + dx / 2, c) - this.derivated.getValueAt(x - dx / 2, c);
        
        return dy / dx;
    }
   
    public <T> T acceptVisitor(FunctionVisitor<T> visitor)
    {
        return visitor.visit(this);
    }
    
    public Function getDerivated()
    {
        return this.derivated;
    }
}
