/*
 * Contract for locating roots, turning points, inflection points and intersections of functions,
 * given as x positions, within a context.
 */
package de.dravivia.fa.functions;

import de.dravivia.fa.context.Context;

public interface Analyzer
{
    public double[] analyzeRoots(Function f, Context c);
    
    public double[] analyzeTurnings(Function f, Context c);
    
    public double[] analyzeInflections(Function f, Context c);
    
    public double[] analyzeIntersections(Function f[], Context c);
}
