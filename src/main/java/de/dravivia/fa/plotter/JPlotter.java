package de.dravivia.fa.plotter;

import de.dravivia.fa.Standard;
import de.dravivia.fa.context.Context;
import de.dravivia.fa.context.ContextEvent;
import de.dravivia.fa.context.ContextListener;
import de.dravivia.fa.context.impl.DemuxContextAdapter;
import de.dravivia.fa.functions.DomainException;
import de.dravivia.fa.functions.Function;
import de.dravivia.fa.functions.FunctionPoint;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * 	Zeichnet den Inhalt des übergebenen
 *  {@link Context}.
 *  
 *  Zieht ein JPanel, damit es einfach in GUIs eingebunden werden kann.
 */
public class JPlotter extends JPanel {
	
	private static final long serialVersionUID = -6589933927013909127L;
	
	/** Wird auf true gesetzt, wenn das JPlotterPanel den Eingabefokus besitzt. */
	private boolean haveFocus;
		
	/** Gibt an, welche Modus das Tracking von Mausbewegungen auf der PlotterMap besitzt.
	 *  @see JPlotter.TRACK_NONE
	 *  @see JPlotter.TRACK_FREE
	 *  @see JPlotter.TRACK_FUNC
	 */
	private int trackMode;
	
	/** Wird von dem {@link MouseMotionAdapter} gesetzt, jedes mal dann die Maus über
	*  	das JPlotterPanel bewegt wird. Wird auf <code>null</code> gesetzt, wenn die Maus 
	*  	das JPlotterPanel verlässt. */
	private Point mousePos = null;
	
	
	private Context context;

	/** Reagiert auf Änderungen des mit dem JPlotter assoziierten {@link Context}. */
	private ContextListener contextListener = new DemuxContextAdapter() {
		public void notify(ContextEvent ce) {
			// Every context event causes a full repaint.
			JPlotter.this.repaint();
		}
	};
	
	/** Interface für alle Listener, die Mausbewegungen steuern. */
	private interface MouseAdvListener
		extends MouseListener, MouseMotionListener, MouseWheelListener {}
	
	private MouseAdvListener moveListener = new MouseAdvListener() {
		private boolean down;
		private Cursor normalCursor;
		private Cursor moveCursor;
		private Point lastPos;
		
		{
			down = false;
			// The cursor is captured when the field is initialised, before the constructor body
			// runs.
			normalCursor = JPlotter.this.getCursor();
			moveCursor = new Cursor(Cursor.MOVE_CURSOR);
			lastPos = null;
		}
		
		// A click ends a drag state just as a release does.
		public void mouseClicked(MouseEvent e) {
			JPlotter.this.setCursor(normalCursor);
			down = false;
		}
		
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}
		
		public void mousePressed(MouseEvent e) {
			down = true;
			JPlotter.this.setCursor(moveCursor);
			lastPos = e.getPoint();
		}
		
		public void mouseReleased(MouseEvent e) {
			down = false;
			JPlotter.this.setCursor(normalCursor);
		}
		
		public void mouseDragged(MouseEvent e) {
			if(down) {
				Point p = e.getPoint();
				
				int dx = p.x - lastPos.x;
				int dy = p.y - lastPos.y;
				
				// Converts the pixel drag into model units and negates it so the content follows
				// the mouse. Example: x range -10..10 on a 400 px panel gives 0.05 per pixel, so a
				// 20 px drag to the right gives ddx = -1. ddy is not negated because screen y
				// grows downward while model y grows upward.
				double ddx = -(context.getXMax() - context.getXMin()) / getWidth() * dx;
				double ddy = (context.getYMax() - context.getYMin()) / getHeight() * dy;
				
				context.move(ddx, ddy);
				
				lastPos = p;
				
				// Da wir den absoluten Punkt bewegt haben, die Mausposition
				// verwerfen.
				mousePos = null;
			}
		}
		
		public void mouseMoved(MouseEvent e) {
			// Nichts zu tun.
		}
		
		public void mouseWheelMoved(MouseWheelEvent mwe) {
			// One wheel notch scales by 0.96 or 1.04, depending on the direction of rotation.
			context.zoomRelative(1-mwe.getWheelRotation() * 0.04);
		}
	};
	
	/** Kein Trackmode. Mausbewegungen werden ignoriert. */
	public final static int TRACK_NONE = 0;
	
	/** Hier wird die Mauszeigerposition frei verfolgt. */
	public final static int TRACK_FREE = 1;
	
	/** Hier springt die Mauszeigerposition an den Funktionsgraph, der der aktuellen
	 *  Mausposition am nächsten ist. */
	public final static int TRACK_FUNC = 2;
	
	/** Kennung für Property-Änderungsmeldungen der <code>trackMode</code>-Property. */
	public final static String PROPERTY_TRACKMODE ="JPlotter:property:trackmode";
	
	/** Kennung für Property-Änderungsmeldungen der <code>plotterModel</code>-Property. */
	public final static String PROPERTY_PLOTTERMODEL ="JPlotter:property:plottermodel";
	
	/** Kennung für Property-Änderungsmeldungen der <code>context</code>-Property. */
	public final static String PROPERTY_CONTEXT ="JPlotter:property:context";
	
	/** Klassenkonstruktor. Der Plotter wird mit dem übergebenen Context initialisiert. */
	public JPlotter(Context c) {
		// Plotter mit festen Plotterinhalten.
		context = c;
		
		// Trackmode setzen.
		setTrackMode(TRACK_NONE);
		
		// Add Plotter listener.
		context.addContextListener(contextListener);
		
		// Add a FocusListener so we can draw our focus indicator correctly;
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				haveFocus = true;
				repaint();
			}
			
			public void focusLost(FocusEvent e) {
				haveFocus = false;
				repaint();
			}
		});
		
		// Add MouseMotionListener to pass mousemoves to this plotter.
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				mousePos = e.getPoint();
				JPlotter.this.repaint();
			}
		});
		
		// Add MouseListener to track when the mouse is getting out if the plotter surface.
		addMouseListener(new MouseAdapter() {
			public void mouseExited(MouseEvent e) {
				mousePos = null;
				JPlotter.this.repaint();
			}
		});
		
		// Add MouseListener to allow moving of viewport (Move with mouse clicked).
		addMouseListener(moveListener);
		addMouseMotionListener(moveListener);
		addMouseWheelListener(moveListener);
	}
	
	public void setTrackMode(int mode) {
		int oldMode = trackMode;
		trackMode = mode;
		// Swing fires no event when the old and new mode are equal.
		firePropertyChange(PROPERTY_TRACKMODE, oldMode, trackMode);
		
		// Register, that we may need to repaint.
		repaint();
	}
	
	public Context getContext() {
		return context;
	}
	
	public void setContext(Context c) {
		Context old = context;
		// Detaching from the old context keeps it from triggering repaints of this panel. c must
		// not be null, because a listener is added to it.
		old.removeContextListener(contextListener);
		
		context = c;
		context.addContextListener(contextListener);
		
		firePropertyChange(PROPERTY_CONTEXT, old, context);		
		
		repaint();
	}
	
	/** Liefert die Mausposition im relativen Koordinatensystem oder <code>null</code>,
	 *  wenn die Maus nicht über dem JPlotterPanel bewegt wurde. */
	public Point2D.Double getMousePos() {
		// Returns null until the mouse has moved over the panel, and again after it leaves.
		return mousePos == null ? null : absoluteToRelative(mousePos);
	}
	
	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		
		// Diese Transformation wird für Koordinatentransformation gebraucht.
		// Sämtliche Koordinatenangaben beziehen sich jetzt auf unser absolutes
		// Koordinatensystem, wobei (0,0) auf gleicher Höhe und Position wie der
		// Mittelpunkt aller Koordinatenachsen liegt.
		AffineTransform oldat = g2d.getTransform(); 
		
		Iterator<Function> itf = null;
		Iterator<FunctionPoint> itp = null;
		
		Function f = null;
		FunctionPoint p = null;
		
		// Paint a white backgroun.
		g2d.setColor(Color.WHITE);
		// The background is filled before any transform, in plain pixel coordinates.
		g2d.fillRect(0, 0, getWidth(), getHeight());		
		
		double step = context.getPlotStep();
		
		// Pixels per model unit. Example: y range -5..5 on a 200 px panel gives sclY = 20, and
		// offY below becomes 100.
		double sclY = getHeight() / (context.getYMax() - context.getYMin());
		double sclX = getWidth() / (context.getXMax() - context.getXMin());
		
		// Offsets are truncated to whole pixels, so the axes always lie on a pixel row or column.
		double offX = (int)(sclX  * -context.getXMin());
		double offY = (int)(sclY  * -context.getYMin());
		
		// Transform the coordinate system, so that 0/0 is in the leftmost bottom corner.
		// After this insert (null-based windows coordinates) we let JPlotter do its work
		// internal on each element.
		g2d.transform(new AffineTransform(1,  0, 0, -1, 0, getHeight()));
		// From now on, 0/0 will be located where it belongs.
		g2d.transform(new AffineTransform(1,  0, 0, 1, offX, offY));

		// Paint X unit
		g2d.setColor(Color.BLACK);
		g2d.drawLine((int)(context.getXMin() * sclX), 0, (int)(context.getXMax() * sclX), 0);
		
		// Paint units on positive side of X unit.
		int c = 0;
		// getXScl() must be positive, otherwise this loop does not end. The same holds for the
		// other three tick loops.
		for (double pos = 0.0; pos < context.getXMax(); pos += context.getXScl()) {
			int x = (int) (pos * sclX);
			// c is incremented after the test, so c != 1 skips the tick at the origin. Every tenth
			// tick after it (10, 20, ... scale steps) is longer and two pixels wide.
			if (c++ % 10 == 0 && c != 1) {
				g2d.drawLine(x, -10, x, 10);
				g2d.drawLine(x + 1, -10, x + 1, 10);
			} else {
				g2d.drawLine(x, -5, x, 5);	
			}
		}				
		
		// Paint units on negative side of X unit.
		c = 0;
		for (double pos = 0.0; pos > context.getXMin(); pos -= context.getXScl()) {
			int x = (int) (pos * sclX);
			if (c++ % 10 == 0 && c != 1) {
				g2d.drawLine(x, -10, x, 10);
				g2d.drawLine(x + 1, -10, x + 1, 10);
			} else {
				g2d.drawLine(x, -5, x, 5);	
			}
		}
		
		// Paint Y unit
		g2d.drawLine(0, (int)(context.getYMin() * sclY), 0, (int)(context.getYMax() * sclY));
		
		// Paint units on positive side of Y unit.
		c = 0;
		for (double pos = 0.0; pos < context.getYMax(); pos += context.getYScl()) {
			int y = (int) (pos * sclY);
			if (c++ % 10 == 0 && c != 1) {
				g2d.drawLine(-10, y, 10, y);
				g2d.drawLine(-10, y + 1, 10, y + 1);
			} else {
				g2d.drawLine(-5, y, 5, y);	
			}
		}
		
		// Paint units on negative side of Y unit.
		c = 0;
		for (double pos = 0.0; pos > context.getYMin(); pos -= context.getYScl()) {
			int y = (int) (pos * sclY);
			if (c++ % 10 == 0 && c != 1) {
				g2d.drawLine(-10, y, 10, y);
				g2d.drawLine(-10, y + 1, 10, y + 1);
			} else {
				g2d.drawLine(-5, y, 5, y);	
			}
		}
		
		// Plot the functions.
		itf = context.functionIterator();
		while(itf.hasNext()) {
			f = itf.next();
			if (context.functionSelected(f)) {
				g2d.setStroke(new BasicStroke(3));
			} else {
				g2d.setStroke(new BasicStroke(1));
			}
			simplePlot(g2d, f, step, sclX, sclY);
		}
		
		// Plot the points.
		g2d.setColor(new Color(0, 125, 0));
		g2d.setStroke(new BasicStroke(2));
		itp = context.pointIterator();
		while(itp.hasNext()) {			
			p = itp.next();
			simplePoint(g2d, p, sclX, sclY);
		}
		
		// Look if we have the focus.
		// If so, we paint a small line around the plotter,
		// indicating that the plotter has got the input focus.
		if (haveFocus) {
			// Restores pixel coordinates, because the focus border, the crosshair and mousePos all
			// use screen pixels.
			g2d.setTransform(oldat);
			g2d.setColor(new Color(0, 0, 127));
			g2d.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, 
					BasicStroke.JOIN_ROUND, 1, new float[] { 5, 7}, 1));
			g2d.drawRect(2, 2, getWidth()-4, getHeight()-4);
			
			// The crosshair and the coordinate label are drawn only while the panel has focus.
			if ((trackMode==TRACK_FREE || trackMode==TRACK_FUNC) && mousePos != null) {
				Point2D.Double mrp = absoluteToRelative(mousePos);
				
				if (trackMode == TRACK_FUNC) {
					double dist = Double.POSITIVE_INFINITY;
					double ndist = 0;
					Function f0 = null;
					// Distances are measured from the original mouse height.
					double mouseY = mrp.y;
					
					itf = context.functionIterator();
					while(itf.hasNext()) {
						try {
							ndist = Math.abs(f.getValueAt(mrp.x, context) - mouseY);
							if (ndist < dist) {
								dist = ndist;
								f0 = f;
								mrp.y = f.getValueAt(mrp.x, context);
							}
						} catch (DomainException de1) { 
							// Nothing to do for DomainErrors.
							// Just dont use this Function for calculation.
						} // try ... catch ...
						
						f = itf.next();
					} // while
					
					// If we found the function with the least distance to the mouse pos,
					// use it now.
					if (f0 != null) {
						// Snapping overwrites mousePos, so the snapped position stays in use until
						// the next mouse move sets it again.
						mousePos = relativeToAbsolute(mrp);
					}
				}

				// Add a line at mouse pos.
				g2d.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, 
						BasicStroke.JOIN_ROUND, 1, new float[] { 6, 3}, 1));
				g2d.setColor(new Color(127, 127, 127));
				g2d.drawLine(0, mousePos.y, getWidth(), mousePos.y);
				g2d.drawLine(mousePos.x, 0, mousePos.x, getHeight());
				
				// Show the coordinates next to the mouse pos.
				mrp = absoluteToRelative(mousePos);					
				String output = "(" + Standard.formatNumber(mrp.x) + "; "
									+ Standard.formatNumber(mrp.y) + ")";
				// Text width and height in pixels, used only to place the label.
				int w = g2d.getFontMetrics().charsWidth(output.toCharArray(), 0, output.length());
				int h = (int)g2d.getFont().getLineMetrics(output, 0, output.length(), g2d.getFontRenderContext()).getHeight();
				
				int ox = 0, oy = 0;

				// The label goes right of the pointer unless it would come within w + 8 px of the
				// right edge. It goes above the pointer unless it is within h + 8 px of the top.
				if (mousePos.x < getWidth() - w - 8) {
					ox = mousePos.x + 4;
				} else {
					ox = mousePos.x - 4 - w;
				}
				
				if (mousePos.y > h + 8) {
					oy = mousePos.y - 4;
				} else {
					oy = mousePos.y + h;
				}
					
				g2d.drawString(output, ox, oy);					
			}
		}
	}	
	
	
	private void simplePlot(Graphics2D g2d, Function f, double step, double sclX, double sclY) {
		// Convert the given model to an screen image.		
		g2d.setColor(Color.RED);
		
		double from = 0.0;
		double to = 0.0;
		int x1 = 0;
		
		try {
			// The plotted range is the domain clipped to the visible x range. If the domain cannot
			// be determined, the function is not drawn at all.
			from = Math.max(context.getXMin(), f.getDomain(context).getMinimumValue(context));
			to = Math.min(context.getXMax(), f.getDomain(context).getMaximumValue(context));
			x1 = (int) (from * sclX);
		} catch (DomainException de1) {
			return;
		}
		
		int y1 = 0,
			x2 = 0,
			y2 = 0;
		
		// Stellen außerhalb des Definitionsbereichs werden mit keiner Linie verbunden.
		boolean inDomain = true;
		try {
			y1 = (int) (f.getValueAt(from, context) * sclY);
		} catch (DomainException de1) {
			System.out.println(de1);
			inDomain = false;
		}
		
		// The bound to + step lets the last sample reach or pass to. Example: from 0, to 1, step
		// 0.25 samples 0.25, 0.5, 0.75 and 1.0.
		for (double pos = (from + step); pos < (to + step); pos += step) {
			x2 = (int)(pos * sclX);
			boolean lastInDomain = inDomain;
			inDomain = true;
			try {
				y2 = (int)(f.getValueAt(pos, context) * sclY);				
			} catch (DomainException de1) {
				System.out.println(de1);
				inDomain = false;
			}
			
			// A segment is drawn only if both of its ends lie in the domain, so gaps in the domain
			// stay open.
			if (lastInDomain && inDomain) {
				g2d.drawLine(x1, y1, x2, y2);
			}
			
			// y1 also takes y2 after a failed sample, but lastInDomain is then false, so that
			// stale value is never drawn.
			x1 = x2;
			y1 = y2;
		} // for
		
	}
	
	private void simplePoint(Graphics2D g2d, FunctionPoint p, double sclX, double sclY) {
		int x0 = (int)(p.getX() * sclX);
		int y0 = (int)(p.getY() * sclY);
		
		// Draws a 15 px ring with a 5 px dot, both centred on the point.
		g2d.drawOval(x0-7, y0-7, 15, 15);
		g2d.drawOval(x0-2, y0-2, 5, 5);
	}
	
	/** Konvertiert einen absoluten Punkt <code>p</code> in den korrespondierende relative Koordinaten.
	 *  Das relative Koordinatensystem ist durch die Modelwerte xMin, xMax, yMin, yMax spezifiziert.
	 *  
	 *  @param p Der Punkt.
	 *  @return Punkt im relativen Koordinatensystem.
	 */
	private Point2D.Double absoluteToRelative(Point p) {
		// Example: width 400 and x range -10..10 map p.x = 100 to -5. y is measured from the
		// bottom edge so that it matches the model direction.
		return new Point2D.Double( 
				(context.getXMin() + (double)p.x / getWidth() * (context.getXMax() - context.getXMin())),
				(context.getYMin() + ((double)(getHeight() - p.y) / getHeight()) * (context.getYMax() - context.getYMin())));
	}
	
	/** Konvertiert einen Punkt <code>p</code> im relativen Koordinatensystem in 
	 *  den korrespondierenden absoluten Punkt.
	 * 
	 * @param p Der Punkt im relativen Koordinatensystem.
	 * @return Punkt im absoluten Koordinatensystem.
	 */
	private Point relativeToAbsolute(Point2D.Double p) {
		// Inverse of absoluteToRelative, truncated to whole pixels, so a round trip can lose up to
		// one pixel.
		return new Point(
				(int)(((p.x - context.getXMin()) / (context.getXMax() - context.getXMin())) * getWidth()),
				(int)(getHeight() * (1 - ((p.y - context.getYMin()) / (context.getYMax() - context.getYMin())))));
	
	}
}
