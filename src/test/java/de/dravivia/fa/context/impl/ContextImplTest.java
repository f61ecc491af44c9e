/*
 * Checks that relative and absolute zoom change the zoom, the view bounds and the scale, and that
 * each call fires one display update.
 */
package de.dravivia.fa.context.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.dravivia.fa.context.ContextEvent;

import org.junit.jupiter.api.Test;

class ContextImplTest {

    @Test
    void zoomNarrowsTheViewAndRescales() {
        ContextImpl context = new ContextImpl(-11, 11, 1, -11, 11, 1, 0.01, 0.0001);
        // A one-element array lets the anonymous listener count updates.
        int[] updates = new int[1];
        context.addContextListener(new ContextAdapter() {
            @Override
            public void displayUpdated(ContextEvent ce) {
                updates[0]++;
            }
        });

        context.zoomRelative(4);
        assertEquals(4.0, context.getZoom(), 1e-12);
        // Zoom 4 divides the bounds by 4: -11 / 4 = -2.75.
        assertEquals(-2.75, context.getXMin(), 1e-12);
        assertEquals(0.1, context.getXScl(), 1e-12);
        assertEquals(0.01, context.getPlotStep(), 1e-12);

        context.zoom(1, 5, -5);
        assertEquals(1.0, context.getZoom(), 1e-12);
        // Zoom 1 centred on (5, -5) gives a width of 22 around x = 5, so xMin = 5 - 11 = -6 and
        // yMax = -5 + 11 = 6.
        assertEquals(-6.0, context.getXMin(), 1e-12);
        assertEquals(6.0, context.getYMax(), 1e-12);
        assertEquals(2, updates[0]);
    }
}
