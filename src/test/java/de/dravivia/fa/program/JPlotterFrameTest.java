/*
 * Exercises the plotter frame's actions: start-up, zoom, scrolling, centring, mouse-tracking
 * modes, the sidebar, and the new, save, open and about commands. Actions are fired with run, or
 * with later when they open a modal dialog. After later, choose fills a file chooser and answer
 * replies to a message. The centred view spans -11 to 11, and the expected coordinates below
 * follow from it. Sheets are properties files holding a count, a builder class name, and a name
 * and prefix expression for each index.
 */
package de.dravivia.fa.program;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dravivia.fa.functions.impl.PolishNotationBuilder;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JPlotterFrameTest extends GuiTest {

    @TempDir
    File dir;

    /**
     * Selects the file and approves it inside one EDT task, then runs an empty task so the frame's
     * reaction to the approval comes before the caller's checks.
     */
    private void choose(File file) throws Exception {
        JFileChooser chooser = waitForDialog(JFileChooser.class);
        edt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        edt(() -> {});
    }

    /**
     * The zoom and scroll keys take effect on a bare KEY_RELEASED event, as the asserts after each
     * key call show.
     */
    private void key(int code) throws Exception {
        edt(() -> plotter.dispatchEvent(new KeyEvent(plotter, KeyEvent.KEY_RELEASED, 0, 0,
                code, KeyEvent.CHAR_UNDEFINED)));
    }

    /**
     * Writes a two-function sheet with the given builder name into the temp directory. Here f is
     * x^2 - 4 and g is f * 2, so g(3) = 2 * (9 - 4) = 10.
     */
    private File sheet(String builder) throws Exception {
        Properties prop = new Properties();
        prop.put("count", "2"); //$NON-NLS-1$ //$NON-NLS-2$
        prop.put("builder", builder); //$NON-NLS-1$
        prop.put("function0name", "f"); //$NON-NLS-1$ //$NON-NLS-2$
        prop.put("function0expr", "- ^ x 2.0 4.0"); //$NON-NLS-1$ //$NON-NLS-2$
        prop.put("function1name", "g"); //$NON-NLS-1$ //$NON-NLS-2$
        prop.put("function1expr", "* f 2.0"); //$NON-NLS-1$ //$NON-NLS-2$
        File file = new File(dir, "sheet.properties"); //$NON-NLS-1$
        try (FileOutputStream out = new FileOutputStream(file)) {
            prop.store(out, null);
        }
        return file;
    }

    @Test
    void startOpensTheTitledWindowWithIcons() throws Exception {
        // main opens a frame of its own, so the loop skips the test's frame and looks for another
        // showing JPlotterFrame.
        MainClass.main(new String[0]);
        for (Frame f : Frame.getFrames()) {
            if (f instanceof JPlotterFrame && f != frame && f.isShowing()) {
                assertEquals("DasdPlotter", f.getTitle()); //$NON-NLS-1$
                assertEquals(5, ((JPlotterFrame) f).getJMenuBar().getMenuCount());
                assertNotNull(((JPlotterFrame) f).zoomIn.getValue(Action.SMALL_ICON));
                // Disposing the extra window on the EDT keeps it from outliving the test.
                edt(f::dispose);
                return;
            }
        }
        throw new AssertionError("no window"); //$NON-NLS-1$
    }

    @Test
    void zoomByMenuKeysAndWheelShowsPercent() throws Exception {
        JLabel status = find(frame, JLabel.class, c -> c.getText().equals(Messages.getString("JPlotterFrame.6"))); //$NON-NLS-1$
        run(frame.zoomIn);
        // Zooming in doubles the zoom and halves the span, so xMin goes from -11 to -5.5 and the
        // status reads 200%.
        assertEquals(2.0, context.getZoom(), 1e-9);
        assertEquals(-5.5, context.getXMin(), 1e-9);
        assertEquals(Messages.getString("JPlotterFrame.7") + "200%", status.getText()); //$NON-NLS-1$ //$NON-NLS-2$
        run(frame.zoomOut);
        assertEquals(1.0, context.getZoom(), 1e-9);

        key(KeyEvent.VK_ADD);
        assertEquals(2.0, context.getZoom(), 1e-9);
        key(KeyEvent.VK_MINUS);
        assertEquals(1.0, context.getZoom(), 1e-9);

        // One wheel step upward (rotation -1, three units) zooms in by a small step, which the
        // status reads back as 104%.
        edt(() -> plotter.dispatchEvent(new MouseWheelEvent(plotter, MouseEvent.MOUSE_WHEEL, 0, 0,
                10, 10, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, -1)));
        assertEquals(Messages.getString("JPlotterFrame.7") + "104%", status.getText()); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Test
    void scrollByMenuKeysAndDragging() throws Exception {
        run(frame.scrollLeft);
        run(frame.scrollUp);
        // Each scroll step moves one unit. Left takes xMin from -11 to -12 and up takes yMin from
        // -11 to -10. The arrow keys then move the view back right and down by one unit each.
        assertEquals(-12.0, context.getXMin(), 1e-9);
        assertEquals(-10.0, context.getYMin(), 1e-9);
        key(KeyEvent.VK_RIGHT);
        key(KeyEvent.VK_DOWN);
        assertEquals(-11.0, context.getXMin(), 1e-9);
        assertEquals(-11.0, context.getYMin(), 1e-9);

        edt(() -> {
            // Dragging by half the plotter width shifts the view by half of its 22-unit span, so
            // xMin goes from -11 to about -22. The 0.1 tolerance allows for the integer division
            // of the width.
            plotter.dispatchEvent(new MouseEvent(plotter, MouseEvent.MOUSE_PRESSED, 0, 0, 100, 100, 1, false));
            plotter.dispatchEvent(new MouseEvent(plotter, MouseEvent.MOUSE_DRAGGED, 0, 0, 100 + plotter.getWidth() / 2,
                    100, 1, false));
        });
        assertEquals(-22.0, context.getXMin(), 0.1);
    }

    @Test
    void centerMovesTheOriginBack() throws Exception {
        // After the view is moved away, center brings back xMin -11 and yMax 11.
        edt(() -> context.move(5, -3));
        run(frame.center);
        assertEquals(-11.0, context.getXMin(), 1e-9);
        assertEquals(11.0, context.getYMax(), 1e-9);
    }

    @Test
    void trackMouseModesAreChosenInTheViewMenu() throws Exception {
        // The first item of the fourth menu is the tracking submenu. Its items 0, 1 and 2 match
        // the none, free and function modes.
        JMenu track = (JMenu) frame.getJMenuBar().getMenu(3).getItem(0);
        run(frame.trackMouseFree);
        assertTrue(track.getItem(1).isSelected());
        run(frame.trackMouseFunc);
        assertTrue(track.getItem(2).isSelected());
        run(frame.trackMouseNone);
        assertTrue(track.getItem(0).isSelected());
    }

    @Test
    void toggleSidebarHidesAndShowsTheTables() throws Exception {
        JSplitPane sideBar = (JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, functionsTable);
        run(frame.toggleSidebar);
        assertFalse(sideBar.isVisible());
        run(frame.toggleSidebar);
        assertTrue(sideBar.isVisible());
    }

    @Test
    void newSheetAsksFirstAndClears() throws Exception {
        add("f", "x"); //$NON-NLS-1$ //$NON-NLS-2$
        later(frame.emptySheet);
        // With a function present, a new sheet first asks whether to save (JPlotterFrame.42).
        // Cancel keeps the sheet.
        assertEquals(Messages.getString("JPlotterFrame.42"), answer(JOptionPane.CANCEL_OPTION)); //$NON-NLS-1$
        edt(() -> {});
        assertEquals(1, context.countFunctions());

        // Nothing was saved, so nothing is cleared.
        later(frame.emptySheet);
        answer(JOptionPane.YES_OPTION);
        JFileChooser chooser = waitForDialog(JFileChooser.class);
        edt(chooser::cancelSelection);
        edt(() -> {});
        assertEquals(1, context.countFunctions());

        later(frame.emptySheet);
        answer(JOptionPane.YES_OPTION);
        // A file inside a missing directory cannot be written, so the frame reports
        // JPlotterFrame.82 and keeps the sheet.
        choose(new File(dir, "missing/sheet.properties")); //$NON-NLS-1$
        assertEquals(Messages.getString("JPlotterFrame.82"), answer(0)); //$NON-NLS-1$
        edt(() -> {});
        assertEquals(1, context.countFunctions());

        later(frame.emptySheet);
        // Declining to save clears both the context and the functions table.
        answer(JOptionPane.NO_OPTION);
        edt(() -> {});
        assertEquals(0, context.countFunctions());
        assertEquals(0, functionsTable.getRowCount());
    }

    @Test
    void saveWritesThePropertiesFile() throws Exception {
        // The expression is stored in its printed form, with 2.0 and 4.0, next to the builder's
        // canonical class name.
        add("f", "- ^ x 2 4"); //$NON-NLS-1$ //$NON-NLS-2$
        File file = new File(dir, "saved.properties"); //$NON-NLS-1$
        later(frame.saveToFile);
        choose(file);

        Properties prop = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            prop.load(in);
        }
        assertEquals("1", prop.get("count")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(PolishNotationBuilder.class.getCanonicalName(), prop.get("builder")); //$NON-NLS-1$
        assertEquals("f", prop.get("function0name")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("- ^ x 2.0 4.0", prop.get("function0expr")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Test
    void openBringsTheFunctionsBack() throws Exception {
        // No save question is answered here, because the context is still empty.
        later(frame.openFromFile);
        choose(sheet(PolishNotationBuilder.class.getCanonicalName()));
        assertEquals(2, context.countFunctions());
        assertEquals(10.0, context.getFunction("g").getValueAt(3, context), 1e-9); //$NON-NLS-1$
        assertEquals("f", functionsTable.getValueAt(0, 0)); //$NON-NLS-1$
    }

    @Test
    void openReportsMissingUnreadableAndUnknownFiles() throws Exception {
        later(frame.openFromFile);
        choose(new File(dir, "missing.properties")); //$NON-NLS-1$
        // A missing file gives JPlotterFrame.56, an unreadable one gives JPlotterFrame.57, and an
        // unknown builder class gives JPlotterFrame.60. The unknown builder also leaves the
        // context empty.
        assertEquals(Messages.getString("JPlotterFrame.56"), answer(0)); //$NON-NLS-1$

        // Linux gives an I/O error when this file is read from its start.
        later(frame.openFromFile);
        choose(new File("/proc/self/mem")); //$NON-NLS-1$
        assertEquals(Messages.getString("JPlotterFrame.57"), answer(0)); //$NON-NLS-1$

        later(frame.openFromFile);
        choose(sheet("de.dravivia.fa.UnknownBuilder")); //$NON-NLS-1$
        assertEquals(Messages.getString("JPlotterFrame.60"), answer(0)); //$NON-NLS-1$
        edt(() -> {});
        assertEquals(0, context.countFunctions());

        // h was saved after g, which it uses, had been deleted.
        add("g", "x"); //$NON-NLS-1$ //$NON-NLS-2$
        add("h", "* x g"); //$NON-NLS-1$ //$NON-NLS-2$
        edt(() -> context.removeFunction(context.getFunction("g"))); //$NON-NLS-1$
        File file = new File(dir, "broken.properties"); //$NON-NLS-1$
        later(frame.saveToFile);
        choose(file);
        // With functions present, open first asks about saving. NO skips that step, and the saved
        // h then fails to build because g is not in the file.
        later(frame.openFromFile);
        answer(JOptionPane.NO_OPTION);
        choose(file);
        assertEquals("Cannot handle token 'g'.", answer(0)); //$NON-NLS-1$
    }

    @Test
    void aboutShowsTheDialogUntilClosed() throws Exception {
        later(frame.about);
        JButton ok = waitForDialog(JButton.class);
        assertTrue(SwingUtilities.getWindowAncestor(ok) instanceof JAboutDialog);
        // Clicking OK closes the about dialog, so the button no longer shows.
        edt(ok::doClick);
        assertFalse(ok.isShowing());
    }
}
