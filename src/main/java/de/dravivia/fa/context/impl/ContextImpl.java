package de.dravivia.fa.context.impl;

import de.dravivia.fa.Standard;
import de.dravivia.fa.context.Context;
import de.dravivia.fa.context.ContextEvent;
import de.dravivia.fa.context.ContextListener;
import de.dravivia.fa.functions.Analyzer;
import de.dravivia.fa.functions.Function;
import de.dravivia.fa.functions.FunctionPoint;
import de.dravivia.fa.functions.FunctionPointType;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements the Context-Interface. This class is the standard-impl for
 * a context.
 */
public class ContextImpl implements Context {

	/**
	 * Notified in registration order, and a listener added twice gets every event twice. Callbacks
	 * must not add or remove listeners, because the iteration in the fire methods would throw
	 * ConcurrentModificationException.
	 */
	private List<ContextListener> listeners;
	private List<Function> functions;
	private List<Function> selectedFunctions;
	private List<FunctionPoint> points;
	private Analyzer analyzer;
	private double precision;
	private double plotStep;
	/**
	 * Multiplier of xr and yr. At 1 the constructor's ranges are shown; at 0.5 both are halved.
	 */
	private double zoomFactor;
	
	// center of the x-range
	private double xm;
	// half width of the x-range (before zooming)
	private double xr;
	// x-scl
	private double xscl;
	// center of the y-range
	private double ym;
	// half height of the y-range (before zooming)
	private double yr;
	// y-scl
	private double yscl;
	
	// recompute scales and plot step on zooming
	private boolean intelliZoom;
	
	/**
	 * Stores centre and half range, so xmin -11 and xmax 11 give xm 0 and xr 11. xscl and yscl
	 * stay as given until the first zoom recomputes them.
	 */
	public ContextImpl(double xmin, double xmax, double xscl, double ymin, double ymax,
			double yscl, double plotstep, double precision) {
		listeners = new LinkedList<ContextListener>();
		functions = new LinkedList<Function>();
		selectedFunctions = new LinkedList<Function>();
		points = new LinkedList<FunctionPoint>();
		
		this.plotStep = plotstep;
		this.precision = precision;
		
		this.xm = (xmin + xmax) / 2;
		this.xr = xm - xmin;
		this.xscl = xscl;
		this.ym = (ymin + ymax) / 2;
		this.yr = ym - ymin;
		this.yscl = yscl;
		
		this.zoomFactor = 1;
		this.intelliZoom = true;
	}

	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.Context#addContextListener(de.dravivia.fa.context.ContextListener)
	 */
	public void addContextListener(ContextListener cl) {
		listeners.add(cl);
	}

	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.Context#removeContextListener(de.dravivia.fa.context.ContextListener)
	 */
	public void removeContextListener(ContextListener cl) {
		listeners.remove(cl);
	}
	
	protected void fireFunctionAdded(Function f) {
		for(ContextListener l : listeners) {
			l.functionAdded(new ContextEvent(this, f));
		}
	}
	
	protected void fireFunctionRemoved(Function f) {
		for(ContextListener l : listeners) {
			l.functionRemoved(new ContextEvent(this, f));
		}
	}
	
	protected void fireFunctionExchanged(Function f1, Function f2) {
	    for(ContextListener l : listeners) {
            // The new function becomes the event's function and the replaced one its old function.
            l.functionExchanged(new ContextEvent(this, f2, f1));
        }
	}
	
	protected void fireFunctionSelected(Function f) {
		for(ContextListener l : listeners) {
			l.functionSelected(new ContextEvent(this, f));
		}
	}
	
    protected void fireFunctionUnselected(Function f) {
        for(ContextListener l : listeners) {
            l.functionUnselected(new ContextEvent(this, f));
        }
    }

	protected void firePointAdded(FunctionPoint p) {
		for(ContextListener l : listeners) {
			l.pointAdded(new ContextEvent(this, p));
		}
	}
	
	protected void firePointRemoved(FunctionPoint p) {
		for(ContextListener l : listeners) {
			l.pointRemoved(new ContextEvent(this, p));
		}
	}
	
	protected void firePlotStepChanged(double v) {
		for(ContextListener l : listeners) {
			l.plotStepChanged(new ContextEvent(this, v));
		}
	}
	
	protected void firePrecisionChanged(double v) {
		for(ContextListener l : listeners) {
			l.precisionChanged(new ContextEvent(this, v));
		}
	}
	
	protected void fireDisplayUpdated() {
	    for(ContextListener l : listeners) {
            l.displayUpdated(new ContextEvent(this));
        }	    
	}

	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.Context#addFunction(de.dravivia.fa.functions.Function)
	 */
	public void addFunction(Function f) {
		// Duplicates are not rejected; removeFunction then drops only the first occurrence.
		functions.add(f);
		fireFunctionAdded(f);
	}

	public Function getFunction(String name) {
	    for (Function f : functions) {
	        // With repeated names, the first function in insertion order wins.
	        if (f.getName().equals(name)) {
	            return f;
	        }
	    }
	    return null;
	}
	
	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.Context#exchangeFunction(de.dravivia.fa.functions.Function, de.dravivia.fa.functions.Function)
	 */
	public void exchangeFunction(Function f1, Function f2) {
	    // Check, if f1 is selected and if true, replace for details.
	    if (functionSelected(f1)) {
	        // Keeps the selection on the replacement without firing select or unselect events;
	        // listeners learn of it only through functionExchanged.
	        selectedFunctions.remove(f1);
	        selectedFunctions.add(f2);
	    }
	    // replace in functions-list
	    int i = functions.indexOf(f1);
	    // The index is read before removal so that f2 takes f1's position. If f1 is absent,
	    // indexOf gives -1 and add throws IndexOutOfBoundsException.
	    functions.remove(f1);
	    functions.add(i, f2);
	    // remove all points of f1 from context
	    removePoints(f1, null);
	    // now inform all listeners
	    fireFunctionExchanged(f1, f2);
	}
	
	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.Context#removeFunction(de.dravivia.fa.functions.Function)
	 */
	public void removeFunction(Function f) {
		functions.remove(f);
		
		// remove all points of f from context
		removePoints(f, null);
		
		fireFunctionRemoved(f);
	}
	
	public void removeAllFunctions() {
	    Iterator<Function> it = functionIterator();
	    while(it.hasNext()) {
	        Function f = it.next();
	        // Removed through the iterator, before the points and the event, so listeners already
	        // see f gone. They must not change the function list from the callback.
	        it.remove();
	        
	        // remove all points of f from context;
	        removePoints(f, null);
	        
	        fireFunctionRemoved(f);
	    }
	}
	
	/**
	 * Each matching point is removed once, even when it belongs to several functions. Listeners
	 * are told inside the loop and must not add or remove points then.
	 */
	public void removePoints(Function f, FunctionPointType type) {
	    Iterator<FunctionPoint> it = pointIterator();
	    while(it.hasNext()) {
	        FunctionPoint p = it.next();
	        Function[] fa = p.getFunction();
	        for (int i = 0; i < fa.length; i++) {
	            if (fa[i].equals(f)) {
	                // Types are compared by identity; a null type matches every point of f.
	                if (type == null || p.getType() == type) {
	                    it.remove();
	                    firePointRemoved(p);
	                    break;
	                }
	            }
	        }
	    }
	}

	
	/* (non-Javadoc) 
	 * @see de.dravivia.fa.context.Context#functionSelected(de.dravivia.fa.functions.Function)
	 */
	public boolean functionSelected(Function f) {
		return selectedFunctions.contains(f);
	}

	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.Context#selectFunction(de.dravivia.fa.functions.Function)
	 */
	public void selectFunction(Function f) {
		// Only functions in the context can be selected; selecting twice fires nothing the second
		// time.
		if(functions.contains(f) && !selectedFunctions.contains(f)) {
			selectedFunctions.add(f);
			fireFunctionSelected(f);
		}
	}
	
	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.Context#unselectFunction(de.dravivia.fa.functions.Function)
	 */
	public void unselectFunction(Function f) {
		if(functions.contains(f) && selectedFunctions.contains(f)) {
		    selectedFunctions.remove(f);
		    fireFunctionUnselected(f);
		}
	}

	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.Context#countFunctions()
	 */
	public int countFunctions() {
		return functions.size();
	}

	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.Context#functionIterator()
	 */
	public Iterator<Function> functionIterator() {
		return functions.iterator();
	}

	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.Context#addPoint(de.dravivia.fa.functions.FunctionPoint)
	 */
	public void addPoint(FunctionPoint p) {
		points.add(p);
		firePointAdded(p);
	}
	
	/**
	 * Remove a Point from Context
	 */
	public void removePoint(FunctionPoint p) {
		// Listeners are told even if p was not in the list.
		points.remove(p);
		firePointRemoved(p);
	}

	/**
	 * returns the count of points.
	 */
	public int countPoints() {
		return points.size();
	}
	
	/**
	 * returns the iterator for points.
	 */
	public Iterator<FunctionPoint> pointIterator() {
		return points.iterator();
	}
	
	/**
	 * Get the analyzer
	 */
	public Analyzer getAnalyzer() {
		// Created on first use. Each context gets its own analyzer, all built on the shared
		// standard factory.
		if (analyzer == null) {
			analyzer = Standard.createAnalyzer();
		}
		return analyzer;
	}

	/**
	 * sets the precision.
	 */
	public void setPrecision(double precision) {
		// Not range-checked. The event's getValue carries the new precision, which isEqual uses
		// directly.
		this.precision = precision;
		firePrecisionChanged(precision);
	}

	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.Context#getPrecision()
	 */
	public double getPrecision() {
		return precision;
	}
	
	/**
	 * Sets the step of plotting.
	 */
	public void setPlotStep(double plotStep) {
		this.plotStep = plotStep;
		firePlotStepChanged(plotStep);
	}

	public double getPlotStep() {
		return plotStep;
	}

	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.Context#isEqual(double, double)
	 */
	public boolean isEqual(double d1, double d2) {
		// Strict comparison: with precision 0.0001, 1.0 and 1.00005 are equal, and a difference of
		// at least precision counts as unequal.
		if(Math.abs(d1 - d2) < precision) {
			return true;
		} else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.Context#move(double, double)
	 */
	public void move(double dx, double dy) {
		moveAxes(dx, dy);
		fireDisplayUpdated();
	}
	
	/**
	 * Moves the zero point to the center of the axes
	 */
	public void moveToCenter() {
	    // Only the centre moves; zoom, ranges and scales stay as they are.
	    xm = 0;
	    ym = 0;
	    fireDisplayUpdated();
	}
	
	/**
	 * Internal helper to move the axes without updating display.
	 * @param dx Amount of movement on x-axis.
	 * @param dy Amount of movement on y-axis.
	 */
	private void moveAxes(double dx, double dy) {
		xm += dx;
		ym += dy;	    
	}
	
	public void zoomRelative(double fact) {
	    // The relative fact is inverted into an absolute factor. For example, fact 2 at zoomFactor
	    // 1 gives zoomFactor 0.5, halving both visible ranges around the current centre.
	    zoom(zoomFactor * (1 / fact));
	}

	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.Context#zoom(double, double, double)
	 */
	public void zoom(double fact, double x, double y) {
		// fact replaces zoomFactor rather than multiplying it; 2 doubles the width shown around
		// (x, y).
		moveAxes(x - xm, y - ym);
		applyZoom(fact);
		fireDisplayUpdated();
	}
	
	public void zoom(double fact) {
		applyZoom(fact);
		fireDisplayUpdated();
	}

	private void applyZoom(double fact) {
		// Stored first because getXMax and the other bounds read it to size the range below. A
		// width of 22 stops at xscl 1 (22 ticks) and sets plotStep 0.1, and a width of 5 gives
		// xscl 0.1. Widths of 7e10 or more keep 1e10.
		zoomFactor = fact;
		if (this.intelliZoom) {
			// choose the largest power of ten giving at least 7 ticks per axis
			double xlbls = 7;
			double ylbls = 7;
			double lx = getXMax() - getXMin();
			double ly = getYMax() - getYMin();
			xscl = Math.pow(10, 10);
			while (xlbls > lx/xscl) {
				xscl = xscl / 10;
			}
			yscl = Math.pow(10, 10);
			while (ylbls > ly/yscl) {
				yscl = yscl / 10;
			}
			// Changed without firePlotStepChanged; listeners see it only through the following
			// displayUpdated.
			plotStep = xscl / 10;
		}
	}

	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.Context#zoomHorizontal(double)
	 */
	public void zoomHorizontal(double fact) {
		// Scales the base half width, so the change survives later zoom calls, which multiply xr.
		// Ticks are not recomputed here, and fact 2 halves the visible width.
		xr *= 1 / fact;
		fireDisplayUpdated();
	}
	
	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.Context#zoomVertical(double)
	 */
	public void zoomVertical(double fact) {
	    yr *= 1 / fact;
	    fireDisplayUpdated();
	}

	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.Context#getXMax()
	 */
	public double getXMax() {
		// The visible range is xm plus or minus zoomFactor times xr; the defaults give -11 to 11.
		return xm + zoomFactor * xr;
	}

	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.Context#getXMin()
	 */
	public double getXMin() {
		return xm - zoomFactor * xr;
	}

	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.Context#getXScl()
	 */
	public double getXScl() {
		return xscl;
	}
	
	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.Context#getYMax()
	 */
	public double getYMax() {
		return ym + zoomFactor * yr;
	}

	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.Context#getYMin()
	 */
	public double getYMin() {
		return ym - zoomFactor * yr;
	}
	public double getYScl() {
		return yscl;
	}
	
	public double getZoom() {
	    // Reports the inverse of zoomFactor, so zoomRelative(2) from the start gives 2.
	    return 1 / zoomFactor;
	}
}
