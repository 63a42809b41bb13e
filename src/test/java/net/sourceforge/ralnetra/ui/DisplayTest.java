/*
 * Drives the window DisplayFactory builds through its menus, tab popup, file drops and close
 * button, checking the tabs, the tails and the shutdown listener. setUp builds controller and view
 * on the event thread, records shutdown notifications in m_shutdowns, runs the controller and
 * waits for the window to show; tearDown closes the view. A click that opens a modal dialog does
 * not return until the dialog closes, so each test registers its answers with drive before the
 * click.
 */
package net.sourceforge.ralnetra.ui;

import static net.sourceforge.ralnetra.ui.Ui.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;
import javax.swing.text.StyledDocument;

import net.sourceforge.ralnetra.app.ralnetra;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the main window, run through the factory's controller and view.
 */
public class DisplayTest {

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    private DisplayController m_controller;
    private DisplayViewTabbed m_view;
    /**
     * Gets one entry per shutdown notification, so a test can tell both whether and how often
     * shutdown ran.
     */
    private final List<String> m_shutdowns = new ArrayList<>();

    @Before
    public void setUp() {
        onEdt(() -> {
            // With DO_NOTHING_ON_CLOSE, Swing itself never hides or disposes the window on close,
            // so whether a WINDOW_CLOSING event disposes it is decided by the answers the
            // close-button test gives.
            m_controller = DisplayFactory.create(WindowConstants.DO_NOTHING_ON_CLOSE);
            m_controller.addShutdownListener(() -> m_shutdowns.add("shutdown"));
            m_view = (DisplayViewTabbed) m_controller.m_view;
        });
        m_controller.run();
        assertTrue(waitFor(m_view::isShowing));
    }

    @After
    public void tearDown() {
        onEdt(m_view::closeView);
    }

    private TailCase addTail(String name, boolean start) throws Exception {
        // Each tail follows a new empty file in the temporary folder with a 100 ms delay and the
        // end flag set.
        TailCase tail = new TailCase(m_folder.newFile(name), 100, true);
        onEdt(() -> m_controller.addTail(tail));
        if (start) {
            onEdt(() -> button(panel(tail), "Start").doClick());
        }
        return tail;
    }

    private TailPanel panel(TailCase tail) {
        // Compares by identity, so it finds the tab holding this very TailCase, not one that
        // merely equals it.
        return find(tabs(m_view), TailPanel.class, p -> p.m_tail == tail);
    }

    private void click(String item) {
        onEdt(() -> menu(m_view, item).doClick());
    }

    private void popup(String item) {
        onEdt(() -> {
            // A right-button press at (5, 5) with the popup-trigger flag set on the press itself,
            // so the tab pane receives a popup request without a real mouse.
            tabs(m_view).dispatchEvent(new MouseEvent(tabs(m_view), MouseEvent.MOUSE_PRESSED,
                    0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
            for (Window window : Window.getWindows()) {
                JMenuItem found = find(window, JMenuItem.class,
                        i -> item.equals(i.getText()) && i.isShowing());
                if (found != null) {
                    found.doClick();
                    return;
                }
            }
            fail("no popup item " + item);
        });
    }

    @Test
    public void startShowsTheWindowWithItsMenus() {
        assertEquals("ralnetra", m_view.getTitle());
        assertNotNull(m_view.getIconImage());
        for (String item : new String[] {"New", "Close", "Exit", "Search Pattern", "Quick Start", "About"}) {
            assertNotNull(item, menu(m_view, item));
        }
        assertEquals("File", m_view.getJMenuBar().getMenu(0).getText());
        assertEquals("Edit", m_view.getJMenuBar().getMenu(1).getText());
        assertEquals("Help", m_view.getJMenuBar().getMenu(2).getText());
    }

    @Test
    public void newFileAddsATabWithTheChosenOptions() throws Exception {
        File file = m_folder.newFile("app.log");
        // The answers are registered before the click because New opens a modal dialog and the
        // click does not return until it closes.
        drive(dialog -> {
            NewFileDialog form = find(dialog, NewFileDialog.class, f -> true);
            form.setFile(file.getPath());
            form.setDelay(250);
            form.setEnd(false);
            button(dialog, "OK").doClick();
        });
        click("New");
        assertEquals(1, tabs(m_view).getTabCount());
        assertEquals("app.log", tabs(m_view).getTitleAt(0));
        TailCase tail = ((TailPanel) tabs(m_view).getComponentAt(0)).m_tail;
        assertEquals(250, tail.getDelay());
        assertFalse(tail.isEnd());

        // A cancelled dialog, then an OK pressed without setting a file, must each leave the
        // single tab in place.
        drive(dialog -> {
            find(dialog, NewFileDialog.class, f -> true).setFile(file.getPath());
            button(dialog, "Cancel").doClick();
        });
        click("New");
        drive(press("OK"));
        click("New");
        assertEquals(1, tabs(m_view).getTabCount());
    }

    @Test
    public void droppedFilesEachOpenTheNewDialogFilledIn() throws Exception {
        File first = m_folder.newFile("first.log");
        File second = m_folder.newFile("second.log");
        // The first path takes a detour through x/.., and the dialog is expected to receive its
        // canonical form.
        List<File> dropped = Arrays.asList(new File(m_folder.getRoot(), "x/../first.log"), second);
        addTail("open.log", false);
        DropTarget target = find(m_view, JTextPane.class, t -> true).getDropTarget();
        // Overrides the flavour check and the transferable so the drop carries the two files
        // without a real drag; the location and actions only need to be valid.
        DropTargetDropEvent drop = new DropTargetDropEvent(target.getDropTargetContext(),
                new Point(5, 5), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            @Override
            public Transferable getTransferable() {
                return new Transferable() {
                    public DataFlavor[] getTransferDataFlavors() {
                        return new DataFlavor[] {DataFlavor.javaFileListFlavor};
                    }

                    public boolean isDataFlavorSupported(DataFlavor flavor) {
                        return DataFlavor.javaFileListFlavor.equals(flavor);
                    }

                    public Object getTransferData(DataFlavor flavor) {
                        return dropped;
                    }
                };
            }
        };
        List<String> shown = new ArrayList<>();
        // One dialog per dropped file, in drop order: the first is cancelled and the second
        // accepted, so only second.log gains a tab, after open.log at index 0.
        drive(dialog -> {
            shown.add(find(dialog, NewFileDialog.class, f -> true).getFile());
            button(dialog, "Cancel").doClick();
        }, dialog -> {
            shown.add(find(dialog, NewFileDialog.class, f -> true).getFile());
            button(dialog, "OK").doClick();
        });
        onEdt(() -> target.drop(drop));
        assertEquals(Arrays.asList(first.getCanonicalPath(), second.getCanonicalPath()), shown);
        assertEquals("second.log", tabs(m_view).getTitleAt(1));
        assertEquals(2, tabs(m_view).getTabCount());
    }

    @Test
    public void searchQueriesColourMatchingLinesAndCountThem() throws Exception {
        TailCase tail = addTail("app.log", false);
        JTable[] table = new JTable[1];
        // Adds two rows; row 1 gets the expression disk and blue, while row 0 keeps its own
        // colour, which the assertions expect to be red.
        drive(dialog -> {
            AbstractButton add = find(dialog, AbstractButton.class,
                    b -> "Add search case".equals(b.getToolTipText()));
            add.doClick();
            add.doClick();
            table[0] = find(dialog, JTable.class, t -> true);
            table[0].setValueAt("disk", 1, 0);
            table[0].setValueAt(Color.BLUE, 1, 2);
            // Still being typed when the dialog closes.
            table[0].editCellAt(0, 0);
            ((JTextField) table[0].getEditorComponent()).setText("ERROR");
            // OK is pressed while row 0 is still in its cell editor; the later colours expect
            // "ERROR" to be taken as row 0's expression all the same.
            button(dialog, "OK").doClick();
        });
        click("Search Pattern");
        onEdt(() -> button(panel(tail), "Start").doClick());
        // The tail follows from the end, so this pause lets it take the file's length before the
        // lines are written; otherwise the appended lines could fall before its starting point and
        // never show.
        pause(500);
        append(tail.getFile(), "ERROR on disk\nERROR alone\nplain\n");
        StyledDocument doc = (StyledDocument) find(panel(tail), JTextPane.class, t -> true).getDocument();
        assertTrue(waitFor(() -> text(doc).contains("plain")));
        // A line matched by both rows gets the even mix of red and blue: ColorUtil.blend(RED,
        // BLUE, 0.5) gives round(127.5) = 128 for red and blue and 0 for green.
        assertEquals(new Color(128, 0, 128), colour(doc, "ERROR on disk"));
        assertEquals(Color.RED, colour(doc, "ERROR alone"));
        assertEquals(Color.BLACK, colour(doc, "plain"));
        // Column 3 counts matched lines: ERROR matches two and disk one; polled because the counts
        // may update after the text.
        assertTrue(waitFor(() -> Integer.valueOf(2).equals(table[0].getValueAt(0, 3))
                && Integer.valueOf(1).equals(table[0].getValueAt(1, 3))));
    }

    private static Color colour(StyledDocument doc, String line) {
        // Reads the colour at the first character where the line occurs in the whole text, so each
        // tested line must be unique in the document.
        return doc.getForeground(doc.getCharacterElement(text(doc).indexOf(line)).getAttributes());
    }

    @Test
    public void renameAsksForATitleAndCancelKeepsIt() throws Exception {
        addTail("app.log", false);
        drive(dialog -> {
            find(dialog, JTextField.class, f -> true).setText("renamed");
            button(dialog, "OK").doClick();
        });
        popup("Rename");
        assertEquals("renamed", tabs(m_view).getTitleAt(0));
        drive(press("Cancel"));
        popup("Rename");
        assertEquals("renamed", tabs(m_view).getTitleAt(0));
    }

    @Test
    public void closingARunningTabAsksFirst() throws Exception {
        TailCase tail = addTail("app.log", true);
        StringBuilder question = new StringBuilder();
        // Answered No, the tab and its running tail must stay; the question text is collected to
        // check its wording.
        drive(answer(question, "No"));
        click("Close");
        assertTrue(question.toString().contains("Stop and close it?"));
        assertEquals(1, tabs(m_view).getTabCount());
        assertTrue(tail.isRunning());

        // The popup's Close asks the same question as the menu's; Yes stops the tail, removes the
        // tab and the model's entry, and disables the Close menu item once no tab remains.
        drive(press("Yes"));
        popup("Close");
        assertEquals(0, tabs(m_view).getTabCount());
        assertFalse(tail.isRunning());
        assertTrue(m_controller.m_model.getTails().isEmpty());
        assertFalse(menu(m_view, "Close").isEnabled());
    }

    @Test
    public void exitAsksWhileTailsRunAndShutsDownOnYes() throws Exception {
        TailCase first = addTail("first.log", true);
        TailCase second = addTail("second.log", true);
        StringBuilder question = new StringBuilder();
        // The message counts the running tails in plural wording, with the platform line separator
        // between its two lines.
        drive(answer(question, "No"));
        click("Exit");
        assertEquals("There are 2 tails running." + System.lineSeparator() + "Close and exit?",
                question.toString());
        assertTrue(m_view.isDisplayable());
        assertTrue(first.isRunning() && second.isRunning());
        assertTrue(m_shutdowns.isEmpty());

        // Stopping one tail directly, not through a dialog, drops the count to one and gives the
        // singular wording checked below.
        onEdt(() -> panel(second).stop());
        question.setLength(0);
        drive(answer(question, "Yes"));
        click("Exit");
        assertTrue(question.toString().startsWith("There is 1 tail running."));
        assertEquals(Arrays.asList("shutdown"), m_shutdowns);
        assertFalse(m_view.isDisplayable());
        assertFalse(first.isRunning());
    }

    @Test
    public void closeButtonAnsweredNoKeepsTheWindow() throws Exception {
        // Starts the whole application, which opens a second window apart from m_view and not
        // wired to m_shutdowns.
        onEdt(() -> new ralnetra().run());
        DisplayViewTabbed[] app = new DisplayViewTabbed[1];
        assertTrue(waitFor(() -> {
            for (Frame frame : Frame.getFrames()) {
                if (frame instanceof DisplayViewTabbed && frame != m_view && frame.isShowing()) {
                    app[0] = (DisplayViewTabbed) frame;
                }
            }
            return app[0] != null;
        }));
        File file = m_folder.newFile("app.log");
        drive(dialog -> {
            find(dialog, NewFileDialog.class, f -> true).setFile(file.getPath());
            button(dialog, "OK").doClick();
        });
        onEdt(() -> menu(app[0], "New").doClick());
        onEdt(() -> button(app[0], "Start").doClick());
        StringBuilder question = new StringBuilder();
        drive(answer(question, "No"));
        // A WINDOW_CLOSING event stands in for the close button; answered No, the window stays
        // displayable and its tail keeps running.
        onEdt(() -> app[0].dispatchEvent(new WindowEvent(app[0], WindowEvent.WINDOW_CLOSING)));
        assertTrue(question.toString().startsWith("There is 1 tail running."));
        assertTrue(app[0].isDisplayable());
        assertTrue(((TailPanel) tabs(app[0]).getComponentAt(0)).m_tail.isRunning());
        onEdt(app[0]::closeView);

        addTail("other.log", true);
        drive(press("Yes"));
        onEdt(() -> m_view.dispatchEvent(new WindowEvent(m_view, WindowEvent.WINDOW_CLOSING)));
        assertEquals(Arrays.asList("shutdown"), m_shutdowns);
        assertFalse(m_view.isDisplayable());
    }

    @Test
    public void quickStartShowsTheHelpText() {
        StringBuilder shown = new StringBuilder();
        drive(dialog -> {
            shown.append(text(find(find(dialog, QuickStart.class, q -> true), JTextPane.class, t -> true)
                    .getDocument()));
            button(dialog, "OK").doClick();
        });
        click("Quick Start");
        assertTrue(shown.toString().contains("Description:"));
        assertTrue(shown.toString().contains("tail -f"));
    }

    @Test
    public void aboutShowsTheLogoAndAuthorLines() {
        StringBuilder shown = new StringBuilder();
        boolean[] logo = new boolean[1];
        drive(dialog -> {
            About about = find(dialog, About.class, a -> true);
            shown.append(text(find(about, JTextPane.class, t -> true).getDocument()));
            logo[0] = find(about, JLabel.class, l -> l.getIcon() != null) != null;
            button(dialog, "OK").doClick();
        });
        click("About");
        assertTrue(logo[0]);
        assertTrue(shown.toString().contains("Author:"));
        assertTrue(shown.toString().contains("Website:"));
        assertTrue(shown.toString().contains("Date:"));
    }

    @Test
    public void viewKeepsOneTabPerTailAndRefusesUnknownRemovals() throws Exception {
        TailCase tail = new TailCase(m_folder.newFile("app.log"));
        boolean[] results = new boolean[4];
        onEdt(() -> {
            // Adding the same TailCase twice is expected to return true both times yet keep one
            // tab with the first title.
            results[0] = m_view.addTail("first", tail);
            results[1] = m_view.addTail("second", tail);
            results[2] = tabs(m_view).getTabCount() == 1 && "first".equals(tabs(m_view).getTitleAt(0));
            // A copy built with new TailCase(tail) is expected not to count as the same tail, so
            // removal fails and the tab stays.
            results[3] = m_view.removeTail(new TailCase(tail));
        });
        assertTrue(results[0] && results[1] && results[2]);
        assertFalse(results[3]);
        assertEquals(1, tabs(m_view).getTabCount());
    }
}
