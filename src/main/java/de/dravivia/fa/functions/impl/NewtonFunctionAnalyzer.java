/*
 * Finds special points by applying Newton's method to function trees built through the factory.
 * internalAnalyzeRoots starts one iteration at each half x-scale step across the part of the
 * visible range that lies in the domain. Turning and inflection points are roots of the first or
 * second derivative, kept only where the next derivative is not zero. Intersections are roots of
 * the first two functions' difference, checked against every function given. Because acceptance
 * and filtering use the context's isEqual, results depend on its precision as well as its x range
 * and scale.
 */
package de.dravivia.fa.functions.impl;

import de.dravivia.fa.context.Context;
import de.dravivia.fa.functions.Analyzer;
import de.dravivia.fa.functions.Domain;
import de.dravivia.fa.functions.DomainException;
import de.dravivia.fa.functions.Function;
import de.dravivia.fa.functions.FunctionFactory;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class NewtonFunctionAnalyzer implements Analyzer
{
    private FunctionFactory factory;
    
    /**
     * Caps the Newton steps per start point; reaching the cap discards that start's result.
     */
    public static final int MAX_ITERATIONS = 1000;
    
    public NewtonFunctionAnalyzer(FunctionFactory factory)
    {
        this.factory = factory;
    }
    
    /**
     * Builds N(x) = x - f(x)/f'(x). Applying N repeatedly is a Newton iteration, and a fixed point
     * of N is a root of f.
     */
    private Function createNewtonFunction(Function f)
    {
        return this.factory.createDifference(this.factory.createIdentity(), this.factory.createQuotient(f, this.factory.createDerivation(f)));
    }

    public double[] analyzeIntersections(Function[] f, Context c)
    {
        // Fewer than two functions give null rather than an empty array.
        if (f.length < 2)
            return null;

        // Roots of f[0] - f[1] are the candidates; functions beyond the second only filter them.
        Function diff = this.factory.createDifference(f[0], f[1]);
        List<Double> candidates = internalAnalyzeRoots(diff, c);
        
        for (Iterator<Double> it = candidates.iterator(); it.hasNext(); )
        {
            try
            {
                double x = it.next();
                double y = f[0].getValueAt(x, c);
                // A candidate survives only if every function matches f[0]'s value there under the
                // context's isEqual. A single mismatch or domain error removes it.
                for (int i = 1; i < f.length; i++)
                {
                    if (!c.isEqual(y, f[i].getValueAt(x, c)))
                    {
                        it.remove();
                        break;
                    }
                }
            }
            catch (DomainException de)
            {
                it.remove();
            }
        }
        
        return listToArray(candidates);
    }

    public double[] analyzeInflections(Function f, Context c)
    {
        // Inflection candidates are roots of the second derivative. A candidate where the third
        // derivative is zero is removed, as with f(x) = x^4 at 0, where both vanish.
        Function der2 = this.factory.createDerivation(this.factory.createDerivation(f));
        Function der3 = this.factory.createDerivation(der2);
        List<Double> candidates = internalAnalyzeRoots(der2, c);
        for (Iterator<Double> it = candidates.iterator(); it.hasNext(); )
        {
            try
            {
                if (c.isEqual(der3.getValueAt(it.next(), c), 0))
                    it.remove();
            }
            catch (DomainException e)
            {
                it.remove();
            }
        }
        
        return listToArray(candidates);
    }

    public double[] analyzeTurnings(Function f, Context c)
    {
        // Turning candidates are roots of the first derivative. A candidate where f'' is zero is
        // removed, as with f(x) = x^3 at 0, where f' and f'' both vanish.
        Function der1 = this.factory.createDerivation(f);
        Function der2 = this.factory.createDerivation(der1);
        List<Double> candidates = internalAnalyzeRoots(der1, c);
        for (Iterator<Double> it = candidates.iterator(); it.hasNext();)
        {
            try
            {
                if (c.isEqual(der2.getValueAt(it.next(), c), 0))
                    it.remove();
            }
            catch (DomainException e)
            {
                it.remove();
            }
        }
        
        return listToArray(candidates);
    }
    
    public double[] analyzeRoots(Function f, Context c)
    {
        return listToArray(internalAnalyzeRoots(f, c));
    }

    /**
     * Returns roots in the order they were found. The list may be empty but is never null.
     */
    protected List<Double> internalAnalyzeRoots(Function f, Context c)
    {
        Function newtonFunction = createNewtonFunction(f);
        List<Double> roots = new LinkedList<Double>();
        double min;
        double max;
        
        Domain d;
        try
        {
            d = f.getDomain(c);
        }
        catch (DomainException e1)
        {
            // A function whose domain cannot be obtained yields no roots instead of an error.
            return roots;
        }
        
        // The search covers only the overlap of the visible range and the domain. Without an
        // overlap, min >= max and the loop never runs.
        min = Math.max(c.getXMin(), d.getMinimumValue(c));
        max = Math.min(c.getXMax(), d.getMaximumValue(c));

        // Start points lie half an x-scale apart. For example, xScl 1 over [-2, 2] gives starts
        // -2, -1.5, ..., 1.5; max itself is never a start.
        double step = c.getXScl() / 2.0;
        // Positive infinity marks that no root has been accepted yet.
        double lastRoot = Double.POSITIVE_INFINITY;

        for (double x = min; x < max; x += step)
        {
            double root;
            // xn starts at infinity, so for a finite start the equality test fails and at least
            // one Newton step runs.
            double xn = Double.POSITIVE_INFINITY;
            root = x;

            int it = 0;
            // Iteration stops when two successive iterates agree, when the step cap is reached, or
            // when an iterate becomes infinite.
            while (! c.isEqual(root, xn) && it < MAX_ITERATIONS && root != Double.NEGATIVE_INFINITY &&
                    root != Double.POSITIVE_INFINITY)
            {
                xn = root;
                try
                {
                    root = newtonFunction.getValueAt(xn, c);
                    it++;
                }
                catch (DomainException e)
                {
                    // A domain error marks this start as failed, the same as running out of steps.
                    it = MAX_ITERATIONS;
                    break;
                }
            }

            // if we reached the maximum number of iterations we forget the root
            if (it < MAX_ITERATIONS && !Double.isInfinite(root))
            {
                // Seeds lastRoot precision + 1 away from the first root, so that the first root is
                // not taken as a repeat of it.
                if (lastRoot == Double.POSITIVE_INFINITY) lastRoot = root + c.getPrecision() + 1;
                // a root found from an earlier start is not listed again
                boolean known = false;
                for (double r : roots) known |= c.isEqual(r, root);
                if (! c.isEqual(lastRoot, root) && ! known)
                {
                    // Nothing checks the range here, so Newton steps from a start inside [min,
                    // max] can produce a root outside it.
                    roots.add(root);
                    lastRoot = root;
                }
            }
        }
        
        return roots;
    }

    /**
     * Unboxes the values in list order; an empty list gives an empty array.
     */
    private double[] listToArray(List<Double> list)
    {
        double[] ret = new double[list.size()];
        
        int i = 0;
        for (double r: list)
        {
            ret[i++] = r;
        }
        
        return ret;
    }
}
