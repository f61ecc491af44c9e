/*
 * Builds a modal dialog with a name field, a combo of every registered builder and a formula
 * field. OK builds a function with the chosen builder and keeps the dialog open with an error
 * message if building fails. createFunction and editFunction each build a fresh dialog, show it
 * and return whether OK succeeded. The built function is handed out through the static
 * getLastFunction, so callers read it after a true result.
 */
package de.dravivia.fa.program;

import de.dravivia.fa.context.Context;
import de.dravivia.fa.functions.Function;
import de.dravivia.fa.functions.FunctionBuilder;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Modal dialog in which a person types the name and the formula of a function.
 */
public class JFunctionDialog extends JDialog {
    private static final long          serialVersionUID = 1L;

    /**
     * Shared by all dialogs; it holds the function from the latest successful OK and is not
     * cleared when a later dialog is cancelled or fails.
     */
    private static Function            lastFunction     = null;

    /**
     * Becomes true only after a build succeeds, so closing the window or pressing Cancel leaves
     * showDialog returning false.
     */
    private boolean                    confirmed        = false;

    private JTextField                 name             = new JTextField(20);

    private JComboBox<FunctionBuilder> notation         = new JComboBox<FunctionBuilder>();

    private JTextField                 formula          = new JTextField(20);

    private JFunctionDialog(JFrame owner, String title, final Context context) {
        super(owner, title, true);
        // Closing the window disposes the dialog, which ends the modal wait in showDialog just as
        // Cancel does.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // Fills the combo in register order, so builder 0 is the one selected when the dialog
        // opens.
        for (int i = 0; i < FunctionBuilderRegister.count(); i++) {
            notation.addItem(FunctionBuilderRegister.getBuilder(i));
        }

        JOptionPanel options = new JOptionPanel();
        options.addOption(Messages.getString("JFunctionDialog.0"), name); //$NON-NLS-1$
        options.addOption(Messages.getString("JFunctionDialog.1"), notation); //$NON-NLS-1$
        options.addOption(Messages.getString("JFunctionDialog.2"), formula); //$NON-NLS-1$
        add("Center", options); //$NON-NLS-1$

        JButton ok = new JButton(new AbstractAction(Messages
                .getString("JFunctionDialog.3")) { //$NON-NLS-1$
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                FunctionBuilder b = (FunctionBuilder) notation.getSelectedItem();
                try {
                    // Building may throw a RuntimeException for bad input; in that case
                    // lastFunction keeps its previous value.
                    lastFunction = b.build(formula.getText(), name.getText(),
                            context);
                }
                catch (RuntimeException re) {
                    JOptionPane.showMessageDialog(JFunctionDialog.this, re
                            .getMessage(), Messages
                            .getString("JFunctionDialog.5"), //$NON-NLS-1$
                            JOptionPane.ERROR_MESSAGE);
                    // Returning here leaves the dialog open and confirmed false, so the person can
                    // correct the formula and try again.
                    return;
                }
                // Set before dispose, because dispose ends the modal wait and showDialog then
                // reads this flag.
                confirmed = true;
                dispose();
            }
        });
        JButton cancel = new JButton(new AbstractAction(Messages
                .getString("JFunctionDialog.4")) { //$NON-NLS-1$
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // Closes the dialog without touching confirmed or lastFunction.
                dispose();
            }
        });

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        add("South", buttons); //$NON-NLS-1$
        getRootPane().setDefaultButton(ok);
    }

    /**
     * Blocks until the dialog is disposed, since the dialog is modal, and then reports whether a
     * build was confirmed.
     */
    private boolean showDialog() {
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return confirmed;
    }

    /**
     * Asks for a new function.
     * @return true, when a function was built and confirmed.
     */
    public static boolean createFunction(JFrame owner, String title,
            Context context) {
        return new JFunctionDialog(owner, title, context).showDialog();
    }

    /**
     * Asks for a function in place of the given one, starting from its name
     * and expression.
     * @return true, when a function was built and confirmed.
     */
    public static boolean editFunction(JFrame owner, String title,
            Function function, Context context) {
        JFunctionDialog d = new JFunctionDialog(owner, title, context);
        // The formula is written in the notation selected when the dialog opens, which is the
        // first registered builder.
        FunctionBuilder b = (FunctionBuilder) d.notation.getSelectedItem();
        d.name.setText(function.getName());
        d.formula.setText(b.getExpressionCreator().createExpression(function));
        return d.showDialog();
    }

    /**
     * Returns the function built by the last dialog that ended with OK.
     */
    public static Function getLastFunction() {
        // Returns the function of the latest confirmed dialog, or null if no dialog has been
        // confirmed yet.
        return lastFunction;
    }
}
