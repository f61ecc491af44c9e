/*
 * Callbacks through which a Context reports changes to its functions, points, precision, plot step
 * and view, each passing a ContextEvent.
 */
package de.dravivia.fa.context;

/**
 * Listeners to the Context.
 */
public interface ContextListener {
    
    public void functionAdded(ContextEvent ce);
    /**
     * Here getFunction holds the new function and getOldFunction the replaced one.
     */
    public void functionExchanged(ContextEvent ce);
    public void functionRemoved(ContextEvent ce);
    public void functionSelected(ContextEvent ce);
    public void functionUnselected(ContextEvent ce);
    public void pointAdded(ContextEvent ce);
    public void pointRemoved(ContextEvent ce);
    public void plotStepChanged(ContextEvent ce);
    public void precisionChanged(ContextEvent ce);
    public void displayUpdated(ContextEvent ce);
    
}
