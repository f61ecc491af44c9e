/*
 * Checked exception raised when an x value lies outside a function's domain.
 */
package de.dravivia.fa.functions;

public class DomainException extends Exception
{
    private static final long serialVersionUID = -1778911715547175179L;
    
    public DomainException(String message)
    {
        super(message);
    }
}
