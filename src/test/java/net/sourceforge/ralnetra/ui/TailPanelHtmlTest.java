/*
 * Follows a temporary file through a TailPanelHtml's Start and Stop buttons and reads the text its
 * pane shows. follow writes the starting lines, builds the panel on the event thread with a 100 ms
 * delay and the given end flag, and presses Start; press waits half a second after each click. A
 * document listener records whether any edit ran off the event thread.
 */
package net.sourceforge.ralnetra.ui;

import static net.sourceforge.ralnetra.ui.Ui.*;
import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextPane;
import javax.swing.text.Document;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Following a file with a tab's Start and Stop buttons.
 */
public class TailPanelHtmlTest {

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    private TailPanelHtml m_panel;
    private Document m_doc;
    /**
     * Volatile because the listener writes it on the editing thread while the test thread reads
     * it; |= keeps a single off-thread edit recorded.
     */
    private volatile boolean m_changedOffTheEventThread;

    private File follow(String lines, boolean end) throws Exception {
        File file = m_folder.newFile("app.log");
        Files.write(file.toPath(), lines.getBytes());
        onEdt(() -> {
            m_panel = new TailPanelHtml(new TailCase(file, 100, end));
            m_doc = find(m_panel, JTextPane.class, t -> true).getDocument();
            m_doc.addUndoableEditListener(e -> m_changedOffTheEventThread |= !EventQueue.isDispatchThread());
        });
        press("Start");
        return file;
    }

    private void press(String button) {
        onEdt(() -> button(m_panel, button).doClick());
        // Lets the tailer take the file's length before anything new is written.
        pause(500);
    }

    private String shown() {
        return text(m_doc);
    }

    @Test
    public void fromTheBeginningShowsOldLinesLiterally() throws Exception {
        // The markup and entity are expected to show as typed, neither rendered nor unescaped.
        follow("old line\n<b>bold</b> &amp;\n", false);
        assertTrue(waitFor(() -> shown().contains("<b>bold</b> &amp;")));
        assertTrue(shown().contains("old line"));
        assertFalse(m_changedOffTheEventThread);
        press("Stop");
    }

    @Test
    public void fromTheEndShowsNewLinesAndStopHolds() throws Exception {
        File file = follow("old line\n", true);
        append(file, "first new\n");
        assertTrue(waitFor(() -> shown().contains("first new")));
        assertFalse(shown().contains("old line"));

        press("Stop");
        assertFalse(m_panel.m_tail.isRunning());
        append(file, "while stopped\n");
        // Several times the 100 ms delay, so a tailer still running would have shown the line.
        pause(500);
        assertFalse(shown().contains("while stopped"));

        press("Start");
        append(file, "after restart\n");
        assertTrue(waitFor(() -> shown().contains("after restart")));
        assertFalse(shown().contains("while stopped"));
        press("Stop");
    }
}
