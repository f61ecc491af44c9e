/*
 * Approximates the integral of the wrapped function from 0 to x as a rectangle sum with width
 * equal to the context's plot step, sampled at 0, dx, 2dx and so on. It remembers the last x and
 * its result. A call at exactly the previous x plus one step therefore adds a single rectangle
 * instead of summing again, which makes sweeping x upward in plot steps cheap.
 */
package de.dravivia.fa.functions.impl;

import de.dravivia.fa.context.Context;
import de.dravivia.fa.functions.Domain;
import de.dravivia.fa.functions.DomainException;
import de.dravivia.fa.functions.Function;
import de.dravivia.fa.functions.FunctionVisitor;

public class IntegratingFunction extends AbstractFunction
{
    
    /**
     * Negative infinity stands for "no earlier call", so the first call cannot take the
     * incremental shortcut.
     */
    private double lastX = Double.NEGATIVE_INFINITY;

    private double lastY = Double.NEGATIVE_INFINITY;
    
    private Function integrated;
    
    public IntegratingFunction(Function integrated)
    {
        this.integrated = integrated;
    }
    
    public Domain getDomain(Context c) throws DomainException
    {
        return this.integrated.getDomain(c);
    }
    
    public double getValueAt(double x, Context c) throws DomainException
    {
        double dx = c.getPlotStep();
        double y = 0.0;

        if (!c.isEqual(x, this.lastX + dx))
        {
            // For example, with dx 0.5 and x = 1 the sum is (f(0) + f(0.5) + f(1)) * 0.5. For x =
            // 0 both loops run once, adding and then subtracting f(0)·dx, which gives 0.
            for (double d = 0.0; d <= x; d += dx)
            {
                y += this.integrated.getValueAt(d, c) * dx;
            }

            // Runs only for x <= 0, summing leftward from 0 with a minus sign.
            for (double d = 0.0; d >= x; d -= dx)
            {
                y -= this.integrated.getValueAt(d, c) * dx;
            }
        }
        else
        {
            // Adds the rectangle at the new x, which matches the last term the full sum would add.
            y = this.lastY + dx * this.integrated.getValueAt(x, c);
        }

        // The state is stored after either path, so callers sharing one instance continue from
        // whichever call came last.
        this.lastX = x;
        this.lastY = y;

        return y;
    }
    
    public Function getIntegrated()
    {
        return this.integrated;
    }
    
    public <T> T acceptVisitor(FunctionVisitor<T> visitor)
    {
        return visitor.visit(this);
    }
}
