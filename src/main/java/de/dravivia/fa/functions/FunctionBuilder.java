/*
 * Turns a formula string written in one notation into a function, and supplies the printer for
 * that same notation.
 */
package de.dravivia.fa.functions;

import de.dravivia.fa.context.Context;

public interface FunctionBuilder
{
    public String getNotationName();
    
    public Function build(String formula, String name, Context ctx);
    
    public FunctionExpressionCreator getExpressionCreator();
}
