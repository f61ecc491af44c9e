/*
 * Parses prefix formulas with whitespace-separated tokens into function trees through the factory,
 * and prints trees back in the same notation. buildFromTokens takes one token and then recursively
 * parses as many subformulas as that token needs, so "+ x 2" reads x and then 2. Tokens left after
 * the first complete expression are ignored. The expression creator walks a tree with the visitor
 * and emits the matching tokens.
 */
package de.dravivia.fa.functions.impl;

import de.dravivia.fa.context.Context;
import de.dravivia.fa.functions.Function;
import de.dravivia.fa.functions.FunctionBuilder;
import de.dravivia.fa.functions.FunctionExpressionCreator;
import de.dravivia.fa.functions.FunctionFactory;

import java.util.StringTokenizer;

public class PolishNotationBuilder implements FunctionBuilder
{
    private FunctionFactory factory;
    
    public PolishNotationBuilder(FunctionFactory f)
    {
        this.factory = f;
    }
    
    public String getNotationName()
    {
        return "Polish Notation (prefix)";
    }
    
    public Function build(String formula, String name, Context ctx)
    {
        Function f = build(formula, ctx);
        // The name is set after parsing, on the function returned by the factory.
        f.setName(name);
        return f;
    }
    
    public Function build(String formula, Context ctx)
    {
        // StringTokenizer without a delimiter argument splits on spaces, tabs, newlines, carriage
        // returns and form feeds.
        return buildFromTokens(new StringTokenizer(formula), ctx);
    }
    
    private Function buildFromTokens(StringTokenizer tokens, Context ctx)
    {
        // Running out of tokens means an operator lacks operands, as in "+ x".
        if (!tokens.hasMoreTokens())
        {
            throw new RuntimeException("Expected another token although there is none. Probably syntax error in input string.");
        }
        String token = tokens.nextToken();
        // A number needs digits before any decimal point, so "2", "-1.5" and "3e-2" match but ".5"
        // does not. A signed token such as "-1" is a constant, while "-" alone is subtraction.
        if (token.matches("[+-]?[0-9]+(\\.[0-9]+)?([eE][+-]?[0-9]+)?"))
        {
            return this.factory.createConstant(Double.parseDouble(token));
        }
        else if (token.equals("x"))
        {
            return this.factory.createIdentity();
        }
        else if (token.equals("e"))
        {
            // "e" and "pi" are tested before the context lookup, so a named function called e or
            // pi can never be referenced.
            return this.factory.createConstant(StrictMath.E);
        }
        else if (token.equals("pi"))
        {
            return this.factory.createConstant(StrictMath.PI);
        }
        else if (token.equals("der"))
        {
            Function f = buildFromTokens(tokens, ctx);
            return this.factory.createDerivation(f);
        }
        else if (token.equals("int"))
        {
            Function f = buildFromTokens(tokens, ctx);
            return this.factory.createIntegral(f);
        }
        else if (token.equals("^"))
        {
            // The base is parsed before the exponent, so "^ x 2" is x squared.
            Function base = buildFromTokens(tokens, ctx);
            Function exponent = buildFromTokens(tokens, ctx);
            return this.factory.createPower(base, exponent);
        }
        else if (token.matches("[\\+\\-\\*/]"))
        {
            // Operands are parsed left to right, so "- x 1" means x - 1 and "/ 1 x" means 1/x.
            Function f1 = buildFromTokens(tokens, ctx);
            Function f2 = buildFromTokens(tokens, ctx);
            if (token.equals("+")) return this.factory.createSum(f1, f2);
            else if (token.equals("-")) return this.factory.createDifference(f1, f2);
            else if (token.equals("*")) return this.factory.createProduct(f1, f2);
            else if (token.equals("/")) return this.factory.createQuotient(f1, f2);
        }
        
        // Any other token is accepted when the context has a function with that name. The new
        // function refers to it by name only.
        if (ctx.getFunction(token) != null)
        {
            return this.factory.createVariableFunction(token);
        }
        
        // Unknown tokens and syntax errors both surface as an unchecked RuntimeException.
        throw new RuntimeException("Cannot handle token '" + token + "'.");
    }
    
    @Override
    public String toString()
    {
        return getNotationName();
    }
    
    public FunctionExpressionCreator getExpressionCreator()
    {
        return new FunctionExpressionCreator()
        {
            public String visit(ConstantFunction f)
            {
                // Uses Double.toString, so 2 prints as "2.0" and 1e10 as "1.0E10"; both forms
                // match the number pattern above.
                return "" + f.getConstantValue();
            }
            
            public String visit(IdentityFunction f)
            {
                return "x";
            }
            
            public String visit(SimpleOperationFunction f)
            {
                String t = "";
                // POWER prints as "^", the token the parser uses for power, so all binary
                // operations share this one visit.
                switch (f.getType())
                {
                    case ADD: t = "+ "; break;
                    case SUBTRACT: t = "- "; break;
                    case MULTIPLY: t = "* "; break;
                    case DIVIDE: t = "/ "; break;
                    case POWER: t = "^ "; break;
                }
                // Operands print in order after the operator with single spaces, which is the
                // prefix order that build expects.
                return t + f.getFunction1().acceptVisitor(this) + " " + f.getFunction2().acceptVisitor(this);
            }
            
            public String visit(DerivatingFunction f)
            {
                return "der " + f.getDerivated().acceptVisitor(this);
            }
            
            public String visit(IntegratingFunction f)
            {
                return "int " + f.getIntegrated().acceptVisitor(this);
            }
            
            public String visit(VariableFunction f)
            {
                // Prints the referenced name, which parses back only while the context still has a
                // function with that name.
                return f.getVariableName();
            }
        };
    }
}
