/*
 * Drives the function dialog through the frame's add and edit actions and checks the functions,
 * table rows and error messages that result. Each test starts an action with later, fills the
 * dialog's name field (component 0) and formula field (component 2) through fill, and then clicks
 * a button that press finds by its localized text. Formulas are prefix expressions, so "* g x"
 * means g times x. In the cases that succeed, the checks on the context come after an empty edt
 * task.
 */
package de.dravivia.fa.program;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dravivia.fa.functions.Function;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class JFunctionDialogTest extends GuiTest {

    /** Fills the showing function dialog; returns its option panel. */
    private JOptionPanel fill(String name, String formula) throws Exception {
        JOptionPanel options = waitForDialog(JOptionPanel.class);
        edt(() -> {
            if (name != null) {
                ((JTextField) options.getOptionComponent(0)).setText(name);
            }
            ((JTextField) options.getOptionComponent(2)).setText(formula);
        });
        return options;
    }

    private void press(JOptionPanel options, String key) throws Exception {
        JButton b = find(options.getRootPane(), JButton.class,
                c -> c.getText().equals(Messages.getString(key)));
        // invokeLater returns without waiting for the click, so the test thread stays free to
        // answer a modal message that the click may open.
        SwingUtilities.invokeLater(b::doClick);
    }

    @Test
    void addFunctionPlotsAndListsIt() throws Exception {
        add("g", "+ x 1"); //$NON-NLS-1$ //$NON-NLS-2$
        later(frame.addFunction);
        // With g(x) = x + 1, h = g * x gives h(2) = 3 * 2 = 6, as checked below. h becomes the
        // second row, after g.
        JOptionPanel options = fill("h", "* g x"); //$NON-NLS-1$ //$NON-NLS-2$
        // The packed panel holds its fields inside its border.
        Component formula = options.getOptionComponent(2);
        assertTrue(formula.getX() + formula.getWidth() <= options.getWidth() - options.getInsets().right);
        press(options, "JFunctionDialog.3"); //$NON-NLS-1$

        edt(() -> {});
        Function h = context.getFunction("h"); //$NON-NLS-1$
        assertEquals(2, context.countFunctions());
        assertEquals(6.0, h.getValueAt(2, context), 1e-9);
        assertEquals("* g x", functionsTable.getValueAt(1, 1)); //$NON-NLS-1$
    }

    @Test
    void editFunctionReplacesItInPlace() throws Exception {
        Function old = add("f", "- ^ x 2 4"); //$NON-NLS-1$ //$NON-NLS-2$
        add("g", "x"); //$NON-NLS-1$ //$NON-NLS-2$
        select(0);
        later(frame.editFunction);

        JOptionPanel options = waitForDialog(JOptionPanel.class);
        assertEquals("f", ((JTextField) options.getOptionComponent(0)).getText()); //$NON-NLS-1$
        // The constants come back as 2.0 and 4.0, so the field shows the function's printed form
        // rather than the text that was typed.
        assertEquals("- ^ x 2.0 4.0", ((JTextField) options.getOptionComponent(2)).getText()); //$NON-NLS-1$
        press(fill(null, "+ x 3"), "JFunctionDialog.3"); //$NON-NLS-1$ //$NON-NLS-2$

        edt(() -> {});
        // The first function is now a new object that is still named f. Since x + 3 gives 5 at x =
        // 2, it has replaced the old f in row 0 ahead of g, and it keeps the selection the old f
        // had.
        Function f = context.functionIterator().next();
        assertTrue(f != old);
        assertEquals("f", f.getName()); //$NON-NLS-1$
        assertEquals(5.0, f.getValueAt(2, context), 1e-9);
        assertEquals("+ x 3.0", functionsTable.getValueAt(0, 1)); //$NON-NLS-1$
        assertTrue(context.functionSelected(f));
    }

    @Test
    void brokenFormulaShowsTheBuildersMessageAndKeepsTheDialog() throws Exception {
        later(frame.addFunction);
        JOptionPanel options = fill("f", "- x"); //$NON-NLS-1$ //$NON-NLS-2$
        press(options, "JFunctionDialog.3"); //$NON-NLS-1$
        // A missing operand and an unknown name each produce the builder's message text, and the
        // dialog stays open for another try.
        assertTrue(answer(0).startsWith("Expected another token")); //$NON-NLS-1$

        fill(null, "sin x"); //$NON-NLS-1$
        press(options, "JFunctionDialog.3"); //$NON-NLS-1$
        assertEquals("Cannot handle token 'sin'.", answer(0)); //$NON-NLS-1$
        assertTrue(options.isShowing());

        // Cancelling after the failed attempts leaves the context without any function.
        press(options, "JFunctionDialog.4"); //$NON-NLS-1$
        edt(() -> {});
        assertEquals(0, context.countFunctions());
    }
}
