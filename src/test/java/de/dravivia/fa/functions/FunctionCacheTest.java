/*
 * Checks that a FunctionCache keeps a value once it is computed, even after the named function it
 * reads is exchanged in the Context.
 */
package de.dravivia.fa.functions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.dravivia.fa.Standard;
import de.dravivia.fa.context.Context;

import org.junit.jupiter.api.Test;

class FunctionCacheTest {

    @Test
    void remembersValuesOnceComputed() throws Exception {
        Context context = Standard.createContext();
        FunctionFactory ff = Standard.functionFactory();
        Function f = ff.createIdentity();
        f.setName("f");
        context.addFunction(f);
        FunctionCache cache = new FunctionCache(ff.createVariableFunction("f"));

        assertEquals(2.0, cache.getValueAt(2, context), 1e-12);
        Function doubled = ff.createProduct(ff.createConstant(2), ff.createIdentity());
        doubled.setName("f");
        context.exchangeFunction(f, doubled);

        // Still 2.0, not 4.0 from the new 2x, because the value at x = 2 comes from the cache; the
        // new x = 3 is computed with 2x and gives 6.
        assertEquals(2.0, cache.getValueAt(2, context), 1e-12);
        assertEquals(6.0, cache.getValueAt(3, context), 1e-12);
    }
}
