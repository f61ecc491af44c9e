/*
 * Builds the main window of a function plotter: a menu bar, a tool bar, a status bar, a side bar
 * with a function table and a point table, and a plotting area, all driven by one shared context.
 * Most user operations are AbstractAction fields that the menus and the tool bar share, and most
 * of them only change the context, whose listeners then refresh the tables, the plotter and the
 * zoom label. The analysis actions ask the context's analyzer for x-positions on the selected
 * functions and store the results as marked points. The file actions write the functions to a
 * Properties file of names and expressions, or read them back from one. Two actions change how the
 * plotter is used for a while: the tangent action waits for one mouse click, and the tree action
 * puts a tree drawing in the plotter's place and disables the plotter actions until it is switched
 * back.
 */
package de.dravivia.fa.program;

import de.dravivia.fa.Standard;
import de.dravivia.fa.context.Context;
import de.dravivia.fa.context.ContextEvent;
import de.dravivia.fa.context.impl.ContextAdapter;
import de.dravivia.fa.functions.DomainException;
import de.dravivia.fa.functions.Function;
import de.dravivia.fa.functions.FunctionBuilder;
import de.dravivia.fa.functions.FunctionExpressionCreator;
import de.dravivia.fa.functions.FunctionFactory;
import de.dravivia.fa.functions.FunctionPoint;
import de.dravivia.fa.functions.FunctionPointType;
import de.dravivia.fa.plotter.JFunctionTreeDrawer;
import de.dravivia.fa.plotter.JPlotter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Owns the shared context and the plotter. The action fields are initialized after the JFrame
 * superclass constructor and before the rest of this class's constructor body runs, so the
 * constructor can already place them in the menus and the tool bar.
 */
public class JPlotterFrame extends JFrame {
    private static final long serialVersionUID = 6598135864942896274L;

    /**
     * Holds the functions, points, selection and view window; the tables, the plotter and all
     * actions read and change this one instance.
     */
    private Context           context;

    /**
     * Drawing area and normally the right side of splitPane, except while showFunctionTree puts a
     * tree drawing there.
     */
    private JPlotter          plotter;

    /**
     * Function table in the side bar; editFunction, delFunction and showFunctionTree act on its
     * selected function.
     */
    private JContextTable     functionsTable;

    /**
     * Vertical split with the function table above the point table; toggleSidebar hides and shows
     * it as a whole.
     */
    private JSplitPane        sideBar;

    /**
     * Horizontal split with the side bar on the left and the plotter or a tree drawing on the
     * right.
     */
    private JSplitPane        splitPane;

    /**
     * One chooser is shared by saving and opening, so each dialog starts in the directory the
     * other last used; the first dialog starts in the working directory.
     */
    private JFileChooser      fileChooser;

    /** Set by saveToFile, when the functions were written to a file. */
    private boolean           saved            = false;

    /**
     * Builds and shows the window at the given size, centred on the screen; the frame is already
     * visible when the constructor returns.
     */
    public JPlotterFrame(Dimension setupsize) {
        super(Messages.getString("JPlotterFrame.0")); //$NON-NLS-1$

        fileChooser = new JFileChooser();
        fileChooser.setCurrentDirectory(new File(".")); //$NON-NLS-1$

        // The context is created first because the plotter, both tables and the status listener
        // are built on it.
        context = Standard.createContext();
        plotter = new JPlotter(context);

        // The plotter must be focusable and take focus when the mouse enters it, because the
        // keyboard scrolling and zooming set up below are registered only as a key listener on the
        // plotter.
        plotter.setFocusable(true);
        plotter.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                plotter.requestFocus();
            }
        });
        plotter.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));

        // Centres the window: a 1920x1080 screen with an 800x600 size gives left = (1920-800)/2 =
        // 560 and top = (1080-600)/2 = 240. A size larger than the screen gives negative offsets.
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        int top = (d.height - setupsize.height) / 2;
        int left = (d.width - setupsize.width) / 2;

        setBounds(new Rectangle(left, top, setupsize.width, setupsize.height));
        // Closing the window ends the whole program, the same as the exit action.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        // Create menu
        JMenuBar menu = new JMenuBar();

        // The menus reuse the action fields, so enabling or disabling an action also changes its
        // menu entry and its tool bar button.
        JMenu file = new JMenu(Messages.getString("JPlotterFrame.2")); //$NON-NLS-1$
        file.add(emptySheet);
        file.add(openFromFile);
        file.add(saveToFile);
        file.add(new JSeparator());
        file.add(exit);
        menu.add(file);

        JMenu functions = new JMenu(Messages.getString("JPlotterFrame.3")); //$NON-NLS-1$
        functions.add(addFunction);
        functions.add(editFunction);
        functions.add(delFunction);
        functions.add(showFunctionTree);
        menu.add(functions);

        JMenu maths = new JMenu(Messages.getString("JPlotterFrame.4")); //$NON-NLS-1$
        maths.add(findRoots);
        maths.add(findTurningPoints);
        maths.add(findInflectionPoints);
        maths.add(createTangent);
        maths.add(new JSeparator());
        maths.add(findIntersections);
        menu.add(maths);

        JMenu view = new JMenu(Messages.getString("JPlotterFrame.5")); //$NON-NLS-1$

        // The submenu takes its text and icon from trackMouse but holds its own radio items, each
        // bound to one of the three mode actions.
        final JMenu track = new JMenu(trackMouse.getValue(Action.NAME)
                .toString());
        final JRadioButtonMenuItem trackNone = new JRadioButtonMenuItem(
                trackMouseNone);
        final JRadioButtonMenuItem trackFree = new JRadioButtonMenuItem(
                trackMouseFree);
        final JRadioButtonMenuItem trackFunc = new JRadioButtonMenuItem(
                trackMouseFunc);
        // Keeps these radio items in step with the plotter's track mode, whether the mode was
        // changed from this menu, from the tool bar popup or from anywhere else. A value other
        // than the three modes leaves the selection unchanged.
        plotter.addPropertyChangeListener(JPlotter.PROPERTY_TRACKMODE,
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        switch ((Integer) evt.getNewValue()) {
                        case JPlotter.TRACK_NONE:
                            trackNone.setSelected(true);
                            break;
                        case JPlotter.TRACK_FREE:
                            trackFree.setSelected(true);
                            break;
                        case JPlotter.TRACK_FUNC:
                            trackFunc.setSelected(true);
                            break;
                        }
                    }
                });

        track.setIcon((Icon) trackMouse.getValue(Action.SMALL_ICON));
        track.add(trackNone);
        track.add(trackFree);
        track.add(trackFunc);
        // The button group makes the three items mutually exclusive, and the menu starts with the
        // none item selected.
        ButtonGroup btns = new ButtonGroup();
        btns.add(trackNone);
        btns.add(trackFree);
        btns.add(trackFunc);
        trackNone.setSelected(true);
        view.add(track);

        view.add(toggleSidebar);
        view.add(zoomIn);
        view.add(zoomOut);
        view.add(center);

        view.add(new JSeparator());
        view.add(scrollLeft);
        view.add(scrollRight);
        view.add(scrollUp);
        view.add(scrollDown);
        menu.add(view);

        JMenu help = new JMenu(Messages.getString("JPlotterFrame.76")); //$NON-NLS-1$
        help.add(about);
        menu.add(help);

        setJMenuBar(menu);

        // Create layout
        setLayout(new BorderLayout());

        // Scrolling and zooming is also realized through the keyboard.
        KeyEventDispatcher disp = new KeyEventDispatcher();

        // The arrow keys reuse the scroll actions, so each press moves the view by one scale step.
        disp.addCommand(KeyEvent.VK_UP, scrollUp);
        disp.addCommand(KeyEvent.VK_DOWN, scrollDown);
        disp.addCommand(KeyEvent.VK_LEFT, scrollLeft);
        disp.addCommand(KeyEvent.VK_RIGHT, scrollRight);

        // Both the main-keyboard and the numeric-keypad codes for plus and minus are mapped, so
        // either key zooms.
        disp.addCommand(KeyEvent.VK_PLUS, zoomIn);
        disp.addCommand(KeyEvent.VK_ADD, zoomIn);
        disp.addCommand(KeyEvent.VK_MINUS, zoomOut);
        disp.addCommand(KeyEvent.VK_SUBTRACT, zoomOut);

        // The dispatcher is attached only to the plotter, so these keys work only while the
        // plotter has focus.
        plotter.addKeyListener(disp);

        // Create status bar
        JPanel statusBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
        statusBar.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        final JLabel statusLabel = new JLabel(Messages
                .getString("JPlotterFrame.6")); //$NON-NLS-1$
        // Rewrites the status label on each display update with the zoom shown as a whole
        // percentage. A zoom of 1.5 shows 150, and 0.333 is cut down to 33 by the int cast.
        context.addContextListener(new ContextAdapter() {
            @Override
            public void displayUpdated(ContextEvent ce) {
                statusLabel.setText(Messages.getString("JPlotterFrame.7") //$NON-NLS-1$
                        + (int) (context.getZoom() * 100) + "%"); //$NON-NLS-1$
            }
        });
        statusBar.add(statusLabel);
        add("South", statusBar); //$NON-NLS-1$

        // Create tool bar
        JToolBar toolBar = new JToolBar();
        // The tool bar buttons share their actions with the menus; trackMouse here opens a popup
        // instead of a submenu.
        toolBar.setFloatable(false);
        toolBar.add(emptySheet);
        toolBar.add(openFromFile);
        toolBar.add(saveToFile);
        toolBar.add(new JToolBar.Separator());
        toolBar.add(addFunction);
        toolBar.add(editFunction);
        toolBar.add(delFunction);
        toolBar.add(showFunctionTree);
        toolBar.add(new JToolBar.Separator());
        toolBar.add(trackMouse);
        toolBar.add(toggleSidebar);

        toolBar.add(zoomIn);
        toolBar.add(zoomOut);
        toolBar.add(center);

        toolBar.add(new JToolBar.Separator());
        toolBar.add(about);
        toolBar.add(exit);
        add("North", toolBar); //$NON-NLS-1$

        // Create functions table
        JPanel functionPanel = new JPanel(new BorderLayout());
        functionPanel.add("North", new JLabel(Messages //$NON-NLS-1$
                .getString("JPlotterFrame.9"))); //$NON-NLS-1$
        // The function table is kept in a field because several actions read its selection; the
        // points table stays local because nothing else uses it.
        functionsTable = new JContextTable(context,
                JContextTable.Type.FUNCTIONS);
        functionPanel.add("Center", new JScrollPane(functionsTable)); //$NON-NLS-1$

        // Create points table
        JPanel pointPanel = new JPanel(new BorderLayout());
        pointPanel.add("North", new JLabel(Messages //$NON-NLS-1$
                .getString("JPlotterFrame.10"))); //$NON-NLS-1$
        JTable pointsTable = new JContextTable(context, JContextTable.Type.POINTS);
        pointPanel.add("Center", new JScrollPane(pointsTable)); //$NON-NLS-1$

        // Arrange tables
        sideBar = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, functionPanel,
                pointPanel);
        sideBar.setDividerSize(4);

        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, sideBar,
                plotter);
        // Sets the divider by proportion. JSplitPane computes this from the pane's current size,
        // which is still zero before layout, so the call is repeated once the frame is shown.
        splitPane.setDividerLocation(0.3);
        add("Center", splitPane); //$NON-NLS-1$
        // toggleSidebar sets this divider width to 0 while the side bar is hidden and back to 4
        // when it shows it again.
        splitPane.setDividerSize(4);

        // Queue full initialization (Hack!)
        setVisible(true);

        // Now that the frame has a real size, these settings take effect: 30% of the width for the
        // side bar and an even split between the two tables.
        splitPane.setDividerLocation(0.3);
        sideBar.setDividerLocation(0.5);

    }

    /**
     * Modal error dialog over this frame; the caller continues only after the dialog is closed.
     */
    protected void error(String message) {
        JOptionPane.showMessageDialog(this, message, Messages
                .getString("JPlotterFrame.13"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
    }

    /**
     * Modal information dialog, used when an analysis finds nothing.
     */
    protected void info(String message) {
        JOptionPane.showMessageDialog(this, message, Messages
                .getString("JPlotterFrame.14"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
    }

    protected AbstractAction exit = new AbstractAction(Messages
            .getString("JPlotterFrame.15"), Images //$NON-NLS-1$
            .loadIcon("icons/door_open.png")) { //$NON-NLS-1$
        private static final long serialVersionUID = 0L;

        public void actionPerformed(ActionEvent event) {
            // Ends the JVM at once with status 0, without asking about unsaved functions.
            System.exit(0);
        }
    };

    protected AbstractAction zoomIn = new AbstractAction(Messages
            .getString("JPlotterFrame.17"), Images //$NON-NLS-1$
            .loadIcon("icons/zoom_in.png")) { //$NON-NLS-1$
        private static final long serialVersionUID = 3661967537666047645L;

        public void actionPerformed(ActionEvent event) {
            // Zooms through the context with factor 2. zoomOut passes the reciprocal 0.5, and both
            // actions are also bound to keys and buttons.
            context.zoomRelative(2.0d);
        }
    };

    protected AbstractAction zoomOut = new AbstractAction(Messages
            .getString("JPlotterFrame.19"), Images.loadIcon("icons/zoom_out.png")) { //$NON-NLS-1$ //$NON-NLS-2$
        private static final long serialVersionUID = 7274934869407921531L;

        public void actionPerformed(ActionEvent event) {
            context.zoomRelative(0.5d);
        }
    };

    protected AbstractAction scrollLeft = new AbstractAction(Messages //$NON-NLS-1$
            .getString("JPlotterFrame.21"), null) { //$NON-NLS-1$
        private static final long serialVersionUID = 2631294075205302001L;

        public void actionPerformed(ActionEvent event) {
            // Moves the view by one x-scale step, negative for left. scrollRight uses the same
            // step with a positive sign.
            context.move(-context.getXScl(), 0.0d);
        }
    };

    protected AbstractAction scrollRight = new AbstractAction(Messages //$NON-NLS-1$
            .getString("JPlotterFrame.22"), null) { //$NON-NLS-1$
        private static final long serialVersionUID = -5862454032708218608L;

        public void actionPerformed(ActionEvent event) {
            context.move(context.getXScl(), 0.0d);
        }
    };

    protected AbstractAction scrollUp = new AbstractAction(Messages //$NON-NLS-1$
            .getString("JPlotterFrame.23"), null) { //$NON-NLS-1$
        private static final long serialVersionUID = 3683236639634152794L;

        public void actionPerformed(ActionEvent event) {
            // Up passes a positive y-step and scrollDown a negative one, so a positive y-move here
            // means upward in the context's coordinates.
            context.move(0.0d, context.getYScl());
        }
    };

    protected AbstractAction scrollDown = new AbstractAction(Messages //$NON-NLS-1$
            .getString("JPlotterFrame.24"), null) { //$NON-NLS-1$
        private static final long serialVersionUID = -7092542337970576653L;

        public void actionPerformed(ActionEvent event) {
            context.move(0.0d, -context.getYScl());
        }
    };

    protected AbstractAction addFunction = new AbstractAction(Messages
            .getString("JPlotterFrame.25"), Images.loadIcon("icons/chart_line_add.png")) { //$NON-NLS-1$ //$NON-NLS-2$
        private static final long serialVersionUID = -8750139249411947529L;

        public void actionPerformed(ActionEvent event) {
            // The dialog returns true only when the user confirms. The built function is then
            // fetched through the static getLastFunction, so this read must come directly after
            // the dialog.
            if (JFunctionDialog.createFunction(JPlotterFrame.this,
                    Messages.getString("JPlotterFrame.27"), context)) //$NON-NLS-1$
            {
                context.addFunction(JFunctionDialog.getLastFunction());
            }
        }
    };

    protected AbstractAction editFunction = new AbstractAction(Messages
            .getString("JPlotterFrame.28"), Images.loadIcon("icons/chart_line_edit.png")) { //$NON-NLS-1$ //$NON-NLS-2$
        private static final long serialVersionUID = 0L;

        public void actionPerformed(ActionEvent event) {
            // Without a selected function the action does nothing.
            Function old = functionsTable.getSelectedFunction();
            if (old == null) {
                return;
            }

            if (JFunctionDialog.editFunction(JPlotterFrame.this,
                    Messages.getString("JPlotterFrame.30"), old, context)) //$NON-NLS-1$
            {
                // Puts the edited function in place of the old one in the context, rather than
                // removing the old one and adding the new one.
                context.exchangeFunction(old, JFunctionDialog
                        .getLastFunction());
            }
        }
    };

    protected AbstractAction delFunction = new AbstractAction(Messages
            .getString("JPlotterFrame.31"), Images //$NON-NLS-1$
            .loadIcon("icons/chart_line_delete.png")) { //$NON-NLS-1$
        private static final long serialVersionUID = 0L;

        public void actionPerformed(ActionEvent event) {
            // Removes only the selected function; with nothing selected the action does nothing.
            Function del = functionsTable.getSelectedFunction();
            if (del != null) {
                context.removeFunction(del);
            }
        }
    };

    protected AbstractAction trackMouseNone = new AbstractAction(Messages
            .getString("JPlotterFrame.33"), null) { //$NON-NLS-1$
        private static final long serialVersionUID = 0L;

        public void actionPerformed(ActionEvent event) {
            // Mode changes go through the plotter, whose track-mode property event then updates
            // both the menu and the popup radio items.
            plotter.setTrackMode(JPlotter.TRACK_NONE);
        }
    };

    protected AbstractAction trackMouseFree = new AbstractAction(Messages
            .getString("JPlotterFrame.34"), null) { //$NON-NLS-1$
        private static final long serialVersionUID = 0L;

        public void actionPerformed(ActionEvent event) {
            plotter.setTrackMode(JPlotter.TRACK_FREE);
        }
    };

    protected AbstractAction trackMouseFunc = new AbstractAction(Messages
            .getString("JPlotterFrame.35"), null) { //$NON-NLS-1$
        private static final long serialVersionUID = 0L;

        public void actionPerformed(ActionEvent event) {
            plotter.setTrackMode(JPlotter.TRACK_FUNC);
        }
    };

    protected AbstractAction trackMouse = new AbstractAction(Messages
            .getString("JPlotterFrame.36"), Images.loadIcon("icons/cursor.png")) { //$NON-NLS-1$ //$NON-NLS-2$
        private static final long serialVersionUID = -7948067634910004685L;
        // The popup is built on first use and reused afterwards, so its property listener is
        // registered on the plotter only once.
        private JPopupMenu menu = null;

        public void actionPerformed(ActionEvent e) {
            if (menu == null) {
                menu = new JPopupMenu();

                final JRadioButtonMenuItem trackNone = new JRadioButtonMenuItem(
                        trackMouseNone);
                final JRadioButtonMenuItem trackFree = new JRadioButtonMenuItem(
                        trackMouseFree);
                final JRadioButtonMenuItem trackFunc = new JRadioButtonMenuItem(
                        trackMouseFunc);

                // These radio items are separate from the menu ones and are kept in step by their
                // own property listener on the plotter.
                plotter.addPropertyChangeListener(
                        JPlotter.PROPERTY_TRACKMODE,
                        new PropertyChangeListener() {
                            public void propertyChange(PropertyChangeEvent evt) {
                                switch ((Integer) evt.getNewValue()) {
                                case JPlotter.TRACK_NONE:
                                    trackNone.setSelected(true);
                                    break;
                                case JPlotter.TRACK_FREE:
                                    trackFree.setSelected(true);
                                    break;
                                case JPlotter.TRACK_FUNC:
                                    trackFunc.setSelected(true);
                                    break;
                                }
                            }
                        });

                ButtonGroup btns = new ButtonGroup();
                btns.add(trackNone);
                btns.add(trackFree);
                btns.add(trackFunc);

                menu.add(trackNone);
                menu.add(trackFree);
                menu.add(trackFunc);
                // The new popup starts with the none item selected, whatever the plotter's mode is
                // when the popup is first built.
                trackNone.setSelected(true);
            }

            // The event source must be a Component, as the tool bar button is, or the cast fails.
            // The popup is placed at the component's own y plus its height, in the component's
            // coordinates.
            Component c = (Component) e.getSource();
            int py = c.getY() + c.getHeight();
            menu.show(c, 0, py);
        }
    };

    protected AbstractAction toggleSidebar = new AbstractAction(Messages
            .getString("JPlotterFrame.38"), //$NON-NLS-1$
            Images.loadIcon("icons/application_side_list.png")) { //$NON-NLS-1$
        private static final long serialVersionUID = 0L;

        // State of the toggle. pos keeps the last divider location, and -1 means none has been
        // stored yet.
        private boolean           visible          = true;
        private int               pos              = -1;

        public void actionPerformed(ActionEvent e) {
            if (visible) {
                // Stores the divider position before hiding the side bar, so showing it again
                // restores the same width.
                pos = splitPane.getDividerLocation();
                sideBar.setVisible(false);
                splitPane.setDividerSize(0);
            }
            else {
                splitPane.setDividerSize(4);
                // A stored position of 0 or less falls back to 30% of the width. A stored position
                // such as 240 is restored exactly.
                if (pos > 0) {
                    splitPane.setDividerLocation(pos);
                }
                else {
                    splitPane.setDividerLocation(0.3);
                }

                sideBar.setVisible(true);
            }

            // The flag is flipped at the end so that the branch above reads the state from before
            // this call.
            visible = !visible;
        }
    };

    protected AbstractAction emptySheet = new AbstractAction(Messages
            .getString("JPlotterFrame.40"), //$NON-NLS-1$
            Images.loadIcon("icons/page_white.png")) { //$NON-NLS-1$
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e) {
            // Asks only when there are functions; an empty context is left as it is.
            if (context.countFunctions() > 0) {
                int d = JOptionPane.showConfirmDialog(JPlotterFrame.this,
                        Messages.getString("JPlotterFrame.42"), //$NON-NLS-1$
                        Messages.getString("JPlotterFrame.43"), //$NON-NLS-1$
                        JOptionPane.YES_NO_CANCEL_OPTION);
                // Yes saves first and goes on to clear only if the save succeeded, so cancelling
                // the file dialog or a write error keeps the functions. After a successful save,
                // Yes falls through into the No case, which clears without saving. Cancel, or
                // closing the dialog, returns without changes.
                switch (d) {
                case JOptionPane.YES_OPTION:
                    saveToFile.actionPerformed(e);
                    if (!saved) {
                        return;
                    }
                case JOptionPane.NO_OPTION:
                    break;
                default:
                    return;
                }
                // Reached only after No, or after Yes with a completed save.
                context.removeAllFunctions();
            }
        }
    };

    protected AbstractAction saveToFile = new AbstractAction(Messages
            .getString("JPlotterFrame.44"), //$NON-NLS-1$
            Images.loadIcon("icons/disk.png")) { //$NON-NLS-1$
        private static final long serialVersionUID = 0L;

        public void actionPerformed(ActionEvent e) {
            // Reset first so that emptySheet sees false unless this call actually writes a file.
            saved = false;
            if (fileChooser.showSaveDialog(JPlotterFrame.this) == JFileChooser.APPROVE_OPTION) {
                Function f = null;

                // Always writes with the first registered builder's expression creator, and
                // records that builder's class name so loading can find the matching parser.
                FunctionBuilder b = FunctionBuilderRegister.getBuilder(0);
                FunctionExpressionCreator fec = b.getExpressionCreator();

                Properties prop = new Properties();
                // The file holds count and builder, then function<i>name and function<i>expr for
                // each i from 0. Two functions give count 2 and the keys function0name,
                // function0expr, function1name and function1expr.
                prop.put("count", "" + context.countFunctions()); //$NON-NLS-1$ //$NON-NLS-2$
                prop.put("builder", b.getClass().getCanonicalName()); //$NON-NLS-1$

                // The index follows the context's iteration order, and that order is used again
                // when the file is loaded.
                int i = 0;
                Iterator<Function> itf = context.functionIterator();
                while (itf.hasNext()) {
                    f = itf.next();

                    prop.put("function" + i + "name", f.getName()); //$NON-NLS-1$//$NON-NLS-2$
                    prop.put("function" + i + "expr", //$NON-NLS-1$ //$NON-NLS-2$
                            fec.createExpression(f));
                    i++;
                }

                // try-with-resources closes the stream even when store throws.
                try (FileOutputStream out = new FileOutputStream(fileChooser
                        .getSelectedFile())) {
                    prop.store(out, "Created with DasdPlotter"); //$NON-NLS-1$
                }
                catch (IOException ioe) {
                    // On failure the stack trace goes to standard error, the user gets a message,
                    // and saved stays false.
                    ioe.printStackTrace();
                    error(Messages.getString("JPlotterFrame.82")); //$NON-NLS-1$
                    return;
                }
                // Set only after a successful store; emptySheet relies on this to decide whether
                // to clear.
                saved = true;
            }
        }
    };

    protected AbstractAction openFromFile = new AbstractAction(Messages
            .getString("JPlotterFrame.54"), //$NON-NLS-1$
            Images.loadIcon("icons/folder.png")) { //$NON-NLS-1$
        private static final long serialVersionUID = 0L;

        public void actionPerformed(ActionEvent e) {
            // Runs emptySheet first, which may offer to save and then remove the current functions
            // before the open dialog appears.
            emptySheet.actionPerformed(e);

            if (fileChooser.showOpenDialog(JPlotterFrame.this) == JFileChooser.APPROVE_OPTION) {
                Properties prop = new Properties();

                try (FileInputStream in = new FileInputStream(fileChooser
                        .getSelectedFile())) {
                    prop.load(in);
                }
                catch (FileNotFoundException fnfe) {
                    // A missing or unreadable file stops loading before any function is added.
                    error(Messages.getString("JPlotterFrame.56")); //$NON-NLS-1$
                    return;
                }
                catch (IOException ioe) {
                    error(Messages.getString("JPlotterFrame.57")); //$NON-NLS-1$
                    return;
                }

                // Expects the count and builder keys in the form saveToFile writes them.
                int count = Integer.parseInt(prop.get("count").toString()); //$NON-NLS-1$
                String builderClass = prop.get("builder").toString(); //$NON-NLS-1$
                FunctionBuilder builder = null;

                // Finds the registered builder whose canonical class name equals the stored one;
                // the first match is used.
                int j = FunctionBuilderRegister.count();
                for (int i = 0; i < j; i++) {
                    if (FunctionBuilderRegister.getBuilder(i).getClass()
                            .getCanonicalName().equals(builderClass)) {
                        builder = FunctionBuilderRegister.getBuilder(i);
                        break;
                    }
                }

                // Stops when no registered builder matches, so expressions are never parsed with a
                // builder other than the recorded one.
                if (builder == null) {
                    error(Messages.getString("JPlotterFrame.60")); //$NON-NLS-1$
                    return;
                }

                // Reads the entries 0 to count-1 in order. A file with count 2 uses function0 and
                // function1 and ignores any higher index.
                for (int i = 0; i < count; i++) {
                    String name = prop.get("function" + i + "name") //$NON-NLS-1$ //$NON-NLS-2$
                            .toString();
                    String expr = prop.get("function" + i + "expr") //$NON-NLS-1$ //$NON-NLS-2$
                            .toString();

                    Function f = null;
                    try {
                        // A build failure shows its message and stops loading; functions already
                        // added from earlier entries stay in the context.
                        f = builder.build(expr, name, context);
                    }
                    catch (RuntimeException re) {
                        error(re.getMessage());
                        return;
                    }
                    context.addFunction(f);
                }
            }
        }
    };

    protected AbstractAction findRoots = new AbstractAction(Messages //$NON-NLS-1$
            .getString("JPlotterFrame.65"), null) { //$NON-NLS-1$
        private static final long serialVersionUID = 0L;

        public void actionPerformed(ActionEvent e) {
            // Each selected function is analysed on its own, so the message for no roots can
            // appear once for each selected function that has none.
            Iterator<Function> itf = context.functionIterator();
            Function subject;
            double[] roots;
            int i;

            while (itf.hasNext()) {
                subject = itf.next();

                if (context.functionSelected(subject)) {
                    roots = context.getAnalyzer().analyzeRoots(subject,
                            context);
                    if (roots.length == 0) {
                        info(Messages.getString("JPlotterFrame.66")); //$NON-NLS-1$
                    }
                    else {
                        // The function's old root points are cleared only when new ones are found,
                        // so an empty result keeps the previous marks.
                        context.removePoints(subject, FunctionPointType.ROOT);
                        for (i = 0; i < roots.length; i++) {
                            // Roots are stored with y = 0 directly, without evaluating the
                            // function.
                            context.addPoint(new FunctionPoint(
                                    new Function[] { subject },
                                    FunctionPointType.ROOT, roots[i], 0.0d));
                        }
                    }
                }
            }
        }
    };

    protected AbstractAction findTurningPoints = new AbstractAction(Messages //$NON-NLS-1$
            .getString("JPlotterFrame.67"), null) { //$NON-NLS-1$
        private static final long serialVersionUID = -3374957833175135692L;

        public void actionPerformed(ActionEvent e) {
            Iterator<Function> itf = context.functionIterator();
            Function subject;
            double[] pts;
            int i;
            double y;

            while (itf.hasNext()) {
                subject = itf.next();

                if (context.functionSelected(subject)) {
                    pts = context.getAnalyzer()
                            .analyzeTurnings(subject, context);
                    if (pts.length == 0) {
                        info(Messages.getString("JPlotterFrame.68")); //$NON-NLS-1$
                    }
                    else {
                        // Replaces the function's earlier turning points. Each point's y comes
                        // from evaluating the function at the reported x.
                        context.removePoints(subject,
                                FunctionPointType.TURNING);
                        for (i = 0; i < pts.length; i++) {
                            try {
                                // An x outside the function's domain throws DomainException. Only
                                // that point is skipped; the remaining points are still added.
                                y = subject.getValueAt(pts[i], context);
                                context.addPoint(new FunctionPoint(
                                        new Function[] { subject },
                                        FunctionPointType.TURNING, pts[i], y));
                            }
                            catch (DomainException e1) {
                                // We ignore points, that are not in domain.
                            }
                        }
                    }
                }
            }
        }
    };

    protected AbstractAction findInflectionPoints = new AbstractAction(
            Messages.getString("JPlotterFrame.69"), null) { //$NON-NLS-1$
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e) {
            Iterator<Function> itf = context.functionIterator();
            Function subject;
            double[] pts;
            int i;
            double y;

            while (itf.hasNext()) {
                subject = itf.next();

                if (context.functionSelected(subject)) {
                    pts = context.getAnalyzer().analyzeInflections(subject,
                            context);
                    if (pts.length == 0) {
                        info(Messages.getString("JPlotterFrame.70")); //$NON-NLS-1$
                    }
                    else {
                        // Same flow as for turning points, applied to inflection points.
                        context.removePoints(subject,
                                FunctionPointType.INFLECTION);
                        for (i = 0; i < pts.length; i++) {
                            try {
                                y = subject.getValueAt(pts[i], context);
                                context.addPoint(new FunctionPoint(
                                        new Function[] { subject },
                                        FunctionPointType.INFLECTION, pts[i], y));
                            }
                            catch (DomainException e1) {
                                // We ignore points, that are not in domain.
                            }
                        }
                    }
                }
            }

        }
    };

    protected AbstractAction findIntersections = new AbstractAction(Messages //$NON-NLS-1$
            .getString("JPlotterFrame.71"), null) { //$NON-NLS-1$
        private static final long serialVersionUID = -3470084702105806683L;

        public void actionPerformed(ActionEvent event) {
            // Collects the selected functions first, because intersections are computed over the
            // whole selection at once.
            List<Function> sf = new LinkedList<Function>();
            Iterator<Function> it = context.functionIterator();
            Function f;
            Function sfa[];
            double[] pts;
            int i;
            double y;

            while (it.hasNext()) {
                f = it.next();

                if (context.functionSelected(f)) {
                    sf.add(f);
                }
            }

            // Needs at least two selected functions. With fewer, nothing happens and no message is
            // shown.
            if (sf.size() > 1) {
                sfa = sf.toArray(new Function[0]);

                pts = context.getAnalyzer().analyzeIntersections(sfa,
                        context);
                if (pts.length != 0) {
                    // Earlier intersection marks are removed from every selected function before
                    // the new ones are added.
                    for (i = 0; i < sfa.length; i++) {
                        context.removePoints(sfa[i],
                                FunctionPointType.INTERSECTION);
                    }

                    for (i = 0; i < pts.length; i++) {
                        try {
                            // The y-value comes from the first selected function at each x, and
                            // each point records the whole selection as its functions.
                            y = sfa[0].getValueAt(pts[i], context);
                            context.addPoint(new FunctionPoint(sfa,
                                    FunctionPointType.INTERSECTION, pts[i], y));
                        }
                        catch (DomainException e) {
                            // We ignore points, that are not in domain.
                        }
                    }
                }
                else {
                    info(Messages.getString("JPlotterFrame.72")); //$NON-NLS-1$
                }
            }
        }

    };

    protected AbstractAction createTangent = new AbstractAction(Messages
            .getString("JPlotterFrame.77"), null) { //$NON-NLS-1$
        private static final long serialVersionUID = 183715554503645144L;

        // One listener instance is reused for every tangent request. The action attaches it to the
        // plotter, and it removes itself after a click with a known mouse position.
        private MouseListener     listener = new MouseAdapter() {

                                               @Override
                                               public void mouseClicked(
                                                       MouseEvent e) {
                                                   // The position's x is used as the evaluation point
                                                   // for the selected functions.
                                                   Point2D.Double mousePos = plotter
                                                           .getMousePos();
                                                   // No position yet: wait
                                                   // for the next click.
                                                   if (mousePos == null) {
                                                       return;
                                                   }
                                                   Iterator<Function> itf = context
                                                           .functionIterator();
                                                   List<Function> created = new LinkedList<Function>();
                                                   Function subject;
                                                   Function f;

                                                   // Builds one tangent for each selected function at
                                                   // the same clicked x.
                                                   while (itf.hasNext()) {
                                                       subject = itf.next();
                                                       if (context
                                                               .functionSelected(subject)) {
                                                           try {
                                                               FunctionFactory ff = Standard
                                                                       .functionFactory();

                                                               // The slope m is the derivative's value at the
                                                               // clicked x. A DomainException here or in the
                                                               // evaluation below skips only this function.
                                                               double m = ff
                                                                       .createDerivation(
                                                                               subject)
                                                                       .getValueAt(
                                                                               mousePos.x,
                                                                               context);

                                                               // Get a correct
                                                               // y-value for
                                                               // the tangent
                                                               // point.
                                                               mousePos.y = subject
                                                                       .getValueAt(
                                                                               mousePos.x,
                                                                               context);

                                                               // Builds the line m * (x - x0) + y0. For x^2 clicked
                                                               // at x0 = 3, m = 6 and y0 = 9, which gives 6(x - 3)
                                                               // + 9, that is 6x - 9.
                                                               f = ff
                                                                       .createSum(
                                                                               ff
                                                                                       .createProduct(
                                                                                               ff
                                                                                                       .createConstant(m),
                                                                                               ff
                                                                                                       .createDifference(
                                                                                                               ff
                                                                                                                       .createIdentity(),
                                                                                                               ff
                                                                                                                       .createConstant(mousePos.x))),
                                                                               ff
                                                                                       .createConstant(mousePos.y));
                                                               // Names the tangent in the form T(name, x), with x
                                                               // formatted by Standard.formatNumber.
                                                               f.setName("T(" //$NON-NLS-1$
                                                                       + subject
                                                                               .getName()
                                                                       + ", " //$NON-NLS-1$
                                                                       + Standard
                                                                               .formatNumber(mousePos.x)
                                                                       + ")"); //$NON-NLS-1$

                                                               // Tangents are collected here and added to the
                                                               // context only after the loop over its functions has
                                                               // finished, so a new tangent is never itself given a
                                                               // tangent.
                                                               created.add(f);
                                                           }
                                                           catch (DomainException e1) {
                                                               // Ignore
                                                               // functions,
                                                               // that did not
                                                               // work here
                                                           }
                                                       }
                                                   }

                                                   // Add tangents to context
                                                   Function[] fa = new Function[created
                                                           .size()];
                                                   created.toArray(fa);
                                                   for (int i = 0; i < fa.length; i++) {
                                                       context
                                                               .addFunction(fa[i]);
                                                   }

                                                   // After one usable click the listener detaches and
                                                   // the action is enabled again, so each activation
                                                   // creates tangents only once.
                                                   plotter
                                                           .removeMouseListener(this);
                                                   // This setEnabled call goes to the enclosing action,
                                                   // because MouseAdapter has no such method.
                                                   setEnabled(true);
                                               }
                                           };

        // The action disables itself while it waits, so it cannot attach the listener twice.
        public void actionPerformed(ActionEvent event) {
            plotter.addMouseListener(listener);
            setEnabled(false);
        }
    };

    protected AbstractAction showFunctionTree = new AbstractAction(Messages
            .getString("JPlotterFrame.73"), //$NON-NLS-1$
            Images.loadIcon("icons/chart_organisation.png")) { //$NON-NLS-1$
        private static final long serialVersionUID = 7684812497674058569L;

        // True while the right side shows a tree drawing instead of the plotter.
        private boolean           treeVisible      = false;

        // While the tree is shown, each change of the table selection redraws the tree for the
        // newly selected function; an empty selection keeps the current tree.
        private ListSelectionListener listener     = new ListSelectionListener() {
                                                       public void valueChanged(
                                                               ListSelectionEvent e) {
                                                           Function f = functionsTable
                                                                   .getSelectedFunction();

                                                           if (f != null) {
                                                               // The divider location is read before the right
                                                               // component is replaced and restored afterwards, so
                                                               // the swap does not move the divider.
                                                               int t = splitPane
                                                                       .getDividerLocation();
                                                               splitPane
                                                                       .setRightComponent(new JScrollPane(
                                                                               new JFunctionTreeDrawer(
                                                                                       f)));
                                                               splitPane
                                                                       .setDividerLocation(t);
                                                           }
                                                       }
                                                   };

        public void actionPerformed(ActionEvent e) {
            Function f = functionsTable.getSelectedFunction();

            // Showing the tree needs a selected function. Without one the action does nothing and
            // the state stays unchanged.
            if (!treeVisible) {
                if (f != null) {
                    final int t = splitPane.getDividerLocation();
                    splitPane.setRightComponent(new JScrollPane(
                            new JFunctionTreeDrawer(f)));
                    splitPane.setDividerLocation(t);
                    treeVisible = true;

                    functionsTable.getSelectionModel()
                            .addListSelectionListener(listener);

                    // Plotter actions are disabled while the plotter is out of view.
                    setPlotterEnabled(false);
                }
            }
            else {
                // The listener is removed first, so later selection changes no longer replace the
                // right side with a tree.
                functionsTable.getSelectionModel().removeListSelectionListener(
                        listener);
                final int t = splitPane.getDividerLocation();
                // Puts back the same plotter instance, so its state is kept.
                splitPane.setRightComponent(plotter);
                splitPane.setDividerLocation(t);
                treeVisible = false;

                setPlotterEnabled(true);
            }

        }
    };

    /**
     * Switches every view, track-mode, analysis and tangent action together. File, function
     * editing, sidebar, about and exit are not in the list, and neither is showFunctionTree, so it
     * stays usable for switching back.
     */
    private void setPlotterEnabled(boolean enabled) {
        center.setEnabled(enabled);

        scrollLeft.setEnabled(enabled);
        scrollRight.setEnabled(enabled);
        scrollUp.setEnabled(enabled);
        scrollDown.setEnabled(enabled);
        zoomIn.setEnabled(enabled);
        zoomOut.setEnabled(enabled);

        trackMouse.setEnabled(enabled);
        trackMouseFree.setEnabled(enabled);
        trackMouseFunc.setEnabled(enabled);
        trackMouseNone.setEnabled(enabled);

        findInflectionPoints.setEnabled(enabled);
        findRoots.setEnabled(enabled);
        findIntersections.setEnabled(enabled);
        findTurningPoints.setEnabled(enabled);

        createTangent.setEnabled(enabled);

    }

    protected AbstractAction center = new AbstractAction(Messages //$NON-NLS-1$
            .getString("JPlotterFrame.75"), //$NON-NLS-1$
            Images.loadIcon("icons/arrow_in.png")) { //$NON-NLS-1$
        private static final long serialVersionUID = 2967844384896915683L;

        public void actionPerformed(ActionEvent e) {
            context.moveToCenter();
        }
    };

    protected AbstractAction about = new AbstractAction(Messages //$NON-NLS-1$
            .getString("JPlotterFrame.81"), Images //$NON-NLS-1$
            .loadIcon("icons/information.png")) { //$NON-NLS-1$
        private static final long serialVersionUID = -1678861096201487966L;

        public void actionPerformed(ActionEvent e) {
            JAboutDialog.aboutDialog(JPlotterFrame.this);
        }
    };
}
