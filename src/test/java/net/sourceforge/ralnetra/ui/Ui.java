package net.sourceforge.ralnetra.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.text.Document;

/**
 * Test helpers: finds components and drives modal dialogs from a background thread.
 */
public final class Ui {

    private Ui() {}

    /**
     * Runs each step, in turn, on the event thread with the next modal dialog that shows.
     */
    @SafeVarargs
    public static void drive(final Consumer<Dialog>... steps) {
        Thread driver = new Thread(() -> {
            Set<Window> handled = new HashSet<>();
            for (Consumer<Dialog> step : steps) {
                Dialog dialog = null;
                for (int i = 0; i < 200 && dialog == null; i++) {
                    for (Window window : Window.getWindows()) {
                        if (window instanceof Dialog && window.isShowing()
                                && ((Dialog) window).isModal() && handled.add(window)) {
                            dialog = (Dialog) window;
                            break;
                        }
                    }
                    pause(50);
                }
                if (dialog == null) {
                    return;
                }
                final Dialog shown = dialog;
                EventQueue.invokeLater(() -> step.accept(shown));
            }
        });
        driver.setDaemon(true);
        driver.start();
    }

    /** A step that presses the button with this text. */
    public static Consumer<Dialog> press(String text) {
        return dialog -> button(dialog, text).doClick();
    }

    /** A step that keeps the option pane's message, then presses the button with this text. */
    public static Consumer<Dialog> answer(StringBuilder message, String text) {
        return dialog -> {
            message.append(find(dialog, JOptionPane.class, pane -> true).getMessage());
            button(dialog, text).doClick();
        };
    }

    public static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    public static JMenuItem menu(JFrame frame, String text) {
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = frame.getJMenuBar().getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++) {
                if (text.equals(menu.getItem(j).getText())) {
                    return menu.getItem(j);
                }
            }
        }
        return null;
    }

    public static JTabbedPane tabs(JFrame frame) {
        return find(frame, JTabbedPane.class, t -> true);
    }

    /** Depth-first search of the component tree below root. */
    public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = find(child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the action on the event thread and waits for it, modal dialogs included. */
    public static void onEdt(Runnable action) {
        try {
            EventQueue.invokeAndWait(action);
        } catch (Exception ex) {
            throw new AssertionError(ex);
        }
    }

    /** Waits up to ten seconds for the condition, read on the event thread. */
    public static boolean waitFor(BooleanSupplier condition) {
        boolean[] met = new boolean[1];
        for (int i = 0; i < 200 && !met[0]; i++) {
            onEdt(() -> met[0] = condition.getAsBoolean());
            if (!met[0]) {
                pause(50);
            }
        }
        return met[0];
    }

    /** Appends the text to the file, as a program writing its log would. */
    public static void append(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(), StandardOpenOption.APPEND);
    }

    /** The whole text of a document. */
    public static String text(Document doc) {
        try {
            return doc.getText(0, doc.getLength());
        } catch (Exception ex) {
            throw new AssertionError(ex);
        }
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }
}
