/*
 * Builds an About panel with a logo above a read-only HTML text pane, and shows it in a plain
 * message dialog. The constructor lays out the components first. It then connects the HTML kit and
 * document to the pane and appends the message lines.
 */
package net.sourceforge.ralnetra.ui;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.SoftBevelBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class About extends javax.swing.JPanel
{
   private static final String LOGO_FILE = "/net/sourceforge/ralnetra/resources/logo.png";

   private final ImageIcon m_icon = 
           new ImageIcon(getClass().getResource(LOGO_FILE));
   private HTMLEditorKit m_kit = new HTMLEditorKit(); 
   private HTMLDocument m_doc = new HTMLDocument();
   /**
    * Used only as the owner of the dialog; null is accepted, and JOptionPane then uses its default
    * frame.
    */
   private JComponent m_parent;
   
   // Variables declaration - do not modify                     
   private javax.swing.JPanel m_logoPanel;
   private javax.swing.JScrollPane m_scroll;
   private javax.swing.JTextPane m_text;
   private javax.swing.JPanel m_textPanel;
   // End of variables declaration                   
   
   public About()
   {
      this(null);
   }
   
   public About(JComponent parent)
   {
      // initComponents must run first, because initialize uses m_text and m_logoPanel, which stay
      // null until it has run.
      initComponents();
      initialize(parent);
   }

   public void display()
   {
      JOptionPane.showMessageDialog(
              m_parent, 
              this,              
              "About",
              JOptionPane.PLAIN_MESSAGE);
   }
   
   private void initialize(final JComponent parent) 
   {
      m_parent = parent;
      // The kit must be set before the document: JEditorPane.setEditorKit installs the kit's
      // default document, which would replace m_doc if the order were reversed.
      m_text.setEditorKit(m_kit);
      m_text.setDocument(m_doc);
      createMessage();
   }
   
   private void createMessage()
   {
      m_logoPanel.add(new JLabel(m_icon));
      insert("Author: <b>author@mail.example</b>");
      insert("Website: <b>project.example</b>");
      insert("Date: <b>July 2013</b>");
   }
   
   private void insert(final String message)
   {
      try {
         // Inserting at the document's current length appends each fragment after the one before.
         // Zero pop and push depths with a null tag insert the fragment without changing the tag
         // structure around it.
         m_kit.insertHTML(m_doc, m_doc.getLength(), message, 0, 0, null);
      } catch (BadLocationException ex) {
         // On a failure the line is logged and skipped, and the rest of the panel is still built.
         Logger.getLogger(About.class.getName()).
                 log(Level.SEVERE, null, ex);
      } catch (IOException ex) {
         Logger.getLogger(About.class.getName()).
                 log(Level.SEVERE, null, ex);
      }     
   }
   
   private void initComponents() 
   {
      m_logoPanel = new javax.swing.JPanel();
      m_textPanel = new javax.swing.JPanel();
      m_scroll = new javax.swing.JScrollPane();
      m_text = new javax.swing.JTextPane();

      setBorder(BorderFactory.createTitledBorder(""));
      setLayout(new java.awt.GridBagLayout());

      java.awt.GridBagConstraints gridBagConstraints;
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      // With default constraints the logo panel takes the first cell; the text panel is placed
      // below it in row 1.
      add(m_logoPanel, gridBagConstraints);

      // The text panel, scroll pane and text pane are all held at 300x70. Both scroll bars are
      // turned off, so text longer than this area is cut off rather than scrolled.
      m_textPanel.setMinimumSize(new java.awt.Dimension(300, 70));
      m_textPanel.setPreferredSize(new java.awt.Dimension(300, 70));
      m_textPanel.setLayout(new java.awt.GridBagLayout());

      m_scroll.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      m_scroll.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
      m_scroll.setMinimumSize(new java.awt.Dimension(300, 70));
      m_scroll.setPreferredSize(new java.awt.Dimension(300, 70));

      m_text.setBorder(new SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
      m_text.setEditable(false);
      m_text.setMargin(new java.awt.Insets(10, 10, 10, 10));
      m_text.setMinimumSize(new java.awt.Dimension(300, 70));
      m_text.setPreferredSize(new java.awt.Dimension(300, 70));
      m_scroll.setViewportView(m_text);

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      // Fill BOTH with weights of 1.0 lets the scroll pane fill the whole text panel.
      gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      m_textPanel.add(m_scroll, gridBagConstraints);

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
      add(m_textPanel, gridBagConstraints);
   }                    
}
