package net.sourceforge.ralnetra.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer that shows a cell's Color as a filled swatch.
 */
public class ColorRenderer extends JLabel implements TableCellRenderer {

    /**
     * Whether the swatch is framed by a border in the table's background or selection colour.
     */
    private final boolean m_bordered;

    /**
     * Creates the renderer.
     *
     * @param bordered true to frame the swatch
     */
    public ColorRenderer(boolean bordered) {
        m_bordered = bordered;
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        setBackground((Color) value);
        if (m_bordered) {
            Color frame = isSelected ? table.getSelectionBackground() : table.getBackground();
            setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5, frame));
        }
        return this;
    }
}
