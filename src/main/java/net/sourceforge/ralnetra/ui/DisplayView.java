/*
 * Operations the controller calls on a view: adding and removing tails, setting search matchers,
 * changing visibility and closing. User actions are sent to the listeners registered here.
 */
package net.sourceforge.ralnetra.ui;

import java.util.List;

import net.sourceforge.ralnetra.matcher.ExpressionMatcher;
import net.sourceforge.ralnetra.matcher.QueryMatcher;

/**
 * Application view interface.  Any visual view should implement this interface.
 */
public interface DisplayView 
{    
   boolean addTail(final String filename, final TailCase tail);
   void addViewListener(final DisplayViewListener listener);
   boolean removeTail(final TailCase tail);   
   void removeViewListener(final DisplayViewListener listener);
   void setExpressionMatcher(final ExpressionMatcher matcher);
   void setQueryMatchers(final List<QueryMatcher> matchers);
   void setViewVisible(final boolean visible);
   boolean isViewVisible();
   void closeView();
}
