/*
 * Creates the parts of a function tree: the identity, constants, arithmetic combinations of two
 * functions, derivatives, integrals and references to named functions.
 */
package de.dravivia.fa.functions;

public interface FunctionFactory
{
    public Function createIdentity();
    
    public Function createConstant(double value);
    
    public Function createSum(Function first, Function second);
    
    public Function createDifference(Function first, Function second);
    
    public Function createProduct(Function first, Function second);
    
    public Function createQuotient(Function first, Function second);
    
    public Function createPower(Function base, Function exponent);
    
    public Function createDerivation(Function function);
    
    public Function createIntegral(Function function);
    
    /**
     * The result refers to another function only by name; PolishNotationBuilder calls this only
     * when the context knows that name.
     */
    public Function createVariableFunction(String variable);
}
