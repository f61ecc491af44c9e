/*
 * Renders a function as a string by dispatching it to this visitor's visit methods.
 */
package de.dravivia.fa.functions;

public abstract class FunctionExpressionCreator implements FunctionVisitor<String>
{
    public String createExpression(Function f)
    {
        return f.acceptVisitor(this);
    }
}
