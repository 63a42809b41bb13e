package net.sourceforge.ralnetra.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor for Color cells: a click opens a colour chooser, and the colour picked becomes
 * the cell value. Cancel keeps the old one.
 */
public class ColorEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

    /**
     * The button shown in the cell while it is edited; clicking it opens the chooser.
     */
    private final JButton m_button = new JButton();

    /**
     * The colour the cell holds while it is edited.
     */
    private Color m_color;

    /**
     * Creates the editor.
     */
    public ColorEditor() {
        m_button.setBorderPainted(false);
        m_button.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Color chosen = JColorChooser.showDialog(m_button, "Choose a Color", m_color);
        if (chosen != null) {
            m_color = chosen;
        }
        // Ends the edit either way, so the table shows the swatch again.
        fireEditingStopped();
    }

    @Override
    public Object getCellEditorValue() {
        return m_color;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        m_color = (Color) value;
        m_button.setBackground(m_color);
        return m_button;
    }
}
