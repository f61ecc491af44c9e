/*
 * Base for function implementations that holds only a settable name, which stays null until
 * setName is called.
 */
package de.dravivia.fa.functions.impl;

import de.dravivia.fa.functions.Function;

public abstract class AbstractFunction implements Function
{
    private String name;
    
    public String getName()
    {
        return this.name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
}
