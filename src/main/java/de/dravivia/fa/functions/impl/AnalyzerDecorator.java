/*
 * Base for analyzers that wrap another analyzer. Each analysis method forwards unchanged to the
 * wrapped one, so a subclass overrides only the calls it changes, as CachedAnalyzer does for three
 * of them.
 */
package de.dravivia.fa.functions.impl;

import de.dravivia.fa.context.Context;
import de.dravivia.fa.functions.Analyzer;
import de.dravivia.fa.functions.Function;

public abstract class AnalyzerDecorator implements Analyzer
{
    /**
     * Receives every call that a subclass does not override.
     */
    private Analyzer decorated;
    
    public AnalyzerDecorator(Analyzer decorated)
    {
        this.decorated = decorated;
    }
    
    public double[] analyzeInflections(Function f, Context c)
    {
        return this.decorated.analyzeInflections(f, c);
    }
    
    public double[] analyzeIntersections(Function f[], Context c)
    {
        return this.decorated.analyzeIntersections(f, c);
    }
    
    public double[] analyzeRoots(Function f, Context c)
    {
        return this.decorated.analyzeRoots(f, c);
    }
    
    public double[] analyzeTurnings(Function f, Context c)
    {
        return this.decorated.analyzeTurnings(f, c);
    }
}
