/*
 * Abstract base for a panel that monitors one TailCase and highlights lines through query
 * matchers; subclasses supply start and stop. The title defaults to the file's name.
 */
package net.sourceforge.ralnetra.ui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

import net.sourceforge.ralnetra.matcher.ExpressionMatcher;
import net.sourceforge.ralnetra.matcher.QueryMatcher;

public abstract class TailPanel extends JPanel {

    protected final TailCase m_tail;
    protected final String m_title;

    protected ExpressionMatcher m_matcher = new ExpressionMatcher();
    protected List<QueryMatcher> m_matchers = Collections.synchronizedList(new ArrayList<QueryMatcher>());

    public TailPanel(TailCase tail) {
        this(tail.getFile().getName(), tail);
    }

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public TailPanel(String title, TailCase tail) {
        m_title = title;
        m_tail = tail;
    }

    public String getTitle() {
        return m_title;
    }

    /**
     * Starts the tail panel monitoring.
     */
    public abstract void start();

    /**
     * Stops the tail panel thread.
     */
    public abstract void stop();

    public void setQueryMatchers(List<QueryMatcher> matchers) {
        if (matchers == null) {
            return;
        }
        // Stores the caller's list itself, so that list and this panel share later changes. A null
        // argument keeps the current list.
        m_matchers = matchers;
    }

    public void setExpressionMatcher(ExpressionMatcher matcher) {
        if (matcher == null) {
            return;
        }
        // Clears whichever list is held, which may be one shared through setQueryMatchers. It then
        // leaves a single red query with a zero count, built from the matcher's expression and
        // type.
        m_matchers.clear();
        m_matchers.add(new QueryMatcher(matcher.getExpression(), matcher.getType(), Color.RED, 0));
    }
}
