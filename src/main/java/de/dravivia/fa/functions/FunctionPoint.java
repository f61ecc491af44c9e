/*
 * Immutable record of one point found on one or more functions, holding those functions, the kind
 * of point and its x and y coordinates.
 */
package de.dravivia.fa.functions;

/** A point found on one or more functions, e.g. a root or an intersection. */
public class FunctionPoint
{
    private Function[] functions;
    
    private FunctionPointType type;
    
    private double x;
    
    private double y;
    
    public FunctionPoint(Function[] functions, FunctionPointType type, double x, double y)
    {
        this.functions = functions;
        this.type = type;
        this.x = x;
        this.y = y;
    }
    
    /**
     * Returns the same array that was passed to the constructor, so changes to its elements show
     * through this point.
     */
    public Function[] getFunction()
    {
        return this.functions;
    }
    
    public FunctionPointType getType()
    {
        return this.type;
    }
    
    public double getX()
    {
        return this.x;
    }
    
    public double getY()
    {
        return this.y;
    }
}
