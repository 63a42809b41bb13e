package net.sourceforge.ralnetra.ui;

/**
 * Lets a component veto closing the main window. Returning false keeps the window open.
 */
public interface ShutdownListener {

    /**
     * Returns a boolean value for whether the main window can exit. Return
     * true to allow the main window to exit.
     * @return true if the main window may exit
     */
    public boolean shutdown();

}
