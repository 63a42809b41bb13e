/*
 * Builds a read-only panel of fixed HTML help text about tailing files and shows it in a plain
 * modal message dialog. Construction first lays out a text pane inside a scroll pane. It then
 * gives that pane its own HTML editor kit and document, and appends one HTML string to the end of
 * that document. After construction, display can be called any number of times; the panel itself
 * is the dialog's message, parented to the component passed in, if any.
 */
package net.sourceforge.ralnetra.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class QuickStart extends JPanel {

    /**
     * Kit and document are created by field initializers, so both exist before the constructor
     * body reaches initialize; the same pair is used both to set up the pane and for every insert.
     */
    private HTMLEditorKit m_kit = new HTMLEditorKit();
    private HTMLDocument m_doc = new HTMLDocument();
    private JComponent m_parent;

    public QuickStart() {
        this(null);
    }

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public QuickStart(JComponent parent) {
        // initComponents has to run first, because it creates m_text, which initialize
        // dereferences.
        initComponents();
        initialize(parent);
    }

    public void display() {
        // With a null parent, JOptionPane falls back to its default frame. The call blocks until
        // the user closes the dialog.
        JOptionPane.showMessageDialog(m_parent, this, "Quick Start", JOptionPane.PLAIN_MESSAGE);
    }

    @SuppressWarnings("OverridableMethodCallInConstructor")
    private void initialize(JComponent parent) {
        m_parent = parent;
        // Setting the kit and then the document replaces what setContentType installed in
        // initComponents, so HTML inserted through m_kit lands in the document the pane actually
        // shows.
        m_text.setEditorKit(m_kit);
        m_text.setDocument(m_doc);
        createMessage();
    }

    private void createMessage() {
        String message = "<b>Description:</b>";
        message += "<p/>";
        message += "<b>ralnetra</b> is a GUI implemenation of the Linux \"tail -f\" ";
        message += "function to monitor a file. Multiple files can ";
        message += "be monitored at once.";
        message += "<p/>";
        message += "<p/>";
        message += "<b>Options:</b>";
        message += "<p/>";
        message += "Delay - When starting a new file monitoring, the delay (in ";
        message += "milliseconds) between checks on the file for new content ";
        message += "can be set.";
        message += "<p/><p/>";
        message += "From end - The file can also be monitored from only the ";
        message += "end of the file or from its beginning.";
        message += "<p/><p/>";
        message += "Search - New contents in the file can also be searched for a ";
        message += "matching expression. Three string type matches can be ";
        message += "performed - partial, exact, or a regular expression. ";
        message += "New lines that contain a matching expression will be ";
        message += "highlighted.";

        // The message is inserted once per instance; calling this again would append a second copy
        // after the first.
        insert(message);
    }

    private void insert(String message) {
        try {
            // Inserting at getLength appends to the end. With zero pop and push depth and no tag,
            // the fragment goes in without closing or opening any surrounding element.
            m_kit.insertHTML(m_doc, m_doc.getLength(), message, 0, 0, null);
        } catch (BadLocationException ex) {
            // A failure is only logged, and the pane is left showing whatever was inserted before
            // it, possibly nothing.
            Logger.getLogger(QuickStart.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(QuickStart.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void initComponents() {

        m_panel = new JPanel();
        m_scroll = new JScrollPane();
        m_text = new JTextPane();

        setBorder(BorderFactory.createTitledBorder(""));
        setLayout(new GridBagLayout());

        m_panel.setLayout(new GridBagLayout());

        m_text.setBorder(null);
        m_text.setContentType("text/html");
        m_text.setEditable(false);
        // Minimum and preferred size are both fixed at 400x275. The scroll pane gets the same
        // preferred size, so the dialog's size does not depend on the viewport size that the
        // panel's previous display left behind.
        m_text.setMinimumSize(new Dimension(400, 275));
        m_text.setPreferredSize(new Dimension(400, 275));
        m_scroll.setPreferredSize(new Dimension(400, 275));
        m_scroll.setViewportView(m_text);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        m_panel.add(m_scroll, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(m_panel, gridBagConstraints);
    }
    private JPanel m_panel;
    private JScrollPane m_scroll;
    private JTextPane m_text;
}
