/*
 * Static, process-wide list of function builders kept in registration order, read by index from 0
 * to count() - 1.
 */
package de.dravivia.fa.program;

import de.dravivia.fa.functions.FunctionBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Register of the FunctionBuilders, that the program knows.
 */
public class FunctionBuilderRegister {
    private static List<FunctionBuilder> builders = new ArrayList<FunctionBuilder>();

    public static void registerBuilder(FunctionBuilder builder) {
        builders.add(builder);
    }

    /**
     * Index 0 is the builder that the context table uses to write function expressions, so at
     * least one builder must be registered before such a table shows functions.
     */
    public static FunctionBuilder getBuilder(int i) {
        return builders.get(i);
    }

    public static int count() {
        return builders.size();
    }
}
