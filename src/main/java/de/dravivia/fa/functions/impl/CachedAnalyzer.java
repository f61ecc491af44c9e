/*
 * Memoizes roots, turning points and inflection points per function on top of another analyzer,
 * while intersections pass straight through. A listener registered on the context at construction
 * keeps the caches in step with it. Removing or exchanging a function drops only that function's
 * entries, and changes of precision, plot step or display discard all three maps. Each map stays
 * null until it is first needed, so a reset just nulls it and the next analysis call creates it
 * anew.
 */
package de.dravivia.fa.functions.impl;

import de.dravivia.fa.context.Context;
import de.dravivia.fa.context.ContextEvent;
import de.dravivia.fa.context.impl.ContextAdapter;
import de.dravivia.fa.functions.Analyzer;
import de.dravivia.fa.functions.Function;

import java.util.HashMap;
import java.util.Map;

public class CachedAnalyzer extends AnalyzerDecorator
{
    /**
     * Null means not yet built or reset. Lookups use the function's equals and hashCode, as
     * HashMap does.
     */
    private Map<Function, double[]> roots = null;
    
    private Map<Function, double[]> turnings = null;
    
    private Map<Function, double[]> inflections = null;
    
    public CachedAnalyzer(Analyzer decorated, Context context)
    {
        super(decorated);
        
        // The listener ties resets to this one context; passing a different context to the analyze
        // methods neither resets the caches nor is part of any key.
        context.addContextListener(new ContextAdapter()
        {
            @Override
            public void functionRemoved(ContextEvent ce)
            {
                clearFromCache(ce.getFunction());
            }
            
            @Override
            public void functionExchanged(ContextEvent ce)
            {
                // Only the replaced function is dropped; its replacement is computed on its first
                // request.
                clearFromCache(ce.getOldFunction());
            }
            
            // results depend on the precision, the plot step and the range
            @Override
            public void precisionChanged(ContextEvent ce)
            {
                roots = turnings = inflections = null;
            }
            
            @Override
            public void plotStepChanged(ContextEvent ce)
            {
                roots = turnings = inflections = null;
            }
            
            @Override
            public void displayUpdated(ContextEvent ce)
            {
                roots = turnings = inflections = null;
            }
        });
    }
    
    @Override
    public double[] analyzeRoots(Function f, Context c)
    {
        // This is the first call after construction or a reset: create the map, compute the
        // result, store it and return it.
        if (this.roots == null)
        {
            this.roots = new HashMap<Function, double[]>();
            double[] r = super.analyzeRoots(f, c);
            this.roots.put(f, r);
            // The caller receives the same array instance that is cached, so writing into it
            // changes what later calls return.
            return r;
        }
        else
        {
            double[] r = this.roots.get(f);
            // A miss is detected by null, so a wrapped analyzer that returns null is asked again
            // on every call.
            if (r == null)
            {
                r = super.analyzeRoots(f, c);
                this.roots.put(f, r);
            }
            return r;
        }
    }
    
    @Override
    public double[] analyzeTurnings(Function f, Context c)
    {
        // Follows the same lazy pattern as analyzeRoots, using its own map.
        if (this.turnings == null)
        {
            this.turnings = new HashMap<Function, double[]>();
            double[] r = super.analyzeTurnings(f, c);
            this.turnings.put(f, r);
            return r;
        }
        else
        {
            double[] r = this.turnings.get(f);
            if (r == null)
            {
                r = super.analyzeTurnings(f, c);
                this.turnings.put(f, r);
            }
            return r;
        }
    }
    
    
    @Override
    public double[] analyzeInflections(Function f, Context c)
    {
        // Follows the same lazy pattern as analyzeRoots, using its own map.
        if (this.inflections == null)
        {
            this.inflections = new HashMap<Function, double[]>();
            double[] r = super.analyzeInflections(f, c);
            this.inflections.put(f, r);
            return r;
        }
        else
        {
            double[] r = this.inflections.get(f);
            if (r == null)
            {
                r = super.analyzeInflections(f, c);
                this.inflections.put(f, r);
            }
            return r;
        }
    }
    
    /**
     * Removes f from each map that exists; a map that is still null holds nothing to remove.
     */
    public void clearFromCache(Function f)
    {
        if (this.roots != null)
        {
            this.roots.remove(f);
        }
        
        if (this.turnings != null)
        {
            this.turnings.remove(f);
        }
        
        if (this.inflections != null)
        {
            this.inflections.remove(f);
        }
    }
}
