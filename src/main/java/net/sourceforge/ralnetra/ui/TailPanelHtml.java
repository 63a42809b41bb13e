/*
 * Shows a tailed file in a read-only HTML text pane with Start and Stop buttons. A commons-io
 * Tailer runs on its own thread and passes each new line to TailHandler. The handler escapes the
 * line, tests it against the inherited matchers and colours it when any of them match. It then
 * hands the insert to the Swing event thread. start and stop flip the buttons, create or tear down
 * the tailer thread, and record the running state on the tail case; restarts resume from the
 * file's end.
 */
package net.sourceforge.ralnetra.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import net.sourceforge.ralnetra.matcher.QueryMatcher;

import org.apache.commons.io.input.Tailer;
import org.apache.commons.io.input.TailerListenerAdapter;

/**
 * TailPanel for rendering tail output using HTML.
 */
@SuppressWarnings("serial")
public final class TailPanelHtml extends TailPanel
{
    /**
     * Handles start/stop button events.
     */
    private final StartStopHandler m_buttonHandler;

    /**
     * Renders the tail input documents.
     */
    private HTMLEditorKit m_kit;

    /**
     * The (swing) document used to render the tail input.
     */
    private HTMLDocument m_doc;

    /**
     * The tailer instance.
     */
    private Tailer m_tailer;

    /**
     * The tailer thread.
     */
    private Thread m_thread;

    /**
     * The tail iteration count.
     *
     * Used to determine if this is the first iteration or a subsequent one.
     * On the first iteration, the value of m_tail.isEnd() will be used.
     * On subsequent iterations the tailer will be run with end=true.
     */
    private int m_count;

    /**
     * Swing components, all created in initComponents; they must exist before the constructor
     * wires listeners and the text pane.
     */
    private ButtonGroup m_buttonGroup;
    private JPanel m_panelButton;
    private JPanel m_panelText;
    private JScrollPane m_scroll;
    private JButton m_start;
    private JButton m_stop;
    private JTextPane m_text;
    /**
     * Creates new form TailPanelHtml.
     * @param tail the tail case
     */
    @SuppressWarnings("LeakingThisInConstructor")
	public TailPanelHtml(TailCase tail)
    {
        // Uses the tailed file's name as the panel title.
        this(tail.getFile().getName(), tail);
    }

    /**
     * Creates new form TailPanelHtml.
     * @param title the tail case title
     * @param tail the tail case
     */
    @SuppressWarnings("LeakingThisInConstructor")
	public TailPanelHtml(String title, TailCase tail)
    {
        super(title, tail);
        m_buttonHandler = new StartStopHandler();
        m_kit = new HTMLEditorKit();
        m_doc = new HTMLDocument();
        m_count = 0;
        // initComponents has to run first, since the listener and text pane setup below
        // dereference the buttons and pane it creates.
        initComponents();
        m_start.addActionListener(m_buttonHandler);
        m_stop.addActionListener(m_buttonHandler);
        // This tailer and thread are built but not started, so start and stop have a non-null
        // thread to query; an unstarted thread is not alive, so the first start replaces both
        // through createTailThread.
        m_tailer = new Tailer(m_tail.getFile(),
                new TailHandler(),
                m_tail.getDelay(),
                m_tail.isEnd());
        m_thread = new Thread(m_tailer);
        m_thread.setDaemon(false);
        // Installing the HTML kit and document lets the pane render the markup that TailHandler
        // inserts.
        m_text.setEditorKit(m_kit);
        m_text.setDocument(m_doc);
        // A tail case already marked running begins tailing as soon as the panel is built.
        if (m_tail.isRunning())
        {
            start();
        }
    }

    @Override
    public void start()
    {
        m_start.setEnabled(false);
        m_stop.setEnabled(true);
        // A new tailer is created only when no tailer thread is alive, so pressing start while
        // running leaves the current thread alone.
        if (!m_thread.isAlive())
        {
            createTailThread();
        }
    }

    @Override
    public void stop()
    {
        m_start.setEnabled(true);
        m_stop.setEnabled(false);
        // Tear-down runs only while the current thread's interrupt flag is clear.
        if (!m_thread.isInterrupted())
        {
            destroyTailThread();
        }
    }

    /**
     * Escapes HTML special characters so tailed text is shown literally.
     */
    private static String escapeHtml(String text)
    {
        if (text == null)
        {
            return null;
        }
        // The ampersand is replaced first; replacing it later would turn the "&" in "&lt;" into
        // "&amp;lt;". Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
        return text.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    /**
     * Handles tail events from the tailer.
     */
    private class TailHandler extends TailerListenerAdapter
    {
        /**
         * Runs on the tailer thread, once for each new line read from the file.
         */
        @Override
        public void handle(String line)
        {
            try
            {
                // Only the displayed text is escaped; the matchers below still test the raw line.
                String display = escapeHtml(line);
                // Holding the list's lock keeps other code that locks the same list from changing
                // it during the loop.
                synchronized(m_matchers)
                {
                    Color matchColor = Color.BLACK;
                    int matchCounter = 0;
                    for (QueryMatcher matcher : m_matchers)
                    {
                        if (matcher.match(line))
                        {
                            // The first matching matcher sets the colour, and each later match is
                            // blended into the running colour with factor 0.5, so with several
                            // matches the result depends on list order.
                            if (++matchCounter == 1)
                            {
                                matchColor = matcher.getColor();
                            }
                            else
                            {
                                matchColor = ColorUtil.blend(
                                        matchColor, matcher.getColor(), 0.5);
                            }
                            // Every matcher that accepts the line has its count raised by one, not
                            // just the first.
                            matcher.setCount(matcher.getCount() + 1);
                        }
                    }
    
                    // A line that no matcher accepts is shown as plain escaped text with no
                    // paragraph wrapper.
                    if (matchCounter > 0)
                    {
                        // getRGB puts alpha in the top byte, so an opaque colour gives eight hex
                        // digits and dropping two leaves the RGB; red 0xffff0000 gives "ffff0000",
                        // then "ff0000".
                        String rgb = Integer.toHexString(matchColor.getRGB());
                        rgb = rgb.substring(2, rgb.length());
                        display =
                            "<p style=\"color:" + rgb + "\">" + display + "</p>";
                    }
                }
                display = display + System.getProperty("line.separator");
                // Copied into a final local so the anonymous Runnable can capture it.
                final String html = display;
                // The document and caret belong to the event thread, so the line is added there.
                // The event queue keeps the lines in the order they arrive.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // Inserting at the document length appends after all earlier lines;
                            // moving the caret to the new end keeps the newest line in view.
                            m_kit.insertHTML(m_doc, m_doc.getLength(), html, 0, 0, null);
                            m_text.setCaretPosition(m_text.getDocument().getLength());
                        }
                        catch (Exception ex)
                        {
                            Logger.getLogger(TailPanelHtml.class.getName()).log(
                                    Level.SEVERE, null, ex);
                        }
                    }
                });
            }
            catch (Exception ex)
            {
                // A failure while building the line is logged and that line is dropped, so handle
                // still returns normally to the tailer.
                Logger.getLogger(TailPanelHtml.class.getName()).log(
                        Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Handles Start and Stop button events.
     */
    private class StartStopHandler implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // The buttons set no explicit action command, so JButton reports their labels "Start"
            // and "Stop"; any other command is ignored.
            if (m_start.getActionCommand().equals(e.getActionCommand()))
            {
                start();
            }
            else if (m_stop.getActionCommand().equals(e.getActionCommand()))
            {
                stop();
            }
        }
    }

    /**
     * Creates the tailer thread.
     */
    private void createTailThread()
    {
        // m_count counts created threads: the first follows the tail case's end flag and later
        // ones use true, so a restart skips lines already shown. Example: with isEnd false, the
        // first start reads from the file's start and the second from its current end.
        m_count++;
        boolean end = m_count > 1 ? true : m_tail.isEnd();
        m_tail.setRunning(true);
        // Each run gets a fresh Tailer and TailHandler rather than reusing the stopped pair.
        m_tailer = new Tailer(m_tail.getFile(),
                new TailHandler(),
                m_tail.getDelay(),
                end);
        m_thread = new Thread(m_tailer);
        // As a daemon, an active tail does not keep the JVM running once all other non-daemon
        // threads have ended.
        m_thread.setDaemon(true);
        m_thread.start();
    }

    /**
     * Destroys the tailer thread.
     */
    private void destroyTailThread()
    {
        // The running flag is cleared first so the tail case reads as stopped; Tailer.stop ends
        // its polling loop and interrupt sets the flag that stop() checks.
        m_tail.setRunning(false);
        m_thread.interrupt();
        m_tailer.stop();
    }
    
    /**
     * Builds the pane inside a scroll pane that fills the upper panel, with a right-aligned row
     * holding the Start and Stop buttons beneath it.
     */
    @SuppressWarnings({ "unchecked", "ConstantConditions" })
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        m_buttonGroup = new ButtonGroup();
        m_panelText = new JPanel();
        m_scroll = new JScrollPane();
        m_text = new JTextPane();
        m_panelButton = new JPanel();
        m_start = new JButton();
        m_stop = new JButton();

        setPreferredSize(new Dimension(600, 400));

        m_panelText.setMinimumSize(new Dimension(0, 0));
        m_panelText.setPreferredSize(new Dimension(300, 200));

        // Read-only, so the tailed output cannot be edited by the user.
        m_text.setEditable(false);
        m_scroll.setViewportView(m_text);

        GroupLayout m_panelTextLayout = new GroupLayout(m_panelText);
        m_panelText.setLayout(m_panelTextLayout);
        m_panelTextLayout.setHorizontalGroup(
            m_panelTextLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 600, Short.MAX_VALUE)
            .addGroup(m_panelTextLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(m_scroll, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE))
        );
        m_panelTextLayout.setVerticalGroup(
            m_panelTextLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 353, Short.MAX_VALUE)
            .addGroup(m_panelTextLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(m_scroll, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 353, Short.MAX_VALUE))
        );

        m_panelButton.setMinimumSize(new Dimension(300, 30));
        m_panelButton.setPreferredSize(new Dimension(300, 30));
        m_panelButton.setLayout(new FlowLayout(FlowLayout.RIGHT));

        m_start.setText("Start");
        m_buttonGroup.add(m_start);
        m_panelButton.add(m_start);

        m_stop.setText("Stop");
        m_buttonGroup.add(m_stop);
        // Stop begins disabled to match a panel that is not yet tailing.
        m_stop.setEnabled(false);
        m_panelButton.add(m_stop);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(m_panelText, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
            .addComponent(m_panelButton, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
        );
        // The text panel absorbs extra height while the button row keeps its preferred height of
        // 41.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(m_panelText, GroupLayout.DEFAULT_SIZE, 353, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(m_panelButton, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents
}
