/*
 * Combines two functions with one binary arithmetic operation, evaluating both at the same x and
 * merging the two results. The domain is taken from the first operand alone and cached on the
 * first request, so the second operand's domain is not consulted here, and the cached domain stays
 * fixed even if a later context would give a different one.
 */
package de.dravivia.fa.functions.impl;

import de.dravivia.fa.context.Context;
import de.dravivia.fa.functions.Domain;
import de.dravivia.fa.functions.DomainException;
import de.dravivia.fa.functions.Function;
import de.dravivia.fa.functions.FunctionVisitor;

public class SimpleOperationFunction extends AbstractFunction {

	public enum Type {
		ADD,
		SUBTRACT,
		MULTIPLY,
		DIVIDE,
		POWER
	}

	private Type     type;
	private Function function1;
	private Function function2;
	private Domain   domain;

	public SimpleOperationFunction(Type type, Function function1, Function function2) {
		super();

		this.type = type;
		this.function1 = function1;
		this.function2 = function2;
	}

	@Override
	public Domain getDomain(Context c) throws DomainException {
		if (this.domain == null) {
			this.domain = function1.getDomain(c);
		}

		return this.domain;
	}

	@Override
	public double getValueAt(double x, Context c) throws DomainException {
		getDomain(c).testValue(x, c);

		double v1 = function1.getValueAt(x, c);
		double v2 = function2.getValueAt(x, c);

		switch (type) {
			case ADD:
				return v1 + v2;
			case SUBTRACT:
				return v1 - v2;
			case MULTIPLY:
				return v1 * v2;
			case DIVIDE:
				// Division by zero follows double arithmetic and yields infinity or NaN rather
				// than an exception.
				return v1 / v2;
			case POWER:
				return Math.pow(v1, v2);
		}

		return 0;
	}

	public Function getFunction1() {
		return this.function1;
	}

	public Function getFunction2() {
		return this.function2;
	}

	public Type getType() {
		return type;
	}

	@Override
	public <T> T acceptVisitor(FunctionVisitor<T> visitor) {
		return visitor.visit(this);
	}

}
