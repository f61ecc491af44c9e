/*
 * Refers to another function by name and looks it up in the context on every call, so the domain
 * and the value both come from whatever function the context holds under that name at that moment.
 * When the context returns null for the name, both calls fail with a domain exception.
 */
package de.dravivia.fa.functions.impl;

import de.dravivia.fa.context.Context;
import de.dravivia.fa.functions.Domain;
import de.dravivia.fa.functions.DomainException;
import de.dravivia.fa.functions.Function;
import de.dravivia.fa.functions.FunctionVisitor;

public class VariableFunction extends AbstractFunction {

	private String name;

	public VariableFunction(String name) {
		this.name = name;
	}

	@Override
	public Domain getDomain(Context c) throws DomainException {
		Function f = c.getFunction(name);

		if (f != null) {
			return f.getDomain(c);
		} else {
			throw new DomainException("Function '" + name + "' does not belong to current context.");
		}
	}

	@Override
	public double getValueAt(double x, Context c) throws DomainException {
		Function f = c.getFunction(name);

		if (f != null) {
			return f.getValueAt(x, c);
		} else {
			throw new DomainException("Function '" + name + "' does not belong to current context.");
		}
	}

	public String getVariableName() {
		return name;
	}

	@Override
	public <T> T acceptVisitor(FunctionVisitor<T> visitor) {
		return visitor.visit(this);
	}

}
