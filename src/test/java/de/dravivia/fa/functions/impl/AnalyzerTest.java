/*
 * Tests the Newton root finder on edge cases and checks when CachedAnalyzer gives back its stored
 * root array and when it computes a fresh one.
 */
package de.dravivia.fa.functions.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.dravivia.fa.Standard;
import de.dravivia.fa.context.Context;
import de.dravivia.fa.functions.Function;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class AnalyzerTest {
    private Context               context = Standard.createContext();
    private PolishNotationBuilder builder = new PolishNotationBuilder(Standard.functionFactory());

    @Test
    void rootsAreFiniteWhenNewtonJumpsToInfinity() {
        // f'(0) = 0 sends the Newton step started at x = 0 to infinity.
        double[] roots = new NewtonFunctionAnalyzer(Standard.functionFactory())
                .analyzeRoots(builder.build("- ^ x 2 4", "f", context), context);

        // The roots of x^2 - 4 are -2 and 2, and no infinite value is returned.
        assertEquals(2, roots.length);
        assertEquals(-2.0, roots[0], 1e-6);
        assertEquals(2.0, roots[1], 1e-6);
    }

    @Test
    void eachRootIsListedOnce() {
        // Newton runs started near 0 reach -1 and 1 again after 0 was found.
        double[] roots = Standard.createAnalyzer().analyzeRoots(builder.build("- ^ x 3 x", "f", context), context);

        // Sorted first, because the analyzer's root order is not relied on here.
        Arrays.sort(roots);
        // x^3 - x has exactly the three roots -1, 0 and 1, each listed once.
        assertEquals(3, roots.length);
        assertEquals(-1.0, roots[0], 1e-6);
        assertEquals(0.0, roots[1], 1e-6);
        assertEquals(1.0, roots[2], 1e-6);
    }

    @Test
    void cachedAnalyzerForgetsWhatTheContextChanges() {
        CachedAnalyzer analyzer = new CachedAnalyzer(Standard.createAnalyzer(), context);
        Function f = builder.build("- x 1", "f", context);
        context.addFunction(f);

        double[] roots = analyzer.analyzeRoots(f, context);
        // The very same array instance on a second call shows that the cached result was reused.
        assertSame(roots, analyzer.analyzeRoots(f, context));

        context.removeFunction(f);
        // Removing the function from the Context drops its cached roots, so a new array is
        // returned.
        assertNotSame(roots, analyzer.analyzeRoots(f, context));

        context.addFunction(f);
        roots = analyzer.analyzeRoots(f, context);
        // Exchanging the function also drops the cached roots of the old one.
        context.exchangeFunction(f, builder.build("- x 2", "f", context));
        assertNotSame(roots, analyzer.analyzeRoots(f, context));

        // The precision, the plot step and the view that the roots were found with change.
        roots = analyzer.analyzeRoots(f, context);
        // From here, each setting change is followed by a fresh call, so every assertNotSame
        // checks exactly one kind of change.
        context.setPrecision(0.001);
        assertNotSame(roots, analyzer.analyzeRoots(f, context));
        roots = analyzer.analyzeRoots(f, context);
        context.setPlotStep(0.1);
        assertNotSame(roots, analyzer.analyzeRoots(f, context));
        roots = analyzer.analyzeRoots(f, context);
        context.move(10, 0);
        assertNotSame(roots, analyzer.analyzeRoots(f, context));
    }
}
