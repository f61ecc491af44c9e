/*
 * Maps key codes to Swing actions and, on key release, runs the action registered for that code
 * with an action event built from the key event's source and id.
 */
package de.dravivia.fa.program;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;

public class KeyEventDispatcher extends KeyAdapter {
private Map<Integer, AbstractAction> commands = new HashMap<>();
	public void addCommand(int keyCode, AbstractAction c) {
		// Registering the same key code again replaces the earlier action.
		commands.put(keyCode, c);
	}
	@Override
	public void keyReleased(KeyEvent e) {
		AbstractAction c = commands.get(e.getKeyCode());
		if (c != null) {
			c.actionPerformed(new ActionEvent(e.getSource(), e.getID(), "keyDispatcher"));
		}
	}
 }
