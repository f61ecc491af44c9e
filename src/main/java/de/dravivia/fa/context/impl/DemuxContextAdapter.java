/*
 * Funnels all ten ContextListener callbacks into the single abstract notify, so a subclass handles
 * every context change in one place and must tell events apart by which fields of the ContextEvent
 * are set.
 */
package de.dravivia.fa.context.impl;

import de.dravivia.fa.context.ContextEvent;
import de.dravivia.fa.context.ContextListener;

public abstract class DemuxContextAdapter implements ContextListener {

    /**
     * Called once per event; only the event reaches it, not which callback was fired.
     */
    public abstract void notify(ContextEvent ce);
    
    public void functionAdded(ContextEvent ce) { notify(ce); }
    public void functionExchanged(ContextEvent ce) { notify(ce); }
    public void functionRemoved(ContextEvent ce) { notify(ce); }
    public void functionSelected(ContextEvent ce) { notify(ce); }
    public void functionUnselected(ContextEvent ce) { notify(ce); }
    public void pointAdded(ContextEvent ce) { notify(ce); }
    public void pointRemoved(ContextEvent ce) { notify(ce); }
    public void precisionChanged(ContextEvent ce) { notify(ce); }
    public void plotStepChanged(ContextEvent ce) { notify(ce); }
    public void displayUpdated(ContextEvent ce) { notify(ce); }

}
