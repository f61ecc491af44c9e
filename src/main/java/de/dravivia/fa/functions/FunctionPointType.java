/*
 * Kinds of special points that an analyzer can locate on a function.
 */
package de.dravivia.fa.functions;

public enum FunctionPointType
{
    ROOT, TURNING, INFLECTION, INTERSECTION;
}
