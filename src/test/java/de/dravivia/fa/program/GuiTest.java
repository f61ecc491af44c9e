/*
 * Base for GUI tests that opens a fresh JPlotterFrame before each test and disposes it after.
 * Components are found by a depth-first search of the frame, and the two tables are told apart by
 * column count. Frame changes run on the Swing event thread: run waits for an action to finish,
 * and later does not wait, so a modal dialog it opens can be answered through waitForDialog and
 * answer.
 */
package de.dravivia.fa.program;

import static org.junit.jupiter.api.Assertions.fail;

import de.dravivia.fa.Standard;
import de.dravivia.fa.context.Context;
import de.dravivia.fa.functions.Function;
import de.dravivia.fa.functions.impl.PolishNotationBuilder;
import de.dravivia.fa.plotter.JPlotter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Opens a JPlotterFrame as MainClass does and drives it like a person. */
abstract class GuiTest {
    protected JPlotterFrame  frame;
    protected Context        context;
    protected JPlotter       plotter;
    protected JContextTable  functionsTable;
    protected JContextTable  pointsTable;

    @BeforeEach
    void openFrame() throws Exception {
        // The register is static and outlives each test, so the builder is added only once;
        // builder 0 is needed by the tables and by add.
        if (FunctionBuilderRegister.count() == 0) {
            FunctionBuilderRegister.registerBuilder(new PolishNotationBuilder(
                    Standard.functionFactory()));
        }
        edt(() -> frame = new JPlotterFrame(new Dimension(800, 600)));
        plotter = find(frame, JPlotter.class, c -> true);
        context = plotter.getContext();
        // The functions table has 2 columns and the points table 4.
        functionsTable = find(frame, JContextTable.class, c -> c.getColumnCount() == 2);
        pointsTable = find(frame, JContextTable.class, c -> c.getColumnCount() == 4);
    }

    @AfterEach
    void closeFrame() throws Exception {
        edt(() -> frame.dispose());
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Runs an action as its menu item does, without waiting for its dialogs. */
    void later(AbstractAction action) {
        // invokeLater does not wait, so an action that opens a modal dialog leaves the test thread
        // free to answer it.
        SwingUtilities.invokeLater(() -> action.actionPerformed(new ActionEvent(
                frame, ActionEvent.ACTION_PERFORMED, ""))); //$NON-NLS-1$
    }

    void run(AbstractAction action) throws Exception {
        // invokeAndWait waits until the action returns, so it must not be used for an action that
        // opens a modal dialog.
        edt(() -> action.actionPerformed(new ActionEvent(frame,
                ActionEvent.ACTION_PERFORMED, ""))); //$NON-NLS-1$
    }

    Function add(String name, String formula) throws Exception {
        Function f = FunctionBuilderRegister.getBuilder(0).build(formula, name, context);
        // The Context change runs on the event thread, so the table listeners update their rows
        // there.
        edt(() -> context.addFunction(f));
        return f;
    }

    void select(int... rows) throws Exception {
        edt(() -> {
            // Each call fires the selection listener, which rewrites the Context's selection from
            // all rows; select() with no rows leaves nothing selected.
            functionsTable.clearSelection();
            for (int r : rows) {
                functionsTable.addRowSelectionInterval(r, r);
            }
        });
    }

    @SuppressWarnings("unchecked")
    static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p) {
        // Depth-first in component order: a child is tested before its own children, and null
        // comes back if nothing matches.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && p.test((T) child)) {
                return (T) child;
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a showing dialog holding a component of the given type. */
    static <T extends Component> T waitForDialog(Class<T> type) throws Exception {
        // Polls every 50 ms, 200 times, so a dialog has about 10 seconds to appear before the test
        // fails.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                T found = w instanceof Dialog && w.isShowing() ? find(w, type, c -> true) : null;
                if (found != null) {
                    return found;
                }
            }
            Thread.sleep(50);
        }
        fail("no dialog with " + type.getSimpleName()); //$NON-NLS-1$
        // fail throws, so this line only satisfies the compiler.
        return null;
    }

    /** Answers the next message or question and returns its text. */
    static String answer(int value) throws Exception {
        JOptionPane pane = waitForDialog(JOptionPane.class);
        String message = pane.getMessage().toString();
        // Setting the value on the event thread closes the option pane's dialog with that answer,
        // for example 0 for OK.
        edt(() -> pane.setValue(value));
        return message;
    }
}
