/*
 * Builds function trees by mapping each factory request to one concrete node: identity, constant,
 * variable lookup, derivative and integral nodes, and one shared binary-operation node whose type
 * selects addition, subtraction, multiplication, division or power. The two arguments are passed
 * on in the order given, which matters for difference, quotient and power.
 */
package de.dravivia.fa.functions.impl;

import de.dravivia.fa.functions.Function;
import de.dravivia.fa.functions.FunctionFactory;
import de.dravivia.fa.functions.impl.SimpleOperationFunction.Type;

public class StandardFunctionFactory implements FunctionFactory {

	@Override
	public Function createIdentity() {
		return new IdentityFunction();
	}

	@Override
	public Function createConstant(double constant) {
		return new ConstantFunction(constant);
	}

	@Override
	public Function createSum(Function f1, Function f2) {
		return new SimpleOperationFunction(Type.ADD, f1, f2);
	}

	@Override
	public Function createDifference(Function f1, Function f2) {
		return new SimpleOperationFunction(Type.SUBTRACT, f1, f2);
	}

	@Override
	public Function createProduct(Function f1, Function f2) {
		return new SimpleOperationFunction(Type.MULTIPLY, f1, f2);
	}

	@Override
	public Function createPower(Function base, Function exponent) {
		// The base becomes the first operand, so it also supplies the power's domain.
		return new SimpleOperationFunction(Type.POWER, base, exponent);
	}

	@Override
	public Function createQuotient(Function f1, Function f2) {
		return new SimpleOperationFunction(Type.DIVIDE, f1, f2);
	}

	@Override
	public Function createDerivation(Function f) {
		return new DerivatingFunction(f);
	}

	@Override
	public Function createIntegral(Function f) {
		return new IntegratingFunction(f);
	}

	@Override
	public Function createVariableFunction(String name) {
		return new VariableFunction(name);
	}

}
