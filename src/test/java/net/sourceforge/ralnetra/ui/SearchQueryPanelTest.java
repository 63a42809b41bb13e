/*
 * Checks that SearchQueryPanel's add and delete buttons, found by tooltip, keep the table rows and
 * the getQueries list in the same order, and where the selection lands after each delete.
 */
package net.sourceforge.ralnetra.ui;

import static net.sourceforge.ralnetra.ui.Ui.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import net.sourceforge.ralnetra.matcher.QueryMatcher;

import org.junit.Test;

/**
 * The + and - buttons keep the table rows and the queries in step.
 */
public class SearchQueryPanelTest {

    private static AbstractButton tip(SearchQueryPanel panel, String tip) {
        return find(panel, AbstractButton.class, b -> tip.equals(b.getToolTipText()));
    }

    private static List<String> expressions(SearchQueryPanel panel) {
        List<String> found = new ArrayList<>();
        for (QueryMatcher query : panel.getQueries()) {
            found.add(query.getExpression());
        }
        return found;
    }

    @Test
    public void addAndDeleteKeepRowsAndQueriesInStep() {
        onEdt(() -> {
            SearchQueryPanel panel = new SearchQueryPanel();
            JTable table = find(panel, JTable.class, t -> true);
            for (String expression : new String[] {"a", "b", "c"}) {
                tip(panel, "Add search case").doClick();
                // A new row is appended last, so the expression goes into column 0 of the last
                // row.
                table.setValueAt(expression, table.getRowCount() - 1, 0);
            }
            assertEquals(List.of("a", "b", "c"), expressions(panel));

            table.setRowSelectionInterval(1, 1);
            // Deleting the middle row b leaves the selection on c, the row that moved into its
            // place.
            tip(panel, "Delete search case").doClick();
            assertEquals(List.of("a", "c"), expressions(panel));
            assertEquals(2, table.getRowCount());
            assertEquals("c", table.getValueAt(table.getSelectedRow(), 0));

            // Deleting c, now the last row, moves the selection up to row 0.
            tip(panel, "Delete search case").doClick();
            assertEquals(List.of("a"), expressions(panel));
            assertEquals(0, table.getSelectedRow());

            // Removing the only row leaves no rows and disables Delete, which has nothing left to
            // act on.
            tip(panel, "Delete search case").doClick();
            assertEquals(0, panel.getQueryCount());
            assertEquals(0, table.getRowCount());
            assertFalse(tip(panel, "Delete search case").isEnabled());
        });
    }
}
