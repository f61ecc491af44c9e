/*
 * Checks that the Polish notation builder evaluates formulas that refer to named functions and
 * constants, writes them back as expressions, and names the cause of syntax errors.
 */
package de.dravivia.fa.functions.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dravivia.fa.Standard;
import de.dravivia.fa.context.Context;
import de.dravivia.fa.functions.Function;

import org.junit.jupiter.api.Test;

class PolishNotationBuilderTest {
    private Context               context = Standard.createContext();
    private PolishNotationBuilder builder = new PolishNotationBuilder(Standard.functionFactory());

    @Test
    void buildsFormulasOnNamedFunctionsAndWritesThemBack() throws Exception {
        Function f = builder.build("- ^ x 2 4", "f", context);
        context.addFunction(f);
        // h uses f by name, so f is added to the Context first; 1.5e1 reads as 15.
        Function h = builder.build("/ * f pi + e 1.5e1", "h", context);

        assertEquals("f", f.getName());
        // f(3) = 3^2 - 4 = 5.
        assertEquals(5.0, f.getValueAt(3, context), 1e-12);
        assertEquals(5.0 * Math.PI / (Math.E + 15), h.getValueAt(3, context), 1e-12);
        // Written back, pi and e become their numeric values and 1.5e1 becomes 15.0.
        assertEquals("/ * f 3.141592653589793 + 2.718281828459045 15.0",
                builder.getExpressionCreator().createExpression(h));
        // The overload without a name builds an unnamed function; "int der x" comes back
        // unchanged.
        assertEquals("int der x", builder.getExpressionCreator().createExpression(
                builder.build("int der x", context)));
    }

    @Test
    void syntaxErrorsNameTheirCause() {
        RuntimeException missing = assertThrows(RuntimeException.class,
                () -> builder.build("+ x", "f", context));
        // "+ x" lacks its second operand.
        assertTrue(missing.getMessage().startsWith("Expected another token"));

        RuntimeException unknown = assertThrows(RuntimeException.class,
                () -> builder.build("* x g", "f", context));
        assertEquals("Cannot handle token 'g'.", unknown.getMessage());
    }
}
