/*
 * Wraps a function and memoizes its values by x. Name, domain and visitor calls pass straight
 * through to the wrapped function.
 */
package de.dravivia.fa.functions;

import de.dravivia.fa.context.Context;

import java.util.HashMap;
import java.util.Map;

public class FunctionCache implements Function
{
    private Function cached;
    
    /**
     * The key is the decimal string of x, so 0.0 and -0.0 are separate entries. Entries are never
     * removed.
     */
    private Map<String, Double> cache;
    
    public FunctionCache(Function cached)
    {
        this.cached = cached;
        this.cache = new HashMap<String, Double>();
    }
    
    public <T> T acceptVisitor(FunctionVisitor<T> visitor)
    {
        return this.cached.acceptVisitor(visitor);
    }
    
    public Domain getDomain(Context c) throws DomainException
    {
        return this.cached.getDomain(c);
    }
    
    public String getName()
    {
        return this.cached.getName();
    }
    
    public double getValueAt(double x, Context c) throws DomainException
    {
        // The context is not part of the key, so a value stored under one context is returned for
        // calls made with any other.
        Double y = this.cache.get(Double.toString(x));
        if (y == null)
        {
            // A DomainException from the wrapped function propagates before the put, so nothing is
            // stored and that x is evaluated again next time.
            y = this.cached.getValueAt(x, c);
            this.cache.put(Double.toString(x), y);
        }
        return y;
    }
    
    public void setName(String name)
    {
        this.cached.setName(name);
    }
    
    public Function getCached()
    {
        return this.cached;
    }
}
