package net.sourceforge.ralnetra.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import net.sourceforge.ralnetra.matcher.QueryMatcher;

/**
 * Dialog holding the search query table of one tail. OK or the window's close button hides it, so
 * the queries stay for the next time it is shown.
 */
public class SearchQueryDialog extends JDialog {

    /**
     * Creates the dialog.
     *
     * @param parent the owning frame
     * @param modal  true to block the caller of setVisible until the dialog is closed
     */
    public SearchQueryDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Returns the queries of the table, as SearchQueryPanel.getQueries builds them.
     *
     * @return the live list of queries
     */
    public List<QueryMatcher> getQueries() {
        return m_queryPanel.getQueries();
    }

    private void initComponents() {

        m_queryPanel = new SearchQueryPanel();
        m_buttonPanel = new JPanel();
        m_okButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle("Search Pattern");

        getContentPane().add(m_queryPanel, BorderLayout.CENTER);

        m_buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        m_okButton.setText("OK");
        m_okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onOkButtonActionPerformed(evt);
            }
        });
        m_buttonPanel.add(m_okButton);

        getContentPane().add(m_buttonPanel, BorderLayout.SOUTH);

        pack();
    }

    private void onOkButtonActionPerformed(ActionEvent evt) {
        setVisible(false);
    }

    private JPanel m_buttonPanel;
    private JButton m_okButton;
    private SearchQueryPanel m_queryPanel;
}
