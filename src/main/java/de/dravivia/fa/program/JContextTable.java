/*
 * Shows either the functions or the points of a Context as table rows, kept in step through
 * Context listener events rather than by reading the Context. The inner Model reads the rows list,
 * whose column layout depends on the table type. A function table also writes its row selection
 * back into the Context, one select or unselect call per row. Each row change updates rows first
 * and then fires the matching model event, so that the JTable repaints with consistent data.
 */
package de.dravivia.fa.program;

import de.dravivia.fa.Standard;
import de.dravivia.fa.context.Context;
import de.dravivia.fa.context.ContextEvent;
import de.dravivia.fa.context.impl.ContextAdapter;
import de.dravivia.fa.functions.Function;
import de.dravivia.fa.functions.FunctionPoint;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Table showing the functions or the points of a Context. Selecting rows of
 * the functions table selects those functions in the Context.
 */
public class JContextTable extends JTable {
    private static final long serialVersionUID = 1L;

    /**
     * Chosen once in the constructor; it fixes the columns, the row class and which Context events
     * the table follows.
     */
    public enum Type {
        FUNCTIONS, POINTS
    }

    private Type         type;

    /** The functions or points of the rows, in the Context's order. */
    private List<Object> rows  = new ArrayList<Object>();

    /**
     * Created at field initialisation, so it exists before the constructor calls setModel.
     */
    private Model        model = new Model();

    private class Model extends AbstractTableModel {
        private static final long serialVersionUID = 1L;

        public int getColumnCount() {
            // A function row has a name and an expression, and a point row has functions, type, x
            // and y.
            return type == Type.FUNCTIONS ? 2 : 4;
        }

        public int getRowCount() {
            return rows.size();
        }

        @Override
        public String getColumnName(int column) {
            // Maps the columns to message keys: a functions table uses JContextTable.0 and .1, and
            // a points table uses JContextTable.2 to .5, so points column 0 reads key
            // JContextTable.2.
            int offset = type == Type.FUNCTIONS ? 0 : 2;
            return Messages.getString("JContextTable." + (offset + column)); //$NON-NLS-1$
        }

        public Object getValueAt(int row, int column) {
            if (type == Type.FUNCTIONS) {
                Function f = (Function) rows.get(row);
                if (column == 0) {
                    return f.getName();
                }
                // The expression is written with the first registered builder, whatever notation
                // the function was built with.
                return FunctionBuilderRegister.getBuilder(0)
                        .getExpressionCreator().createExpression(f);
            }

            FunctionPoint p = (FunctionPoint) rows.get(row);
            switch (column) {
            case 0:
                // Joins the names of all the point's functions, for example a point on f and g
                // shows "f, g".
                String names = ""; //$NON-NLS-1$
                for (Function f : p.getFunction()) {
                    names += (names.length() > 0 ? ", " : "") + f.getName(); //$NON-NLS-1$ //$NON-NLS-2$
                }
                return names;
            case 1:
                return p.getType();
            case 2:
                return Standard.formatNumber(p.getX());
            default:
                return Standard.formatNumber(p.getY());
            }
        }
    }

    public JContextTable(Context context, JContextTable.Type type) {
        this.type = type;
        setModel(model);

        // A points table follows only point events and gets no selection listener, so selecting
        // its rows changes nothing in the Context.
        if (type == Type.POINTS) {
            context.addContextListener(new ContextAdapter() {
                @Override
                public void pointAdded(ContextEvent ce) {
                    addRow(ce.getPoint());
                }

                @Override
                public void pointRemoved(ContextEvent ce) {
                    removeRow(ce.getPoint());
                }
            });
            return;
        }

        // Function rows are appended in the order the Context reports them being added.
        context.addContextListener(new ContextAdapter() {
            @Override
            public void functionAdded(ContextEvent ce) {
                addRow(ce.getFunction());
            }

            @Override
            public void functionExchanged(ContextEvent ce) {
                // An exchanged function keeps its row: the old function's row is found by indexOf
                // and then replaced, so the old function is expected to be in rows.
                int i = rows.indexOf(ce.getOldFunction());
                rows.set(i, ce.getFunction());
                model.fireTableRowsUpdated(i, i);
            }

            @Override
            public void functionRemoved(ContextEvent ce) {
                removeRow(ce.getFunction());
            }
        });

        // On every selection change, every row is visited, so the Context's selection ends up
        // matching the table; for example, with rows 0 and 2 selected in three rows, the first and
        // third functions are selected and the second is unselected.
        getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                for (int i = 0; i < rows.size(); i++) {
                    Function f = (Function) rows.get(i);
                    if (isRowSelected(i)) {
                        context.selectFunction(f);
                    }
                    else {
                        context.unselectFunction(f);
                    }
                }
            }
        });
    }

    /**
     * New rows always go at the end, and the insert event names that last index.
     */
    private void addRow(Object o) {
        rows.add(o);
        model.fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    private void removeRow(Object o) {
        // Expects o to be a row; the delete event then names the index it had before removal.
        int i = rows.indexOf(o);
        rows.remove(i);
        model.fireTableRowsDeleted(i, i);
    }

    /**
     * Returns the function of the selected row of a functions table.
     * @return The selected function or null, if no row is selected.
     */
    public Function getSelectedFunction() {
        // getSelectedRow gives the lowest selected index, so with several rows selected the first
        // one's function is returned; a points table always gives null.
        int row = getSelectedRow();
        if (type != Type.FUNCTIONS || row < 0) {
            return null;
        }
        return (Function) rows.get(row);
    }
}
