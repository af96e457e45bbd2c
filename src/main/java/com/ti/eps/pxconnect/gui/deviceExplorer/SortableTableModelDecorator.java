/*
 * Wraps a table model and presents its rows in the order of one sorted column, translating every
 * row index from view to model on reads and writes. The row order is a lazily built, cached list
 * of model indexes, with an inverse array built from it; both are dropped and a data-changed event
 * fired whenever the wrapped model or the sort settings change. setTable must be called before
 * setSortingStatus, since that method reads the table's header. Clicking a header sorts by that
 * column, flips direction on repeated clicks and keeps the same model rows selected.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Adds a column sort behavior to the JTable model.
 */
@SuppressWarnings("unchecked")
public class SortableTableModelDecorator extends AbstractTableModel {

    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(SortableTableModelDecorator.class.getName());
    /**
     * Supplies the look-and-feel header renderer and the locale used to pick the collator; it is
     * declared before COLLATOR so it already exists when the static initializer calls getCollator.
     */
    static JTable dummyTable = new JTable();
    protected TableModel mTableModel;
    /**
     * Sorted list mapping view row to model row; null means stale, and it is rebuilt on the next
     * access.
     */
    private ArrayList<ComparableRow> mViewToModel = null;
    /**
     * Inverse of mViewToModel, indexed by model row.
     */
    private int[] mModelToView = null;
    JTable mTable = null;
    /**
     * Sort column as a model index; -1 keeps rows in model order. Sorting starts on column 0,
     * descending.
     */
    private int mSortedColumn = 0;
    private boolean mSortedDescending = true;
    private static final Collator COLLATOR = getCollator();

    public SortableTableModelDecorator(TableModel tableModel) {
        mTableModel = tableModel;
        // Support new data coming in
        mTableModel.addTableModelListener(new TableModelListener() {

            // Any change in the wrapped model, including inserted or deleted rows, invalidates
            // both mappings.
            public void tableChanged(TableModelEvent e) {
                clearModelViewMappings();
            }
        });
    }
    
    public void setTable(JTable table) {
        //Add listener to column header mouse clicks.
        mTable = table;
        final JTableHeader header = mTable.getTableHeader();
        if (header != null) {
            header.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseClicked(MouseEvent e) {
                	// A running edit is stopped first so its value is written to the model row it
                	// belongs to before rows move.
                	TableCellEditor cellEditor = mTable.getCellEditor();
                	if (null != cellEditor) {
                		cellEditor.stopCellEditing();
                	}                    
                    JTableHeader header = (JTableHeader) (e.getSource());
                    TableColumnModel tcm = header.getColumnModel();
                    int vc = tcm.getColumnIndexAtX(e.getX());
                    int mc = tcm.getColumn(vc).getModelIndex();
                    if (mc != -1) {
                        // save selection
                        int[] selectedIndexes = header.getTable().getSelectedRows();
                        // convert selection to model indexes
                        for (int i = 0; i < selectedIndexes.length; i++) {
                            selectedIndexes[i] = modelIndex(selectedIndexes[i]);
                        }
                        // Clicking the sorted column flips direction; clicking another column
                        // starts ascending. Example: sorted by column 2 descending, a click on 2
                        // gives ascending, and a click on 3 gives column 3 ascending.
                        setSortingStatus(mc, (mSortedColumn == mc) ? !mSortedDescending : false);
                        ListSelectionModel selModel = header.getTable().getSelectionModel();
                        // The new order moves rows, so the selection saved as model indexes is
                        // cleared and mapped back to the new view positions one row at a time.
                        selModel.clearSelection();
                        int viewIndex = 0;
                        for (int i = 0; i < selectedIndexes.length; i++) {
                            viewIndex = viewIndex(selectedIndexes[i]);
                            selModel.addSelectionInterval(viewIndex, viewIndex);
                        }
                    }
                }
            });
            header.setDefaultRenderer(new SortableTableCellRenderer());
        }
    }

    public void setSortingStatus(int column, boolean descending) {
        mSortedColumn = column;
        mSortedDescending = descending;
        // The mappings are rebuilt lazily on the next row access; the header repaint updates the
        // arrow icon.
        clearModelViewMappings();
        final JTableHeader header = mTable.getTableHeader();
        if (header != null) {
            header.repaint();
        }
    }

    public int getSortedColumn() {
        return mSortedColumn;
    }

    public boolean isSortedDescending() {
        return mSortedDescending;
    }

    public int modelIndex(int viewIndex) {
        // Builds the sorted order on first use after any invalidation.
        return (getViewToModel().get(viewIndex)).mModelIndex;
    }

    public int viewIndex(int modelIndex) {
        return getModelToView()[modelIndex];
    }

    @Override
    public int getRowCount() {
        return (mTableModel == null) ? 0 : mTableModel.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return (mTableModel == null) ? 0 : mTableModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return mTableModel.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return mTableModel.getColumnClass(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // The row is a view index and is translated; columns pass through unchanged because only
        // rows are reordered.
        return mTableModel.isCellEditable(modelIndex(row), column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return mTableModel.getValueAt(modelIndex(row), column);
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        try {
            // A failed write in the wrapped model is logged at FINE and not passed on to the
            // caller.
            mTableModel.setValueAt(aValue, modelIndex(row), column);
        } catch (Exception ex) {
            LOG.log(Level.FINE, ex.getMessage(), ex);
        }
    }

    protected Icon getHeaderRendererIcon(int column, int fixedIconSize) {
        // Only the sorted column's header gets an arrow, built from the sort direction and the
        // header font size.
        if (mSortedColumn != column) {
            return null;
        }
        return new ArrowIcon(mSortedDescending, fixedIconSize);
    }

    /*
     * Clear all mappings, and trigger table change events.
     */
    private void clearModelViewMappings() {
        mViewToModel = null;
        mModelToView = null;
        // Listeners, the table included, reread their rows, which rebuilds the mappings on demand.
        fireTableDataChanged();
    }

    private ArrayList<ComparableRow> getViewToModel() {
        if (mViewToModel == null) {
            int tableModelRowCount = mTableModel.getRowCount();
            mViewToModel = new ArrayList<ComparableRow>(tableModelRowCount);
            for (int row = 0; row < tableModelRowCount; row++) {
                mViewToModel.add(row, new ComparableRow(row));
            }
            // Collections.sort is stable, so rows with equal keys stay in model order.
            Collections.sort(mViewToModel);
        }
        return mViewToModel;
    }

    private int[] getModelToView() {
        if (mModelToView == null) {
            int n = getViewToModel().size();
            mModelToView = new int[n];
            for (int i = 0; i < n; i++) {
                // Inverts the sorted list: if view row 0 holds model row 4, mModelToView[4]
                // becomes 0.
                mModelToView[modelIndex(i)] = i;
            }
        }
        // A copy is returned so callers cannot change the cached mapping.
        return (int[]) mModelToView.clone();
    }
    private class ComparableRow implements Comparable {

        private int mModelIndex;

        public ComparableRow(int index) {
            mModelIndex = index;
        }

        public int compareTo(Object o) {
            // With column -1 every pair compares equal, and the stable sort keeps model order.
            if (mSortedColumn == -1) {
                // unsorted
                return 0;
            }
            int compare = 0;
            Object o1 = mTableModel.getValueAt(mModelIndex, mSortedColumn);
            Object o2 = mTableModel.getValueAt(((ComparableRow) o).mModelIndex, mSortedColumn);
            // Strings are compared with the locale-aware collator; any other value must implement
            // Comparable against the other row's value. Descending order negates a nonzero result.
            if (o1 instanceof String) {
                compare = COLLATOR.compare(o1, o2);
            } else {
                Comparable c1 = (Comparable) o1;
                compare = c1.compareTo(o2);
            }
            if (compare != 0) {
                return mSortedDescending ? -compare : compare;
            } else {
                return 0;
            }
        }
    }

    private class SortableTableCellRenderer extends DefaultTableCellRenderer {

        private TableCellRenderer mTableCellRenderer;

        public SortableTableCellRenderer() {
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            Component c = null;
            try {
                // The header look comes from the shared dummy table's default header renderer; if
                // that call throws, the dummy table is replaced and the call is tried once more.
                c = dummyTable.getTableHeader().getDefaultRenderer().
                        getTableCellRendererComponent(
                        table, value, isSelected, hasFocus,
                        row, column);
            } catch (Exception ex) {
                dummyTable = new JTable();
                c = dummyTable.getTableHeader().getDefaultRenderer().
                        getTableCellRendererComponent(
                        table, value, isSelected, hasFocus,
                        row, column);
            }
            if (c instanceof JLabel) {
                JLabel l = (JLabel) c;
                l.setHorizontalTextPosition(JLabel.LEFT);
                // The arrow is chosen by model column, matching mSortedColumn even after columns
                // are moved; the text sits to the left of the icon.
                int mc = table.convertColumnIndexToModel(column);
                l.setIcon(getHeaderRendererIcon(mc, l.getFont().getSize()));
            }
            return c;
        }
    }

    private static Collator getCollator() {
        Collator c = null;
        // Only the exact locales zh, zh_CN and zh_TW of the dummy table select the pinyin
        // collator; any other locale uses the collator for the default locale.
        if(!dummyTable.getLocale().equals(Locale.CHINESE) && !dummyTable.getLocale().equals(Locale.SIMPLIFIED_CHINESE )&& !dummyTable.getLocale().equals(Locale.TRADITIONAL_CHINESE)) {
            c = Collator.getInstance(Locale.getDefault());
        } else {
            c = PinyinCollator.getPinyinCollator();
        }
        return c;
    }
}
