package de.dravivia.fa.functions.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.dravivia.fa.Standard;
import de.dravivia.fa.context.Context;
import de.dravivia.fa.functions.Function;

import org.junit.jupiter.api.Test;

class AnalyzerTest {
    private Context               context = Standard.createContext();
    private PolishNotationBuilder builder = new PolishNotationBuilder(Standard.functionFactory());

    @Test
    void rootsAreFiniteWhenNewtonJumpsToInfinity() {
        // f'(0) = 0 sends the Newton step started at x = 0 to infinity.
        double[] roots = new NewtonFunctionAnalyzer(Standard.functionFactory())
                .analyzeRoots(builder.build("- ^ x 2 4", "f", context), context);

        assertEquals(2, roots.length);
        assertEquals(-2.0, roots[0], 1e-6);
        assertEquals(2.0, roots[1], 1e-6);
    }

    @Test
    void cachedAnalyzerForgetsARemovedFunction() {
        CachedAnalyzer analyzer = new CachedAnalyzer(Standard.createAnalyzer(), context);
        Function f = builder.build("- x 1", "f", context);
        context.addFunction(f);

        double[] roots = analyzer.analyzeRoots(f, context);
        assertSame(roots, analyzer.analyzeRoots(f, context));

        context.removeFunction(f);
        assertNotSame(roots, analyzer.analyzeRoots(f, context));
    }
}
