package net.sourceforge.ralnetra.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

import net.sourceforge.iharder.filedrop.FileDrop;
import net.sourceforge.ralnetra.matcher.ExpressionMatcher;
import net.sourceforge.ralnetra.matcher.QueryMatcher;

/**
 * This class implements an JFrame that manages a single tabbed display
 * composed of a JTabbedPane. Each pane displays the
 * monitored files.
 *
 */
public class DisplayViewTabbed extends JFrame implements DisplayView {

    /**
     * This is the title for the view.
     */
    private static final String VIEW_TITLE = "ralnetra";
    /**
     * The resource is looked up from the classpath root while the fields initialise, so if it is
     * missing, construction of the frame fails.
     */
    private static final String ICON_FILE = "/net/sourceforge/ralnetra/resources/icon.png";
    private final ImageIcon m_icon = new ImageIcon(getClass().getResource(ICON_FILE));
    /**
     * This is the map between tail case and its associated panel.
     */
    private Map<TailCase, TailPanel> m_mapPanels =
            new LinkedHashMap<TailCase, TailPanel>();
    /**
     * This holds the list of views listeners.
     */
    private List<DisplayViewListener> m_listeners =
            new LinkedList<DisplayViewListener>();
    /**
     * This is the window close handler.
     */
    private WindowClosingHandler m_closeHandler =
            new WindowClosingHandler();
    /**
     * This is the menu handler.
     */
    private MenuHandler m_menuHandler = new MenuHandler();
    /**
     * This is the interactivity handler.
     */
    private PopupHandler m_popupHandler = new PopupHandler();
    /**
     * This holds the map between tail case and its associated dialog
     * used to gather queries to be used in the matching process.
     */
    private Map<TailCase, SearchQueryDialog> m_mapQueries =
            new LinkedHashMap<TailCase, SearchQueryDialog>();
    // Declare class attribues
    private JMenuBar m_menuBar;
    private JMenu m_menuEdit;
    private JMenuItem m_menuEditSearch;
    private JMenu m_menuFile;
    private JMenuItem m_menuFileClose;
    private JMenuItem m_menuFileExit;
    private JMenuItem m_menuFileNew;
    private JMenu m_menuHelp;
    private JMenuItem m_menuHelpAbout;
    private JMenuItem m_menuHelpQuickstart;
    private JPanel m_panel;
    private JTabbedPane m_tabPane;

    /**
     * This creates a new editor frame using <code>EXIT_ON_CLOSE</code>
     * as the close operation.
     */
    public DisplayViewTabbed() {
        // Closing this frame ends the JVM. Use the int constructor to keep the application
        // running.
        this(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    } // DisplayViewTabbed

    /**
     * This creates a new editor frame using the provided close operation.
     *
     * @param onClose Close operation.
     */
    public DisplayViewTabbed(int onClose) {
        // initComponents must run first: initialize attaches listeners to the menu items and tab
        // pane it creates, and replaces its EXIT_ON_CLOSE with onClose.
        initComponents();
        initialize(onClose);
    } // DisplayViewTabbed

    /**
     * This method adds a tail to the display panels.
     *
     * @param title      Title for the panel.
     * @param tail       Tail to add.
     * @return           Return <code>true</code> if no errors.
     */
    @Override
    public boolean addTail(String title, TailCase tail) {

        // Verify input parameters
        if (tail == null) {
            return false;
        } // if

        // Tail already added?
        if (m_mapPanels.containsKey(tail)) {
            // A duplicate counts as success but creates no second panel or dialog, and the new
            // title is ignored.
            return true;
        } // if

        // Create a new tail panel for the case
        TailPanel panel = new TailPanelHtml(title, tail);

        // Add tail panel to cache
        m_mapPanels.put(tail, panel);

        // Add tail panel to tabbed display
        m_tabPane.add(panel.getTitle(), panel);

        // Create a new search query dialog for the pabel
        SearchQueryDialog queryDialog = new SearchQueryDialog(this, true);
        // Each tail gets its own dialog, stored under the same key as its panel, so queries
        // entered for one tab stay with that tab.
        queryDialog.setLocationRelativeTo(this);

        // Add the search query dialog to cache
        m_mapQueries.put(tail, queryDialog);

        // Reset view
        resetView();

        // Exit
        return true;
    } // addTail

    /**
     * This stored the provided listener.
     *
     * @param listener The listener to store.
     */
    public void addViewListener(DisplayViewListener listener) {

        // Verify input parameter
        if (null == listener) {
            return;
        } // if

        // Store listener
        m_listeners.add(listener);
    } // addViewListener

    /**
     * This method close the display view ensuring that the tail cases
     * are removed.
     */
    @Override
    public void closeView() {

        // Close all tails
        closeAllTails();

        // Dispose of the display
        dispose();
    } // closeView

    /**
     * This method determines if the view is visible.
     *
     * @return           Returns <code>true</code> if the view is visible.
     */
    @Override
    public boolean isViewVisible() {
        return isVisible();
    } // isViewVisible

    /**
     * This method removes the tail case and its associated panel.
     *
     * @param tail       Tail to remove.
     * @return           Return <code>true</code> if no errors.
     */
    @Override
    public boolean removeTail(TailCase tail) {

        // Verify input parameters
        if (tail == null) {
            return false;
        } // if

        // Tail does not exists?
        if (!m_mapPanels.containsKey(tail)) {
            // An unknown tail returns false, while addTail returns true for a tail it already
            // holds.
            return false;
        } // if

        // Retrieve tail panel
        TailPanel panel = m_mapPanels.get(tail);

        // Stop the tail case
        panel.stop();

        // Remove panel from the tabbed display
        m_tabPane.remove(panel);

        // Remove the panel and the search query dialog from the cache
        m_mapPanels.remove(tail);
        // Both maps always lose the key together so they stay in step. Taking the key out of
        // m_mapPanels is also what ends closeAllTails, which always removes the first key until
        // the map is empty. The removed tail's dialog is disposed, so it does not outlive its tab.
        m_mapQueries.remove(tail).dispose();

        // Reset view
        resetView();

        // Exit
        return true;
    } // removeTail

    /**
     * This removes the provided listener.
     *
     * @param listener The listener to remove.
     */
    public void removeViewListener(DisplayViewListener listener) {

        // Verify input parameter
        if (null == listener) {
            return;
        } // if

        // Remove listener
        m_listeners.remove(listener);
    } // removeViewListener

    /**
     * This method sets the display visible or hidden.
     *
     * @param visible Show (<code>true</code>) or hide (<code>false</code>) the display.
     */
    @Override
    public void setViewVisible(boolean visible) {
        setVisible(visible);
    } // setViewVisible

    /**
     * This method sets the expression matcher.
     *
     * @param matcher Expression matcher for the display view.
     */
    @Override
    public void setExpressionMatcher(ExpressionMatcher matcher) {

        // Set the expression matcher for the selected panel
        selectedPanel().setExpressionMatcher(matcher);
    } // setExpressionMatcher

    /**
     * This method sets the list of query matchers.
     *
     * @param matchers List of query matchers.
     */
    public void setQueryMatchers(List<QueryMatcher> matchers) {

        // Set query matchers for the selected panel
        selectedPanel().setQueryMatchers(matchers);
    } // setQueryMatchers

    /**
     * This is the action handler for the menu items.
     */
    private class MenuHandler
            implements ActionListener {

        /**
         * Constructor.
         */
        public MenuHandler() {
        } // constructor

        /**
         * This allows the display view to react to action events.
         *
         * @param e Event source.
         */
        @Override
        public void actionPerformed(ActionEvent e) {

            // Error checking
            if (e.getActionCommand() == null) {
                return;
            } // if

            // New tail
            if (e.getActionCommand().equals(m_menuFileNew.getActionCommand())) {
                // Items are matched by action command, which for a JMenuItem is its text unless
                // set explicitly. Only Quick Start sets one. Two items with the same text would
                // take the first matching branch.
                performFileNew();
                // Close tail
            } else if (e.getActionCommand().equals(m_menuFileClose.getActionCommand())) {
                performFileClose();
                // Exit window
            } else if (e.getActionCommand().equals(m_menuFileExit.getActionCommand())) {
                performFileExit();
                // Edit search query
            } else if (e.getActionCommand().equals(m_menuEditSearch.getActionCommand())) {
                performEditSearch();
                // Quick start help
            } else if (e.getActionCommand().equals(m_menuHelpQuickstart.getActionCommand())) {
                performHelpQuickStart();
            }
            // About help
            if (e.getActionCommand().equals(m_menuHelpAbout.getActionCommand())) {
                // This test sits outside the else-if chain. Because every command here is
                // distinct, still at most one action runs per event.
                performHelpAbout();
            } // if
        } // actionPerformed
    } // MenuHandler

    /**
     * This class implements a window handler to handle window events.
     */
    private class WindowClosingHandler
            extends WindowAdapter {

        /**
         * Constructor.
         */
        public WindowClosingHandler() {
        } // constructor

        /**
         * Catch the closing event.
         *
         * @param evt Event source.
         */
        @Override
        public void windowClosing(WindowEvent evt) {

            // Notify all the listeners
            for (DisplayViewListener listener : m_listeners) {
                // JFrame hands the event to listeners before applying its default close operation,
                // so with EXIT_ON_CLOSE the listeners must finish their work in this call.
                listener.onExitWindow();
            } // for
        } // windowClosing
    } // WindowClosingHandler

    /**
     * Context menu on the tab pane with Rename, Close and Search for the selected tab.
     */
    private class PopupHandler
            extends MouseAdapter
            implements ActionListener {

        private final JPopupMenu m_popup = new JPopupMenu();
        private final JMenuItem m_rename = new JMenuItem("Rename");
        private final JMenuItem m_close = new JMenuItem("Close");
        private final JMenuItem m_search = new JMenuItem("Search");

        public PopupHandler() {
            initialize();
        } // PopupHandler

        /**
         * The trigger is tested on both press and release because platforms differ in which event
         * carries it.
         */
        @Override
        public void mousePressed(MouseEvent e) {
            checkForTriggerEvent(e);
        } // mousePressed

        @Override
        public void mouseReleased(MouseEvent e) {
            checkForTriggerEvent(e);
        } // mouseReleased

        /**
         * Items are matched by their default action command, which is the text given when they
         * were created.
         */
        @Override
        public void actionPerformed(ActionEvent e) {

            // Rename?
            if (e.getActionCommand().equals(m_rename.getActionCommand())) {
                performRename();
                // Close?
            } else if (e.getActionCommand().equals(m_close.getActionCommand())) {
                // This view removes nothing itself. The tab disappears only if a listener calls
                // removeTail.
                performFileClose();
                // Search?
            } else if (e.getActionCommand().equals(m_search.getActionCommand())) {
                performEditSearch();
            } // if
        } // actionPerformed

        /**
         * The popup acts on the selected tab as reported by the tab pane, not on the position of
         * the click, and it stays hidden while no tails exist.
         */
        private void checkForTriggerEvent(MouseEvent e) {
            if (e.isPopupTrigger() && m_mapPanels.size() > 0) {
                m_popup.show(e.getComponent(), e.getX(), e.getY());
            }
        } // checkForTriggerEvent

        private void initialize() {

            // Add rename to popup
            m_popup.add(m_rename);
            m_rename.addActionListener(this);

            // Add close to popup
            m_popup.add(m_close);
            m_close.addActionListener(this);

            // Add search to popup
            m_popup.add(m_search);
            m_search.addActionListener(this);
        } // initialize
    } // PopupHandler

    /**
     * This method removes all the cases from the presentation.
     */
    private void closeAllTails() {

        // Close each tail
        while (!m_mapPanels.isEmpty()) {

            // Retrieve first tail panel
            TailCase tail =
                    m_mapPanels.entrySet().iterator().next().getKey();

            // Close the tail case
            removeTail(tail);
        } // while
    } // closeAllTails

    /**
     * This method initializes this object.
     *
     * @param onClose Close operation.
     */
    private void initialize(int onClose) {

        // Configure the frame
        setDefaultCloseOperation(onClose);
        // Centres on screen using the size that pack() set at the end of initComponents, so this
        // must follow that call.
        setLocationRelativeTo(null);
        setTitle(VIEW_TITLE);

        // Add a window listener for close handling
        addWindowListener(m_closeHandler);

        // Set the default icon
        setIconImage(m_icon.getImage());

        // Add action listener to the menu items
        m_menuFileNew.addActionListener(m_menuHandler);
        m_menuFileClose.addActionListener(m_menuHandler);
        m_menuFileExit.addActionListener(m_menuHandler);
        m_menuEditSearch.addActionListener(m_menuHandler);
        m_menuHelpQuickstart.addActionListener(m_menuHandler);
        m_menuHelpAbout.addActionListener(m_menuHandler);

        // Add mouse listener to the tabbed display
        m_tabPane.addMouseListener(m_popupHandler);
        m_tabPane.setToolTipText("Add a new file to monitor.");

        // Make the tabbed pane drop target
        new FileDrop(m_panel, new FileDrop.Listener() {

            @Override
            public void filesDropped(final File[] files) {

                // Walk drop files
                for (int i = 0; i < files.length; i++) {
                    try {
                        // The canonical form turns different spellings of one file, such as
                        // relative paths or links, into the same string.
                        performFileNew(files[i].getCanonicalPath());
                    } catch (IOException e) {
                        // A failure on one file is reported and the remaining dropped files are
                        // still processed.
                        JOptionPane.showMessageDialog(DisplayViewTabbed.this,
                                "Unable to load file: " + files[i].getAbsolutePath());
                    } // catch
                } // for
            } // filesDropped
        });
    } // initialize

    /**
     * This method presents the search query dialog to the user
     * and stores the queries to the view listener.
     */
    private void performEditSearch() {

        // Present dialog to user
        SearchQueryDialog dialog = m_mapQueries.get(selectedTail());
        // The Search actions are enabled only while a tail exists (see resetView). The lookup
        // expects a selected tab with a dialog stored under its tail.
        dialog.setVisible(true);
        // Queries are read as soon as setVisible returns, so they reflect the user's input only if
        // the dialog blocks while open.
        List<QueryMatcher> matchers = dialog.getQueries();

        // Update the listener?
        for (DisplayViewListener listener : m_listeners) {
            listener.onSearchQuery(matchers);
        }
    } // performEditSearch

    /**
     * This performs the close tail action.
     */
    private void performFileClose() {

        // Notify listeners to close tail
        for (DisplayViewListener listener : m_listeners) {
            // selectedTail() is re-read for every listener, so if an earlier listener removes the
            // tail, later listeners get whatever tab is selected next, or null.
            listener.onCloseTail(selectedTail());
        }
    } // performFileClose

    /**
     * This performs the new tail action.
     */
    private void performFileNew() {

        // Notify listeners to add a new tail
        for (DisplayViewListener listener : m_listeners) {
            listener.onNewTail();
        }
    } // performFileNew

    /**
     * This performs the new tail action.
     *
     * @param filename Filename of file to monitor.
     */
    private void performFileNew(String filename) {

        // Notify listeners to add a new tail
        for (DisplayViewListener listener : m_listeners) {
            listener.onNewTail(filename);
        }
    } // performFileNew
    
    /**
     * Sends the same notification as the window close button, but no default close operation
     * follows.
     */
    private void performFileExit() {
        // Notify listeners to exit the window
        for (DisplayViewListener listener : m_listeners) {
            listener.onExitWindow();
        }
    } // performFileExit

    private void performHelpQuickStart() {

        // Notify listeners
        for (DisplayViewListener listener : m_listeners) {
            listener.onQuickStart();
        }
    } // performHelpQuickStart

    private void performHelpAbout() {

        // Notify listeners
        for (DisplayViewListener listener : m_listeners) {
            listener.onAbout();
        }
    } // performHelpAbout

    /**
     * This performs the rename tab action.
     */
    private void performRename() {

        // Any tabs?
        if (m_tabPane.getTabCount() > 0) {

            // Retrieve current title
            int selected = m_tabPane.getSelectedIndex();
            // The title is read from the tab, so after a rename it can differ from the panel's own
            // title.
            String title = m_tabPane.getTitleAt(selected);

            // Request the new title
            title = (String) JOptionPane.showInputDialog(this, null,
                    "Enter New Title", JOptionPane.PLAIN_MESSAGE, null, null, title);

            // Rename the tab?
            if (title != null) {
                // A null return means the dialog was cancelled. An empty string is accepted as a
                // title.
                m_tabPane.setTitleAt(selected, title);
            } // if
        }  // if
    } // performRename

    /**
     * This method returns the panel associated to the selected
     * tab.
     *
     * @return Returns the selected tail panel.
     */
    private TailPanel selectedPanel() {
        // Returns null when no tab is selected or the selected component maps to no tail.
        TailPanel panel = null;

        // Retrieve selected tail
        TailCase tail = selectedTail();

        // Retrieve panel associated to the tail
        if (tail != null) {
            panel = m_mapPanels.get(tail);
        } // if

        // Exit
        return panel;
    } // selectedPanel

    /**
     * This method returns the tail associated to the selected
     * tail panel.
     *
     * @return Returns the selected tail.
     */
    private TailCase selectedTail() {

        // Retrieve the selected tail panel
        Component selection = m_tabPane.getSelectedComponent();

        // Is there a tail panel selected?
        if (selection != null) {

            // Not panel until proven otherwise
            TailPanel panel = null;

            // Search cache
            for (TailCase tail : m_mapPanels.keySet()) {

                // Retrieve tail panel from case
                panel = m_mapPanels.get(tail);

                // If selection same as panel?
                if (panel.equals(selection)) {
                    // Matched by equals against each panel in a linear scan over the map.
                    return tail;
                }  // if
            } // for
        } // if

        // Default case
        return null;
    } // selectedTail

    /**
     * This method refreshes view depending on the status of the tail
     * cases.
     */
    private void resetView() {

        // Should enable?
        boolean enable = true;

        // Are there any tail cases?
        if (m_mapPanels.isEmpty()) {
            // Close and Search start disabled in initComponents and are enabled only while at
            // least one tail exists.
            enable = false;
        } // if

        // Set widgets enabled
        m_menuFileClose.setEnabled(enable);
        m_menuEditSearch.setEnabled(enable);

    } // resetView

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        m_panel = new javax.swing.JPanel();
        m_tabPane = new javax.swing.JTabbedPane();
        m_menuBar = new javax.swing.JMenuBar();
        m_menuFile = new javax.swing.JMenu();
        m_menuFileNew = new javax.swing.JMenuItem();
        m_menuFileClose = new javax.swing.JMenuItem();
        m_menuFileExit = new javax.swing.JMenuItem();
        m_menuEdit = new javax.swing.JMenu();
        m_menuEditSearch = new javax.swing.JMenuItem();
        m_menuHelp = new javax.swing.JMenu();
        m_menuHelpQuickstart = new javax.swing.JMenuItem();
        m_menuHelpAbout = new javax.swing.JMenuItem();

        // initialize(onClose) overrides this afterwards.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(400, 300));

        // A 1x1 grid makes the tab pane fill the whole panel.
        m_panel.setLayout(new java.awt.GridLayout(1, 1));
        m_panel.add(m_tabPane);

        m_menuFile.setText("File");

        m_menuFileNew.setText("New");
        m_menuFile.add(m_menuFileNew);

        m_menuFileClose.setText("Close");
        m_menuFileClose.setEnabled(false);
        m_menuFile.add(m_menuFileClose);

        m_menuFileExit.setText("Exit");
        m_menuFile.add(m_menuFileExit);

        m_menuBar.add(m_menuFile);

        m_menuEdit.setText("Edit");

        m_menuEditSearch.setText("Search Pattern");
        m_menuEditSearch.setEnabled(false);
        m_menuEdit.add(m_menuEditSearch);

        m_menuBar.add(m_menuEdit);

        m_menuHelp.setText("Help");

        m_menuHelpQuickstart.setText("Quick Start");
        m_menuHelpQuickstart.setActionCommand("QuickStart");
        m_menuHelp.add(m_menuHelpQuickstart);

        m_menuHelpAbout.setText("About");
        m_menuHelp.add(m_menuHelpAbout);

        m_menuBar.add(m_menuHelp);

        setJMenuBar(m_menuBar);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 600, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(m_panel, javax.swing.GroupLayout.DEFAULT_SIZE, 580, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 379, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(m_panel, javax.swing.GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE)
                    .addContainerGap()))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents
} // DisplayViewTabbed
