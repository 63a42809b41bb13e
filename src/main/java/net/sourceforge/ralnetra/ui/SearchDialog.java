/*
 * Presents a one-row form for a single search: a text field for the expression and a combo box
 * listing every ExpressionType value. Callers read and write both through the getter and setter
 * pairs, and the combo box starts on PARTIAL. The text field starts disabled and is enabled only
 * by the combo box's action listener; nothing here disables it again.
 */
package net.sourceforge.ralnetra.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.sourceforge.ralnetra.matcher.ExpressionType;

public class SearchDialog extends JPanel {

    public SearchDialog() {
        initComponents();
        initialize();
    }

    private void initialize() {
        m_comboBox.setSelectedItem(ExpressionType.PARTIAL);
    }

    public String getExpression() {
        return m_text.getText();
    }

    public ExpressionType getExpressionType() {
        // The cast relies on the model being built from ExpressionType.values(). If nothing is
        // selected, null comes back.
        return (ExpressionType) m_comboBox.getSelectedItem();
    }

    public void setExpression(String expression) {
        m_text.setText(expression);
    }

    public void setExpressionType(ExpressionType type) {
        m_comboBox.setSelectedItem(type);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        m_mainPanel = new JPanel();
        m_text = new JTextField();
        m_comboBox = new JComboBox<ExpressionType>();

        setMinimumSize(new Dimension(345, 40));
        setPreferredSize(new Dimension(345, 40));
        setLayout(new GridBagLayout());

        m_mainPanel.setMinimumSize(new Dimension(325, 25));
        m_mainPanel.setPreferredSize(new Dimension(325, 25));
        m_mainPanel.setLayout(new GridBagLayout());

        // Left disabled here; onComboBoxAction is what enables it.
        m_text.setEnabled(false);
        m_text.setMinimumSize(new Dimension(200, 27));
        m_text.setPreferredSize(new Dimension(200, 27));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        m_mainPanel.add(m_text, gridBagConstraints);

        // Items appear in the enum's declaration order.
        m_comboBox.setModel(new DefaultComboBoxModel<ExpressionType>(ExpressionType.values()));
        m_comboBox.setMinimumSize(new Dimension(100, 26));
        m_comboBox.setPreferredSize(new Dimension(100, 25));
        m_comboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onComboBoxAction(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        m_mainPanel.add(m_comboBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        add(m_mainPanel, gridBagConstraints);
    }

    private void onComboBoxAction(ActionEvent evt) {
        // Enables the field on any combo box action, whatever item is chosen; the event itself is
        // not read.
        m_text.setEnabled(true);
    }
    
    private JComboBox m_comboBox;
    private JPanel m_mainPanel;
    private JTextField m_text;
}
