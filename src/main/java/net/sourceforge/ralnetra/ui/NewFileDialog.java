package net.sourceforge.ralnetra.ui;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Panel shown inside a confirm dialog by display(). The caller reads the file, delay and end flag
 * after display returns OK_OPTION.
 */
public class NewFileDialog
        extends JPanel {

    /**
     * This is the filename.
     */
    private String m_file = null;
    /**
     * This is the location for fetching files.
     */
    private File m_location = new File(System.getProperty("user.dir"));
    /**
     * This is the parent component.
     */
    private JComponent m_parent;

    /**
     * Creates and initializes the form.
     */
    public NewFileDialog() {
        // With a null parent, the option pane and file chooser fall back to a default frame.
        this(null);
    } // NewFileDialog

    /**
     * Creates and initializes the form.
     *
     * @param parent Parent component.
     */
    public NewFileDialog(JComponent parent) {
        initComponents();

        // Store parent component
        m_parent = parent;
    } // NewFileDialog

    /**
     * This method displays this panel using the parent component.
     *
     * @return Returns either <code>JOptionPane.OK_OPTION</code> or
     * <code>JOptionPane.CANCEL_OPTION</code>.
     */
    public int display() {

        // Present dialog to user
        return JOptionPane.showConfirmDialog(m_parent, this,
                "Select File To Monitor", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);
    } // display

    /**
     * This method retrieves the delay between file check in milliseconds.
     * If the user provided an invalid entry, this returns 1000 as the
     * default value.
     *
     * @return Returns the delay in milliseconds to query the file
     * for updates.
     */
    public int getDelay() {

        // Initialize number format
        NumberFormat format = NumberFormat.getInstance();

        // Retrieve number
        Number number = 1000;
        try {
            // Parsed from the raw text with the default locale's rules, which the field's formatter
            // also shows the number in. For example, in a US locale "1,500" gives 1500 and "2.5"
            // gives 2, and in a German one "1.500" gives 1500. "12abc" gives 12 because only the
            // leading number is read. Text that does not start with a number, including empty
            // text, throws and leaves 1000.
            number = format.parse(m_delayField.getText());
        } catch (ParseException ex) {
            // The failure is logged with no message, and the default of 1000 is returned.
            Logger.getLogger(NewFileDialog.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Exit
        return number.intValue();
    } // getDelay

    /**
     * This method returns the filename entered by the user to
     * monitor.  If the file is not entered this returns null.
     *
     * @return Returns the filename entered by the user.
     */
    public String getFile() {
        return m_file;
    } // getFile

    /**
     * This method returns whether or not to start monitoring at the
     * end of the file.
     *
     * @return Returns the end of file flag.
     */
    public boolean isEnd() {
        return m_endCheck.isSelected();
    } // isEnd

    /**
     * This method sets the polling delay in milliseconds.
     *
     * @param delay Delay in milliseconds.
     */
    public void setDelay(int delay) {
        // The value is shown through the field's formatter, which enforces the minimum of 1.
        m_delayField.setValue(delay);
    } // setDelay

    /**
     * This method stores the end of file flag.
     *
     * @param end End of file flag.
     */
    public void setEnd(boolean end) {
        m_endCheck.setSelected(end);
    } // setEnd

    /**
     * This method sets the file filename to monitor.
     *
     * @param file Filename to set.
     */
    public void setFile(String file) {
        // Store filename and update field
        m_file = file;
        // A null file clears the field as well as the stored name.
        m_fileField.setText(file);
    } // setFile

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        m_mainPanel = new javax.swing.JPanel();
        m_panelFile = new javax.swing.JPanel();
        m_fileField = new javax.swing.JTextField();
        m_fileButton = new javax.swing.JButton();
        m_panelOptions = new javax.swing.JPanel();
        m_delayPanel = new javax.swing.JPanel();
        m_delayLabel = new javax.swing.JLabel();
        javax.swing.text.NumberFormatter formatter = new javax.swing.text.NumberFormatter();
        // A minimum of 1 together with setAllowsInvalid(false) makes the field reject edits that
        // are not numbers or fall below 1 as they are typed.
        formatter.setMinimum(new Integer(1));
        formatter.setAllowsInvalid(false);
        m_delayField = new javax.swing.JFormattedTextField(formatter);
        m_endPanel = new javax.swing.JPanel();
        m_endCheck = new javax.swing.JCheckBox();

        setLayout(new java.awt.GridBagLayout());

        m_mainPanel.setMinimumSize(new java.awt.Dimension(320, 170));
        m_mainPanel.setPreferredSize(new java.awt.Dimension(320, 170));
        m_mainPanel.setLayout(new java.awt.GridBagLayout());

        m_panelFile.setBorder(javax.swing.BorderFactory.createTitledBorder("File"));
        m_panelFile.setMinimumSize(new java.awt.Dimension(320, 63));
        m_panelFile.setPreferredSize(new java.awt.Dimension(320, 63));
        m_panelFile.setLayout(new java.awt.GridBagLayout());

        // The field is read-only, so only the Open button or setFile changes it, which keeps it in
        // step with m_file.
        m_fileField.setEditable(false);
        m_fileField.setMinimumSize(new java.awt.Dimension(200, 25));
        m_fileField.setPreferredSize(new java.awt.Dimension(200, 25));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        m_panelFile.add(m_fileField, gridBagConstraints);

        m_fileButton.setText("Open");
        m_fileButton.setMaximumSize(new java.awt.Dimension(65, 25));
        m_fileButton.setMinimumSize(new java.awt.Dimension(65, 25));
        m_fileButton.setPreferredSize(new java.awt.Dimension(65, 25));
        m_fileButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_fileButtonActionPerformed(evt);
            }
        });
        m_panelFile.add(m_fileButton, new java.awt.GridBagConstraints());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        m_mainPanel.add(m_panelFile, gridBagConstraints);

        m_panelOptions.setBorder(javax.swing.BorderFactory.createTitledBorder("Options"));
        m_panelOptions.setMinimumSize(new java.awt.Dimension(320, 100));
        m_panelOptions.setPreferredSize(new java.awt.Dimension(320, 100));
        m_panelOptions.setLayout(new java.awt.GridBagLayout());

        m_delayPanel.setMinimumSize(new java.awt.Dimension(200, 35));
        m_delayPanel.setPreferredSize(new java.awt.Dimension(200, 35));
        m_delayPanel.setLayout(new java.awt.GridBagLayout());

        m_delayLabel.setText("Polling Delay (ms)");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 3;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        m_delayPanel.add(m_delayLabel, gridBagConstraints);

        m_delayField.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // The starting text matches the 1000 that getDelay falls back to.
        m_delayField.setText("1000");
        m_delayField.setMinimumSize(new java.awt.Dimension(80, 25));
        m_delayField.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 3;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        m_delayPanel.add(m_delayField, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        m_panelOptions.add(m_delayPanel, gridBagConstraints);

        m_endPanel.setMinimumSize(new java.awt.Dimension(200, 30));
        m_endPanel.setPreferredSize(new java.awt.Dimension(200, 30));

        // Monitoring starts from the end of the file unless the user clears this box.
        m_endCheck.setSelected(true);
        m_endCheck.setText("Monitor from end of file?");
        m_endCheck.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);

        javax.swing.GroupLayout m_endPanelLayout = new javax.swing.GroupLayout(m_endPanel);
        m_endPanel.setLayout(m_endPanelLayout);
        m_endPanelLayout.setHorizontalGroup(
            m_endPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 200, Short.MAX_VALUE)
            .addGroup(m_endPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(m_endPanelLayout.createSequentialGroup()
                    .addGap(0, 29, Short.MAX_VALUE)
                    .addComponent(m_endCheck)
                    .addGap(0, 28, Short.MAX_VALUE)))
        );
        m_endPanelLayout.setVerticalGroup(
            m_endPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
            .addGroup(m_endPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(m_endPanelLayout.createSequentialGroup()
                    .addGap(0, 3, Short.MAX_VALUE)
                    .addComponent(m_endCheck)
                    .addGap(0, 4, Short.MAX_VALUE)))
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        m_panelOptions.add(m_endPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        m_mainPanel.add(m_panelOptions, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(m_mainPanel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Reopens the chooser until the user picks an existing regular file or cancels. A cancel on
     * the first try keeps the previous file.
     */
    private void m_fileButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_fileButtonActionPerformed
        // Create a new file chooser to fetch the filename
        boolean invalid = false;
        // A fresh chooser is made on each click, starting from the last directory used.
        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(m_location);

        // Walk file dialog
        do {

            // Fetch the filename from the user
            int selection = chooser.showOpenDialog(m_parent);

            // Did user approve?
            if (selection == JFileChooser.APPROVE_OPTION) {

                // Retrieve filename
                String filename = chooser.getSelectedFile().getPath();

                // Test the filename
                try {
                    File file = new File(filename);
                    // isFile is false for directories and for paths that do not exist, so both are
                    // rejected.
                    invalid = !file.isFile();
                } catch (Exception ex) {
                    invalid = true;
                } // catch

                // Was invalid file entered?
                if (invalid) {
                    JOptionPane.showMessageDialog(m_parent, "Invalid filename: " + filename,
                            "Select File To Monitor", JOptionPane.ERROR_MESSAGE);
                    // An invalid pick clears the field and m_file, so an earlier valid choice is
                    // lost. Cancelling the retry leaves them cleared.
                    filename = null;
                } // if

                // Update file information
                m_fileField.setText(filename);
                m_file = filename;
                // The directory is remembered even after an invalid pick, so the next chooser
                // opens there.
                m_location = chooser.getCurrentDirectory();

            } else {
                // User requested to cancel the operation
                invalid = false;
            } // if
        } while (invalid);
    }//GEN-LAST:event_m_fileButtonActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel m_delayLabel;
    private javax.swing.JPanel m_delayPanel;
    private javax.swing.JFormattedTextField m_delayField;
    private javax.swing.JCheckBox m_endCheck;
    private javax.swing.JPanel m_endPanel;
    private javax.swing.JButton m_fileButton;
    private javax.swing.JTextField m_fileField;
    private javax.swing.JPanel m_mainPanel;
    private javax.swing.JPanel m_panelFile;
    private javax.swing.JPanel m_panelOptions;
    // End of variables declaration//GEN-END:variables
} // NewFileDialog
