package de.dravivia.fa.context.impl;

import de.dravivia.fa.context.ContextEvent;
import de.dravivia.fa.context.ContextListener;

/**
 * Adpater to easyily create ContextListeners.
 */
public class ContextAdapter implements ContextListener {
	
	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.ContextListener#functionAdded(de.dravivia.fa.context.ContextEvent)
	 */
	public void functionAdded(ContextEvent ce) {
		/* empty */
	}
	
	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.ContextListener#functionRemoved(de.dravivia.fa.context.ContextEvent)
	 */
	public void functionRemoved(ContextEvent ce) {
		/* empty */
	}

	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.ContextListener#functionExchanged(de.dravivia.fa.context.ContextEvent)
	 */
	public void functionExchanged(ContextEvent ce) {
	    /* empty */
	}
	
	/**
	 * Every callback ignores its event, so a subclass overrides only the notifications it needs.
	 */
	public void functionSelected(ContextEvent event) {
		/* empty */
	}

    /* (non-Javadoc)
     * @see de.dravivia.fa.context.ContextListener#functionUnselected(de.dravivia.fa.context.ContextEvent)
     */
    public void functionUnselected(ContextEvent event) {
        /* empty */
    }

	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.ContextListener#pointAdded(de.dravivia.fa.context.ContextEvent)
	 */
	public void pointAdded(ContextEvent ce) {
		/* empty */
	}

	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.ContextListener#pointRemoved(de.dravivia.fa.context.ContextEvent)
	 */
	public void pointRemoved(ContextEvent ce) {
		/* empty */
	}
	
	/* (non-Javadoc)
	 * @see de.dravivia.fa.context.ContextListener#precisionChanged(de.dravivia.fa.context.ContextEvent)
	 */
	public void precisionChanged(ContextEvent ce) {
		/* empty */
	}
	
	/**
	 * The event's getValue holds the new plot step; its function and point are null.
	 */
	public void plotStepChanged(ContextEvent ce) {
		/* empty */
	}
	
	/**
	 * Sent after moves and zooms. The event carries only its source, the context.
	 */
	public void displayUpdated(ContextEvent ce) {
	    /* empty */
	}
}
