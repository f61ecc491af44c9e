/*
 * A real function of one variable with a name and a domain. It is evaluated within a context and
 * dispatches to visitors for traversal.
 */
package de.dravivia.fa.functions;

import de.dravivia.fa.context.Context;

public interface Function
{
    public String getName();
    
    public void setName(String name);
    
    public double getValueAt(double x, Context c) throws DomainException;
    
    public Domain getDomain(Context c) throws DomainException;
    
    public <T> T acceptVisitor(FunctionVisitor<T> visitor);
}
