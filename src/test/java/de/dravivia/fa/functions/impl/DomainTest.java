/*
 * Checks that range domains respect inclusive and exclusive bounds and that a discrete remover
 * rejects its values as well as anything outside its inner domain.
 */
package de.dravivia.fa.functions.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.dravivia.fa.Standard;
import de.dravivia.fa.context.Context;
import de.dravivia.fa.functions.Domain;
import de.dravivia.fa.functions.DomainException;
import de.dravivia.fa.functions.impl.RangeDomain.RangeConstraint;

import org.junit.jupiter.api.Test;

class DomainTest {
    private Context context = Standard.createContext();

    @Test
    void rangeDomainHonoursItsBounds() throws Exception {
        Domain d = new RangeDomain(0, RangeConstraint.EXCLUSIVE, 1, RangeConstraint.INCLUSIVE);
        // An exclusive lower bound of 0 is reported as minimum 0.01 rather than 0, while the
        // inclusive upper bound of 1 is reported as 1.
        assertEquals(0.01, d.getMinimumValue(context), 1e-12);
        assertEquals(1.0, d.getMaximumValue(context), 1e-12);
        d.testValue(1.0, context);
        // 0 is rejected because its bound is exclusive, and 1.5 because it lies above 1.
        assertThrows(DomainException.class, () -> d.testValue(0.0, context));
        assertThrows(DomainException.class, () -> d.testValue(1.5, context));
    }

    @Test
    void discreteDomainRemoverExcludesItsValues() throws Exception {
        // A range from -5 to 5 with the values 0 and 2 removed.
        Domain d = new DiscreteDomainRemover(new RangeDomain(-5, 5), new double[] { 0, 2 });
        d.testValue(1.0, context);
        // 2.00001 is rejected as well, so each removed value covers a small band around it.
        assertThrows(DomainException.class, () -> d.testValue(2.00001, context));
        // 6 is rejected by the inner range, not by the removed values.
        assertThrows(DomainException.class, () -> d.testValue(6.0, context));
    }
}
