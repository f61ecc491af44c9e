/*
 * Visitor over the concrete function kinds, with one overload per class. Each function's
 * acceptVisitor calls the overload for its own type and returns the RetType produced there.
 */
package de.dravivia.fa.functions;

import de.dravivia.fa.functions.impl.ConstantFunction;
import de.dravivia.fa.functions.impl.DerivatingFunction;
import de.dravivia.fa.functions.impl.IdentityFunction;
import de.dravivia.fa.functions.impl.IntegratingFunction;
import de.dravivia.fa.functions.impl.SimpleOperationFunction;
import de.dravivia.fa.functions.impl.VariableFunction;

public interface FunctionVisitor<RetType>
{
    public RetType visit(ConstantFunction constantFunction);
    
    public RetType visit(IdentityFunction identityFunction);
    
    public RetType visit(VariableFunction variableFunction);
    
    /**
     * One overload covers every binary operation; the visitor reads which operation it is from the
     * function's type.
     */
    public RetType visit(SimpleOperationFunction operationFunction);
    
    public RetType visit(DerivatingFunction derivatingFunction);
    
    public RetType visit(IntegratingFunction integratingFunction);
}
