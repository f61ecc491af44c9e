/*
 * Drives the frame's actions through GuiTest and checks their effects on the functions table, the
 * points table, the Context and the plot. Most tests add functions, select rows, run one action
 * and compare the formatted table cells with values worked out by hand.
 */
package de.dravivia.fa.program;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dravivia.fa.Standard;
import de.dravivia.fa.functions.Function;
import de.dravivia.fa.functions.FunctionPointType;
import de.dravivia.fa.plotter.JFunctionTreeDrawer;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.junit.jupiter.api.Test;

class JContextTableTest extends GuiTest {

    /**
     * Compares the four cells of one point row, with x and y in their formatted text form.
     */
    private void assertPoint(int row, String names, FunctionPointType type, String x, String y) {
        assertEquals(names, pointsTable.getValueAt(row, 0));
        assertEquals(type, pointsTable.getValueAt(row, 1));
        assertEquals(x, pointsTable.getValueAt(row, 2));
        assertEquals(y, pointsTable.getValueAt(row, 3));
    }

    @Test
    void selectingRowsSelectsFunctions() throws Exception {
        Function f = add("f", "x"); //$NON-NLS-1$ //$NON-NLS-2$
        Function g = add("g", "1"); //$NON-NLS-1$ //$NON-NLS-2$
        Function h = add("h", "2"); //$NON-NLS-1$ //$NON-NLS-2$
        // Rows 0 and 2 select f and h and leave g unselected; getSelectedFunction gives f, the
        // lowest selected row.
        select(0, 2);
        assertTrue(context.functionSelected(f));
        assertFalse(context.functionSelected(g));
        assertTrue(context.functionSelected(h));
        assertSame(f, functionsTable.getSelectedFunction());

        // Selecting no rows unselects every function, and getSelectedFunction then gives null.
        select();
        assertFalse(context.functionSelected(f));
        assertNull(functionsTable.getSelectedFunction());
    }

    @Test
    void findRootsListsThemOrSaysNoneFound() throws Exception {
        // f = x^2 - 4 has roots -2 and 2, and g = x^2 + 1 has none.
        add("f", "- ^ x 2 4"); //$NON-NLS-1$ //$NON-NLS-2$
        add("g", "+ ^ x 2 1"); //$NON-NLS-1$ //$NON-NLS-2$
        select(0);
        run(frame.findRoots);
        assertEquals(2, pointsTable.getRowCount());
        // Numbers are shown with four decimals, such as -2.0000.
        assertPoint(0, "f", FunctionPointType.ROOT, "-2.0000", "0.0000"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertPoint(1, "f", FunctionPointType.ROOT, "2.0000", "0.0000"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        select(1);
        // later is used because finding no roots shows a message dialog, which answer(0)
        // dismisses.
        later(frame.findRoots);
        assertEquals(Messages.getString("JPlotterFrame.66"), answer(0)); //$NON-NLS-1$
        // The message adds no points, so only f's two roots remain.
        assertEquals(2, context.countPoints());
    }

    @Test
    void findTurningPoints() throws Exception {
        add("f", "- ^ x 2 4"); //$NON-NLS-1$ //$NON-NLS-2$
        select(0);
        run(frame.findTurningPoints);
        assertEquals(1, pointsTable.getRowCount());
        // x^2 - 4 has its single turning point at (0, -4).
        assertPoint(0, "f", FunctionPointType.TURNING, "0.0000", "-4.0000"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    @Test
    void findInflectionPoints() throws Exception {
        // The formula reads x * x * x - 3 * x, whose only inflection point is at x = 0.
        add("f", "- * x * x x * 3 x"); //$NON-NLS-1$ //$NON-NLS-2$
        select(0);
        run(frame.findInflectionPoints);
        assertEquals(1, pointsTable.getRowCount());
        assertEquals(FunctionPointType.INFLECTION, pointsTable.getValueAt(0, 1));
        assertEquals(0.0, context.pointIterator().next().getX(), 1e-6);
    }

    @Test
    void findIntersectionsOfTheSelectedFunctions() throws Exception {
        add("f", "- ^ x 2 4"); //$NON-NLS-1$ //$NON-NLS-2$
        add("g", "+ x 1"); //$NON-NLS-1$ //$NON-NLS-2$
        select(0, 1);
        run(frame.findIntersections);
        assertEquals(2, pointsTable.getRowCount());
        // x^2 - 4 = x + 1 gives x^2 - x - 5 = 0, so x = (1 ± sqrt 21) / 2, which is -1.7913 or
        // 2.7913, and y = x + 1 gives -0.7913 or 3.7913.
        assertPoint(0, "f, g", FunctionPointType.INTERSECTION, "-1.7913", "-0.7913"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertPoint(1, "f, g", FunctionPointType.INTERSECTION, "2.7913", "3.7913"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    @Test
    void createTangentAtTheClickedPoint() throws Exception {
        Function f = add("f", "^ x 2"); //$NON-NLS-1$ //$NON-NLS-2$
        select(0);
        run(frame.createTangent);
        Point2D.Double[] p = new Point2D.Double[1];
        edt(() -> {
            // A click with no mouse position yet is left for the next one.
            plotter.dispatchEvent(new MouseEvent(plotter, MouseEvent.MOUSE_EXITED, 0, 0, 10, 10, 0, false));
            assertNull(plotter.getMousePos());
            plotter.dispatchEvent(new MouseEvent(plotter, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false));
            // The click without a mouse position adds no function, so f is still the only one.
            assertEquals(1, context.countFunctions());

            // Three quarters of the width is right of the centre, so the clicked x is not 0.
            int x = plotter.getWidth() * 3 / 4;
            plotter.dispatchEvent(new MouseEvent(plotter, MouseEvent.MOUSE_MOVED, 0, 0, x, 50, 0, false));
            p[0] = plotter.getMousePos();
            plotter.dispatchEvent(new MouseEvent(plotter, MouseEvent.MOUSE_CLICKED, 0, 0, x, 50, 1, false));
        });

        assertEquals(2, context.countFunctions());
        // The tangent is named after its function and the formatted x of the click.
        Function t = context.getFunction("T(f, " + Standard.formatNumber(p[0].x) + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        double x0 = p[0].x;
        assertEquals(f.getValueAt(x0, context), t.getValueAt(x0, context), 1e-9);
        // The tangent rises by f'(x0) = 2 * x0 over one unit of x.
        assertEquals(2 * x0, t.getValueAt(x0 + 1, context) - t.getValueAt(x0, context), 1e-6);
        // The action stays enabled after one tangent is made.
        assertTrue(frame.createTangent.isEnabled());
    }

    @Test
    void deleteFunctionRemovesItAndItsPoints() throws Exception {
        add("f", "- ^ x 2 4"); //$NON-NLS-1$ //$NON-NLS-2$
        add("g", "+ x 1"); //$NON-NLS-1$ //$NON-NLS-2$
        // h is built on g and f, so it loses its values when f is deleted.
        add("h", "* g f"); //$NON-NLS-1$ //$NON-NLS-2$
        select(0, 1);
        run(frame.findIntersections);
        select(0);
        run(frame.findRoots);
        // Two intersections of f and g plus the two roots of f make four points, each of them on
        // f.
        assertEquals(4, pointsTable.getRowCount());

        // Deletes the selected f; since all four points involve f, all of them go as well.
        run(frame.delFunction);
        assertEquals(2, context.countFunctions());
        // g moves up to row 0 once f's row is removed.
        assertEquals("g", functionsTable.getValueAt(0, 0)); //$NON-NLS-1$
        assertEquals(0, context.countPoints());
        assertEquals(0, pointsTable.getRowCount());

        // h has no values without f: no line is drawn for it, not even on the x axis.
        BufferedImage image = new BufferedImage(plotter.getWidth(), plotter.getHeight(),
                BufferedImage.TYPE_INT_RGB);
        edt(() -> plotter.paint(image.getGraphics()));
        // Checks a band of six pixel rows around the middle, at three quarters of the width, for
        // any red pixel.
        for (int y = image.getHeight() / 2 - 3; y < image.getHeight() / 2 + 3; y++) {
            assertTrue(image.getRGB(image.getWidth() * 3 / 4, y) != Color.RED.getRGB());
        }
    }

    @Test
    void showFunctionTreeFollowsTheSelection() throws Exception {
        add("f", "x"); //$NON-NLS-1$ //$NON-NLS-2$
        add("g", "+ x 1"); //$NON-NLS-1$ //$NON-NLS-2$
        // The plotter sits in a split pane, whose right side the function tree replaces.
        JSplitPane split = (JSplitPane) plotter.getParent();
        select(0);
        // Showing the tree puts a tree drawer in a scroll pane on the right side and disables zoom
        // in.
        run(frame.showFunctionTree);
        JFunctionTreeDrawer first = find(split, JFunctionTreeDrawer.class, c -> true);
        assertTrue(split.getRightComponent() instanceof JScrollPane);
        assertFalse(frame.zoomIn.isEnabled());

        select(1);
        // Selecting g while the tree shows replaces the drawer with a new one.
        JFunctionTreeDrawer second = find(split, JFunctionTreeDrawer.class, c -> true);
        assertTrue(second != null && second != first);

        // Running the action again puts the plotter back and enables zoom in again.
        run(frame.showFunctionTree);
        assertSame(plotter, split.getRightComponent());
        assertTrue(frame.zoomIn.isEnabled());
    }
}
