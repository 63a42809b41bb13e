/*
 * Connects a DisplayModel to a DisplayView. The constructor registers a ViewHandler with the view,
 * and user actions reach the controller through that handler. Each change updates the model first
 * and the view after it. The dialogs are created once and reused. shutdown hides and closes the
 * view, then either exits the process or calls the registered shutdown listeners.
 */
package net.sourceforge.ralnetra.ui;

import java.awt.EventQueue;
import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;

import net.sourceforge.ralnetra.matcher.ExpressionMatcher;
import net.sourceforge.ralnetra.matcher.QueryMatcher;

public class DisplayControllerSimple extends DisplayController
{
   /**
    * These dialogs are reused for the life of the controller, so NewFileDialog keeps its last
    * delay and end values between openings; only the file is reset on each request.
    */
   private NewFileDialog m_newFileDialog  = new NewFileDialog();
   private QuickStart m_quickStartMessage = new QuickStart();
   private About m_aboutMessage           = new About();
   
   public DisplayControllerSimple(DisplayModel model, DisplayView view)
   {
      super(model, view);
      initialize();
   }
    
   @Override
   public void run()
   {
      // Showing the view is deferred to the event dispatch thread.
      EventQueue.invokeLater(new Runnable() {
         @Override
         public void run() 
            {
               m_view.setViewVisible(true);
            }
      });
   }
      
   @Override
   public void addTail(final TailCase tail) 
   {
      m_model.addTail(tail);
      // The tab is labelled with the file's name only, not its path.
      m_view.addTail(tail.getFile().getName(), tail);
   }
   
   @Override
   public void removeTail(final TailCase tail)
   {
      m_model.removeTail(tail);
      m_view.removeTail(tail);
   }
   
   private class ViewHandler implements DisplayViewListener
   {
      @Override
      public void onNewTail() 
      {
         // With no filename, null is passed to the dialog as the suggested file.
         onNewTail(null);         
      }

      @Override
      public void onNewTail(String filename)
      {
         int selection;         
         String fileselected;         
         m_newFileDialog.setFile(filename);
         selection = m_newFileDialog.display();         
         // Rely on NewFileDialog to validate fileselected.
         if (selection == JOptionPane.OK_OPTION) {
            fileselected = m_newFileDialog.getFile();
            if (fileselected != null) {      
               File file = new File(fileselected);    
               // The dialog's delay and end values are saved in the model first, so the TailCase
               // is built from the values just chosen.
               m_model.setDelay(m_newFileDialog.getDelay());
               m_model.setEnd(m_newFileDialog.isEnd());
               TailCase tail = new TailCase(
                       file, 
                       m_model.getDelay(), 
                       m_model.isEnd());
               addTail(tail);
            }   
         } 
      }

      @Override
      public void onCloseTail(TailCase tail) 
      {
         boolean doClose = true;
         // Only a running tail needs confirmation. A plain message shows no icon.
         if (tail.isRunning()) {
            int option = JOptionPane.showConfirmDialog(
                                       null, 
                                       "There is a file being monitored."   +
                                       " Stop and close it?", 
                                       "Warning", 
                                       JOptionPane.YES_NO_OPTION, 
                                       JOptionPane.PLAIN_MESSAGE);
            // Any answer other than Yes, including closing the dialog, leaves the tail open.
            doClose = (option == JOptionPane.YES_OPTION);
         }
         if (doClose) {   
            m_model.removeTail(tail);
            m_view.removeTail(tail);
         }  
      }
      
      @Override
      public void onExitWindow()
      {
         int count;
         String message;
         boolean doExit = true;
         count = numTailsRunning();
         if (count > 0) {
            // For example, a count of 3 gives "There are 3 tails running.", then a line separator
            // and "Close and exit?".
            message = (count == 1)
                       ? "There is 1 tail running."
                       : "There are " + count + " tails running.";
            message += System.getProperty("line.separator") + "Close and exit?";
            int option = JOptionPane.showConfirmDialog(
                                          null, 
                                          message, 
                                          "Question", 
                                          JOptionPane.YES_NO_OPTION);
            // Only Yes exits; No or closing the dialog keeps the window open.
            doExit = (option == JOptionPane.YES_OPTION);
         }
         if (doExit) {
            shutdown();
         }
      }
      
      @Override
      public void onSearchPattern(ExpressionMatcher matcher)
      {
         m_view.setExpressionMatcher(matcher);
      }
      
      @Override
      public void onSearchQuery(List<QueryMatcher> matchers)
      {
         m_view.setQueryMatchers(matchers);
      }
      
      @Override
      public void onQuickStart()
      {
         m_quickStartMessage.display();
      }

      @Override
      public void onAbout()
      {
         m_aboutMessage.display();
      }
      
   }
   
   private void initialize() 
   {
      m_view.addViewListener(new ViewHandler());
   }
   
   private void shutdown()
   {
      m_view.setViewVisible(false); 
      m_view.closeView();
      // System.exit does not return, so the loop below runs only when listeners are registered.
      // They are called in the order they were added, and a listener that exits the process stops
      // any later ones.
      if (m_shutdowns.isEmpty()) {
         System.exit(0);
      }
      for (ShutdownListener listener : m_shutdowns) {
         listener.shutdown();
      }
   }
   
   private int numTailsRunning()
   {
      int count = 0;
      // Only tails that report isRunning are counted; stopped tails are left out.
      for (TailCase tail : m_model.getTails()) {
         if (tail.isRunning()) {
            count++;
         }
      }
      return count;
   }   
}
