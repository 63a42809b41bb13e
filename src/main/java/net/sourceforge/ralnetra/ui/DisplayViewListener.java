package net.sourceforge.ralnetra.ui;

import java.util.List;

import net.sourceforge.ralnetra.matcher.ExpressionMatcher;
import net.sourceforge.ralnetra.matcher.QueryMatcher;

public interface DisplayViewListener 
{
   /**
    * Called when a new tail is requested without a filename.
    */
   void onNewTail();
   
   /**
    * Called when a new tail is requested.  The file is just a suggestion; the
    *  final file is chosen in the new file dialog.
    * @param filename 
    */
   void onNewTail(final String filename);
   /**
    * The listener decides whether to close, so a running tail may stay open.
    */
   void onCloseTail(final TailCase tail);
   /**
    * Called when the window is asked to close. The listener may cancel the exit.
    */
   void onExitWindow();
   void onSearchPattern(ExpressionMatcher matcher);
   void onSearchQuery(List<QueryMatcher> matchers);
   void onQuickStart();
   void onAbout();
}
