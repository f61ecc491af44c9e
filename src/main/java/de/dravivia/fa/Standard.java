package de.dravivia.fa;

import de.dravivia.fa.context.Context;
import de.dravivia.fa.context.impl.ContextImpl;
import de.dravivia.fa.functions.Analyzer;
import de.dravivia.fa.functions.FunctionFactory;
import de.dravivia.fa.functions.impl.NewtonFunctionAnalyzer;
import de.dravivia.fa.functions.impl.StandardFunctionFactory;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Factory for standard objects.
 */
public class Standard {

	/**
	 * Created on the first call to functionFactory and then returned to every caller, so each
	 * analyzer from createAnalyzer shares this one instance.
	 */
	private static FunctionFactory theFactory = null;
	/**
	 * Used by formatNumber. It always prints four fraction digits with the default locale's
	 * symbols, so 2.5 becomes 2.5000.
	 */
	private static NumberFormat format = new DecimalFormat("#,####0.0000");
	
	/**
	 * Returns the standard FunctionFactory.
	 * @return The standard FunctionFactory.
	 */
	public static FunctionFactory functionFactory() {
		if(theFactory == null) {
			theFactory = new StandardFunctionFactory();
		}
		return theFactory;
	}
	
	/**
	 * Create a new Context with any default-values.
	 * @return A new Context with default-values.
	 */
	public static Context createContext() {
	    // Both axes run from -11 to 11 with ticks every 1, plot step 0.01 and precision 0.0001.
	    return new ContextImpl(
				-11, 11, 1, -11, 11, 1, 0.01, 0.0001);
	}
	
	/**
	 * Create an analyzer
	 * @return A new analyzer using the standard FunctionFactory.
	 */
	public static Analyzer createAnalyzer() {
		return new NewtonFunctionAnalyzer(Standard.functionFactory());
	}
	
	public static String formatNumber(double v) {
		return format.format(v);
	}
}
