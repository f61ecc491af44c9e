/*
 * Describes an interval of allowed x values whose bounds are each closed or open. An open bound is
 * turned into a closed one by moving it one plot step inward, so the reported limits and the
 * membership test depend on the context's plot step.
 */
package de.dravivia.fa.functions.impl;

import de.dravivia.fa.context.Context;
import de.dravivia.fa.functions.Domain;
import de.dravivia.fa.functions.DomainException;

public class RangeDomain implements Domain {

	public enum RangeConstraint {
		INCLUSIVE,
		EXCLUSIVE
	}

	private double min;
	private double max;
	private RangeConstraint upper;
	private RangeConstraint lower;

	public RangeDomain(double min, RangeConstraint lower, double max, RangeConstraint upper) {
		this.min = min;
		this.lower = lower;
		this.max = max;
		this.upper = upper;
	}

	public RangeDomain(double min, double max) {
		this(min, RangeConstraint.INCLUSIVE, max, RangeConstraint.INCLUSIVE);
	}

	@Override
	public double getMaximumValue(Context context) {
		if (this.upper == RangeConstraint.EXCLUSIVE) {
			return this.max - context.getPlotStep();
		}

		return this.max;
	}

	@Override
	public double getMinimumValue(Context context) {
		if (this.lower == RangeConstraint.EXCLUSIVE) {
			return this.min + context.getPlotStep();
		}

		return this.min;
	}

	@Override
	public void testValue(double x, Context context) throws DomainException {
		// Example: min 0 exclusive, max 1 inclusive and plot step 0.1 give limits 0.1 and 1, so
		// 0.05 is rejected and 1 is accepted.
		if (x < getMinimumValue(context) || x > getMaximumValue(context)) {
			throw new DomainException("Value "+x+"is not contained in this domain.");
		}
	}

}
