/*
 * Lets the user edit a list of search queries in a four-column table (expression, type, color,
 * count). Alongside the table it keeps a list of QueryMatcher objects whose index is kept equal to
 * the table row. The add and delete handlers always change the list and the table together. Each
 * matcher added carries the shared QueryListener, which writes match counts back into the Count
 * column. getQueries rebuilds the matchers from the edited cells and returns the live list, so a
 * caller holding it sees later adds and deletes.
 */
package net.sourceforge.ralnetra.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import net.sourceforge.ralnetra.matcher.ExpressionType;
import net.sourceforge.ralnetra.matcher.QueryMatcher;
import net.sourceforge.ralnetra.matcher.QueryMatcherListener;

public class SearchQueryPanel extends JPanel {

    /**
     * Wrapped as a synchronized list, so single calls such as indexOf, get and set are atomic.
     * Entry i belongs to table row i.
     */
    private List<QueryMatcher> m_matchers = Collections.synchronizedList(new ArrayList<QueryMatcher>());
    /**
     * A single listener instance is attached to every matcher added here, so removeListener on
     * delete can detach that same object.
     */
    private QueryMatcherListener m_queryListener = new QueryListener();

    class SelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (e.getSource() == m_table.getSelectionModel() && m_table.getRowSelectionAllowed()) {
                // The selected row is read from the table, since the event's indexes only name the
                // rows whose selection may have changed, and a row left unselected gives -1.
                int selected = m_table.getSelectedRow();
                // The delete button is on exactly when a row is selected. Clicking row 2, for
                // example, enables it, and clearing the selection disables it.
                m_deleteButton.setEnabled(selected >= 0);
            }
        }
    }

    class QueryListener implements QueryMatcherListener {

        @Override
        public void updatedCount(final QueryMatcher matcher, final int count) {
            // The row is resolved on the event thread, where rows are added and deleted, so a count
            // never lands in a row that has since shifted, and a deleted query's count is dropped.
            // Column 3 is Count.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    int row = m_matchers.indexOf(matcher);
                    if (row >= 0) {
                        m_table.getModel().setValueAt(count, row, 3);
                    }
                }
            });
        }
    }

    class QueryTableListener implements TableModelListener {

        @Override
        public void tableChanged(TableModelEvent e) {
            if (e.getSource() == m_table.getModel()) {
                int row = e.getFirstRow();
                int column = e.getColumn();
                TableModel model = (TableModel) e.getSource();
                String columnName = model.getColumnName(column);
                Object data = model.getValueAt(row, column);
            }
        }
    }

    /** Creates new form SearchQueryPanel */
    public SearchQueryPanel() {
        initComponents();
        SelectionListener listener = new SelectionListener();
        // The listener goes on the selection model rather than the table, so the delete button
        // follows row selection.
        m_table.getSelectionModel().addListSelectionListener(listener);

        // Type cells are edited through a drop-down of every ExpressionType. Column indexes 1 and
        // 2 match the model's Type and Color columns because no column has been moved yet.
        JComboBox comboBox = new JComboBox<ExpressionType>(ExpressionType.values());
        TableColumn typeColumn = m_table.getColumnModel().getColumn(1);
        typeColumn.setCellEditor(new DefaultCellEditor(comboBox));
        TableColumn colorColumn = m_table.getColumnModel().getColumn(2);
        colorColumn.setCellRenderer(new ColorRenderer(true));
        colorColumn.setCellEditor(new ColorEditor());
        // Rows are made a quarter taller, rounded to nearest. A height of 16 gives 16 * 1.25 + 0.5
        // = 20.5, which truncates to 20.
        m_table.setRowHeight((int) (m_table.getRowHeight() * 1.25 + 0.5));
    }

    public int getQueryCount() {
        // Counts matchers, not table rows; the two stay equal because the add and delete handlers
        // change both.
        return m_matchers.size();
    }

    public QueryMatcher getQuery(int index) {
        QueryMatcher matcher = null;
        // An index out of range, which includes any index on an empty panel, returns null.
        if (0 <= index && index < getQueryCount()) {
            String expression = (String) m_table.getModel().getValueAt(index, 0);
            ExpressionType type = (ExpressionType) m_table.getModel().getValueAt(index, 1);
            Color color = (Color) m_table.getModel().getValueAt(index, 2);
            // The unboxing cast expects an Integer in Count, which is what addRow and
            // QueryListener both store.
            int count = (Integer) m_table.getModel().getValueAt(index, 3);
            // The new matcher has none of the old one's listeners; getQueries copies them across.
            matcher = new QueryMatcher(expression, type, color, count);
        }
        return matcher;
    }

    public List<QueryMatcher> getQueries() {
        // A cell still being edited is committed first, so what was typed counts.
        if (m_table.isEditing()) {
            m_table.getCellEditor().stopCellEditing();
        }
        int numQueries = getQueryCount();
        for (int i = 0; i < numQueries; i++) {
            QueryMatcher matcher = getQuery(i);
            // Without this copy the replacement would lose m_queryListener, and its counts would
            // no longer reach the table.
            matcher.copyListeners(m_matchers.get(i));
            m_matchers.set(i, matcher);
        }
        // The live list is returned, not a copy. Later adds and deletes here therefore show up in
        // whatever holds it, such as a TailPanel if it is handed on through setQueryMatchers.
        return m_matchers;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        m_buttonsPanel = new JPanel();
        m_buttonsPanelInner = new JPanel();
        m_deleteButton = new JButton();
        m_addButton = new JButton();
        m_tablePanel = new JPanel();
        m_tableScrollPane = new JScrollPane();
        m_table = new JTable();

        setLayout(new GridBagLayout());

        m_buttonsPanelInner.setPreferredSize(new Dimension(60, 25));
        m_buttonsPanelInner.setLayout(new GridBagLayout());

        m_deleteButton.setFont(new Font("Tahoma", Font.BOLD, 12));
        m_deleteButton.setIcon(new ImageIcon(getClass().getResource("/net/sourceforge/ralnetra/resources/minus.png"))); // NOI18N
        m_deleteButton.setToolTipText("Delete search case");
        // Starts disabled because no row is selected yet. SelectionListener and the delete handler
        // turn it on and off.
        m_deleteButton.setEnabled(false);
        m_deleteButton.setMargin(new Insets(2, 4, 2, 4));
        m_deleteButton.setMaximumSize(new Dimension(29, 25));
        m_deleteButton.setMinimumSize(new Dimension(29, 25));
        m_deleteButton.setPreferredSize(new Dimension(29, 25));
        m_deleteButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onDeleteButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        m_buttonsPanelInner.add(m_deleteButton, gridBagConstraints);

        m_addButton.setFont(new Font("Tahoma", Font.BOLD, 12));
        m_addButton.setIcon(new ImageIcon(getClass().getResource("/net/sourceforge/ralnetra/resources/plus.png"))); // NOI18N
        m_addButton.setToolTipText("Add search case");
        m_addButton.setMargin(new Insets(2, 4, 2, 4));
        m_addButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onAddButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        m_buttonsPanelInner.add(m_addButton, gridBagConstraints);

        GroupLayout m_buttonsPanelLayout = new GroupLayout(m_buttonsPanel);
        m_buttonsPanel.setLayout(m_buttonsPanelLayout);
        m_buttonsPanelLayout.setHorizontalGroup(
            m_buttonsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(m_buttonsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(m_buttonsPanelInner, GroupLayout.DEFAULT_SIZE, 62, Short.MAX_VALUE)
                .addContainerGap())
        );
        m_buttonsPanelLayout.setVerticalGroup(
            m_buttonsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, m_buttonsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(m_buttonsPanelInner, GroupLayout.DEFAULT_SIZE, 26, Short.MAX_VALUE))
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 2, 0);
        add(m_buttonsPanel, gridBagConstraints);

        m_tablePanel.setPreferredSize(new Dimension(417, 116));

        final String [] columns = new String[4];
        columns[0] = "Expression";
        columns[1] = "Type";
        columns[2] = "Color";
        columns[3] = "Count";

        m_table.setModel(new DefaultTableModel(new Object [][] {}, columns) {
            Class[] types = new Class [] {String.class, Object.class, Object.class, Integer.class};
            // Count is the only column that can't be edited. Its value changes only through addRow
            // and through setValueAt in QueryListener.
            boolean[] canEdit = new boolean [] {true, true, true, false};

            public Class getColumnClass(int columnIndex) {return types[columnIndex];}
            public boolean isCellEditable(int rowIndex, int columnIndex) {return canEdit[columnIndex];}
        });
        // Single selection makes getSelectedRow name the one row the delete button acts on.
        m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_tableScrollPane.setViewportView(m_table);

        GroupLayout m_tablePanelLayout = new GroupLayout(m_tablePanel);
        m_tablePanel.setLayout(m_tablePanelLayout);
        m_tablePanelLayout.setHorizontalGroup(
            m_tablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(m_tablePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(m_tableScrollPane, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
                .addContainerGap())
        );
        m_tablePanelLayout.setVerticalGroup(
            m_tablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, m_tablePanelLayout.createSequentialGroup()
                .addComponent(m_tableScrollPane, GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE)
                .addContainerGap())
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(m_tablePanel, gridBagConstraints);
    }

    private void onAddButtonActionPerformed(ActionEvent evt) {
        // A new query starts empty, partial, red and with a zero count. The matcher is listed
        // before its row is added, so the list already holds entry n when the table fires its
        // insert event for row n.
        QueryMatcher matcher = new QueryMatcher("", ExpressionType.PARTIAL, Color.RED, 0);
        matcher.addListener(m_queryListener);
        m_matchers.add(matcher);
        DefaultTableModel model = (DefaultTableModel) m_table.getModel();
        model.addRow(new Object[]{
                    matcher.getExpression(), matcher.getType(), matcher.getColor(), 0
                });
    }

    private void onDeleteButtonActionPerformed(ActionEvent evt) {
        int selected = m_table.getSelectedRow();
        if (selected >= 0) {
            // The listener is detached before removal, so the deleted matcher no longer queues
            // count updates for this table.
            m_matchers.get(selected).removeListener(m_queryListener);
            m_matchers.remove(selected);
            DefaultTableModel model = (DefaultTableModel) m_table.getModel();
            model.removeRow(selected);
            // Selection moves to the row that took the deleted one's place, or else to the new
            // last row. Deleting row 2 of 3 leaves 2 rows and selects min(2, 1) = 1. Deleting the
            // only row gives min(0, -1) = -1, and nothing is selected.
            selected = Math.min(selected, model.getRowCount() - 1);
            if (selected >= 0) {
                m_table.setRowSelectionInterval(selected, selected);
            }
        }
        // Read again so the button also ends up disabled when the handler ran with no selection.
        selected = m_table.getSelectedRow();
        m_deleteButton.setEnabled(selected >= 0);
    }

    private JButton m_addButton;
    private JPanel m_buttonsPanel;
    private JPanel m_buttonsPanelInner;
    private JButton m_deleteButton;
    private JTable m_table;
    private JPanel m_tablePanel;
    private JScrollPane m_tableScrollPane;
}
