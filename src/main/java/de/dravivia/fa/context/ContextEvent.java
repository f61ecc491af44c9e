package de.dravivia.fa.context;

import de.dravivia.fa.functions.Function;
import de.dravivia.fa.functions.FunctionPoint;

import java.util.EventObject;

/** Event to take on context-specific variance.*/
public class ContextEvent extends EventObject {

	private static final long serialVersionUID = -3967105514889770000L;
	private Function function;
	private Function oldFunction;
	/**
	 * Set only by the point constructor; null for all other events.
	 */
	private FunctionPoint point;
	/**
	 * Set only by the double constructor, with a new plot step or precision; 0 for all other
	 * events.
	 */
	private double value;
	
	/**
	 * Creates a event with an function as param.
	 */
	public ContextEvent(Object src, Function f, Function oldF) {
		super(src);
		function = f;
		oldFunction = oldF;
	}
	/**
	 * Creates a event with a function and null for oldF
	 */
	public ContextEvent(Object src, Function f) {
	    this(src, f, null);
	}
	public ContextEvent(Object src, FunctionPoint fp) {
		super(src);
		point = fp;
	}
	public ContextEvent(Object src, double v) {
		super(src);
		value = v;
	}
	public ContextEvent(Object src) {
		super(src);
	}
	
	/**
	 * Returns the function.
	 */
	public Function getFunction() {
	    return function;
	}
	
	/**
	 * Only functionExchanged events set this. It holds the replaced function, while getFunction
	 * returns its replacement.
	 */
	public Function getOldFunction() {
	    return oldFunction;
	}
	
	/**
	 * Returns the point.
	 */
	public FunctionPoint getPoint() {
		return point;
	}
	
	/**
	 * Returns the value
	 */
	public double getValue() {
	    return value;
	}
}
