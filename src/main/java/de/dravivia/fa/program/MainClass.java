/*
 * Starts the program by registering a Polish-notation function builder, then opening the plotter
 * frame at 800 by 600.
 */
package de.dravivia.fa.program;

import de.dravivia.fa.Standard;
import de.dravivia.fa.functions.impl.PolishNotationBuilder;

import java.awt.Dimension;

public class MainClass 
{
    public static void main( String[] args )
    {
    	try {
    		// register builder
    		FunctionBuilderRegister.registerBuilder(new PolishNotationBuilder(Standard.functionFactory()));    			
 
    		// Create frame
            new JPlotterFrame(new Dimension(800,600));
        } catch (Exception e) {
            // Any setup failure is reduced to printing its message.
            System.out.println(e.getMessage());
        }
    }
}
