/*
 * Builds a modal About dialog with a title, two text labels and an OK button that disposes it.
 * Every text comes from Messages. The static aboutDialog builds a new dialog and shows it centred
 * on the owner frame each time it is called.
 */
package de.dravivia.fa.program;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog showing what the program is.
 */
public class JAboutDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private JAboutDialog(JFrame owner) {
        // The third argument makes the dialog modal, so showing it blocks input to the owner until
        // the dialog is disposed.
        super(owner, Messages.getString("JAboutDialog.0"), true); //$NON-NLS-1$

        JPanel text = new JPanel(new BorderLayout(8, 8));
        text.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        text.add("North", new JLabel(Messages.getString("JAboutDialog.1"))); //$NON-NLS-1$ //$NON-NLS-2$
        text.add("Center", new JLabel(Messages.getString("JAboutDialog.2"))); //$NON-NLS-1$ //$NON-NLS-2$
        add("Center", text); //$NON-NLS-1$

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton(new AbstractAction(Messages
                .getString("JAboutDialog.3")) { //$NON-NLS-1$
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        buttons.add(ok);
        add("South", buttons); //$NON-NLS-1$
        // Makes OK the default button, so pressing Enter closes the dialog as a click on OK does.
        getRootPane().setDefaultButton(ok);

        pack();
        setLocationRelativeTo(owner);
    }

    public static void aboutDialog(JFrame owner) {
        // Because the dialog is modal, setVisible does not return until OK disposes the dialog or
        // the window is closed.
        new JAboutDialog(owner).setVisible(true);
    }
}
