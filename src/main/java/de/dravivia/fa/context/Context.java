package de.dravivia.fa.context;

import de.dravivia.fa.functions.Analyzer;
import de.dravivia.fa.functions.Function;
import de.dravivia.fa.functions.FunctionPoint;
import de.dravivia.fa.functions.FunctionPointType;

import java.util.Iterator;

/** Interface to the Context of the functionanalyzer. */
public interface Context {
	
	/**
	 * Adds an ContextListener to the Context.
	 * @param cl The listener to add.
	 */
	public void addContextListener(ContextListener cl);
	/**
	 * Remove a ContextListener from the Context.
	 */
	public void removeContextListener(ContextListener cl);
	
	/**
	 * Add a function to the Context.
	 * @param f The function to add.
	 */
	public void addFunction(Function f);
	/**
	 * Exchanges the given function. The new function takes the place
	 * of the old function, the old function will be removed.
	 */
	public void exchangeFunction(Function f1, Function f2);
	/**
	 * Removes the given function from the context.
	 * @param f Function to remove.
	 */
	public void removeFunction(Function f);
	/**
	 * Removes all functions from the context.
	 */
	public void removeAllFunctions();
	/**
	 * Get function of context with name.
	 * @param name Name of function
	 * @return Function or null, if not in context
	 */
	public Function getFunction(String name);
	/**
	 * Returns true, if the given function is selected.
	 * @param f Function to test selection.
	 * @return true, when the function is selected.
	 */
	public boolean functionSelected(Function f);
	/**
	 * Sets the given selection of the given function.
	 * @param f Function to set selection.
	 */
	public void selectFunction(Function f);
	/**
	 * Unsets the given selection of the given function.
	 * @param f function to unset the function.
	 */
	public void unselectFunction(Function f);
	/**
	 * Returns the count of functions.
	 * @return Count of functions.
	 */
	public int countFunctions();
	/**
	 * Returns the iterator of all functions.
	 * @return The iterator to the functions.
	 */
	public Iterator<Function> functionIterator();
	
	/**
	 * Add some point of any type to the context.
	 */
	public void addPoint(FunctionPoint fp);
	/**
	 * Removes one point and notifies listeners with a pointRemoved event carrying that point.
	 */
	public void removePoint(FunctionPoint fp);
	/**
	 * Removes every point tied to f whose type is fpt. In ContextImpl a null fpt removes the
	 * points of all types; removing or exchanging a function uses this to drop its points.
	 */
	public void removePoints(Function f, FunctionPointType fpt);
	/**
	 * returns the count of points.
	 */
	public int countPoints();
	/**
	 * returns an iterator for the points.
	 */
	public Iterator<FunctionPoint> pointIterator();

	/**
	 * Set the precision of the context.
	 */
	public void setPrecision(double prec);
	/**
	 * Return the precision
	 */
	public double getPrecision();
	/**
	 * Sets the step of plotting.
	 */
	public void setPlotStep(double pStep);
	/**
	 * Returns the step of plotting.
	 */
	public double getPlotStep();
	/**
	 * Returns true, when the given v1 and v2 are equal to the image with
	 * given precision.
	 * @param v1 first value to compare
	 * @param v2 second value to compare
	 * @return true, when the values are equal on this representation.
	 */
	public boolean isEqual(double v1, double v2);

	/**
	 * returns the analyzer
	 */
	public Analyzer getAnalyzer();
	/**
	 * Moves the context by given x,y Distance.
	 * @param x Distance on x-axis to move
	 * @param y Distance on y-axis to move
	 */
	public void move(double x, double y);
	/**
	 * Moves the point on the origin to center.
	 */
	public void moveToCenter();
	/**
	 * Zooming relative to current zoom-factor.
	 * A factor larger than 1 means, the display will be zoomed in
	 * (smaller area), a factor lower than 1 means the display will be zoomed
	 * out. A factor 1 does not change the factor.
	 * @param fact Factor to zoom
	 */
	public void zoomRelative(double fact);
	/**
	 * Zooms the context by given factor. Additionally the display will be moved
	 * to the given position.
	 * @param fact Factor to zoom
	 * @param x x-Value to convert to the point in the middle (center) of display.
	 * @param y y-Value to convert to the point in the middle (center) of display.
	 */
	public void zoom(double fact, double x, double y);
	/**
	 * Zoom by given factor but do not move the display.
	 * @param fact Factor to zoom.
	 */
	public void zoom(double fact);
	/**
	 * Zooms the distance arround its x value by the given factor.
	 */
	public void zoomHorizontal(double fact);
	/**
	 * Zooms the distance arround its y value by the given factor.
	 */
	public void zoomVertical(double fact);
	/**
	 * Returns the maximum x-Value.
	 */
	public double getXMax();
	/**
	 * Returns the minimum x-Value.
	 */
	public double getXMin();
	/**
	 * Returns the scale on x-axis.
	 */
	public double getXScl();
	/** Returns the maximum y-Value.*/
	public double getYMax();
	/**
	 * Returns the minimum y-Value. The visible range depends on the zoom, so callers should read
	 * it again after each displayUpdated event.
	 */
	public double getYMin();
	/**
	 * Returns the tick distance on the y-axis. ContextImpl recomputes it, together with the
	 * x-scale, on every zoom.
	 */
	public double getYScl();
	/**
	 * Returns the factor of zoom.
	 */
	public double getZoom();
}
