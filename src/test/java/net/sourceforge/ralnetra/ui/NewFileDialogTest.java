/*
 * Checks NewFileDialog's file and delay rules: Open must refuse a file that does not exist and
 * show the chooser again, and the delay field must fall back to 1000 when empty and read back a
 * grouped number unchanged.
 */
package net.sourceforge.ralnetra.ui;

import static net.sourceforge.ralnetra.ui.Ui.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The file and delay rules of the New dialog.
 */
public class NewFileDialogTest {

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    /**
     * Picks the file in the modal chooser and approves it, as the chooser's approve button would.
     */
    private static void choose(java.awt.Dialog dialog, File file) {
        JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
        chooser.setSelectedFile(file);
        chooser.approveSelection();
    }

    @Test
    public void openRefusesAMissingFileAndAsksAgain() throws Exception {
        File missing = new File(m_folder.getRoot(), "missing.log");
        File existing = m_folder.newFile("app.log");
        StringBuilder message = new StringBuilder();
        NewFileDialog[] form = new NewFileDialog[1];
        onEdt(() -> form[0] = new NewFileDialog());
        // Three dialogs in order: the chooser picks the missing file, the error pane is answered
        // OK, and the reopened chooser picks the existing one.
        drive(dialog -> choose(dialog, missing), answer(message, "OK"), dialog -> choose(dialog, existing));
        onEdt(() -> button(form[0], "Open").doClick());
        assertEquals("Invalid filename: " + missing.getPath(), message.toString());
        assertEquals(existing.getPath(), form[0].getFile());
    }

    @Test
    public void delayThatIsNotANumberGivesTheDefault() {
        onEdt(() -> {
            NewFileDialog form = new NewFileDialog();
            form.setDelay(250);
            find(form, JFormattedTextField.class, f -> true).setValue(null);
            assertEquals(1000, form.getDelay());
        });
    }

    @Test
    public void delayShownWithTheLocalesGroupingKeepsItsValue() {
        Locale locale = Locale.getDefault();
        // German grouping would write 1500 as 1.500; the finally block restores the default so
        // later tests keep their locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            onEdt(() -> {
                NewFileDialog form = new NewFileDialog();
                form.setDelay(1500);
                assertEquals(1500, form.getDelay());
            });
        } finally {
            Locale.setDefault(locale);
        }
    }
}
