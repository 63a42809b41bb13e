package net.sourceforge.ralnetra.app;

import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import net.sourceforge.ralnetra.ui.DisplayController;
import net.sourceforge.ralnetra.ui.DisplayFactory;
import net.sourceforge.ralnetra.ui.ShutdownListener;
import net.sourceforge.ralnetra.ui.SwingLookAndFeel;

public class ralnetra
{
  /**
   * Tail main class.
   */
   public ralnetra()
   {
   
   }
   
   public void run() 
   {
      // The argument is passed unchanged to DisplayViewTabbed as its onClose value. The frame's
      // own close does nothing: the controller closes the view itself once the user confirms.
      DisplayController controller = DisplayFactory.create(WindowConstants.DO_NOTHING_ON_CLOSE);
      // With this listener registered, the controller calls it at shutdown instead of exiting on
      // its own.
      controller.addShutdownListener(new ShutdownHandler());
      controller.run();
   }
   
   private class ShutdownHandler implements ShutdownListener
   {
      public boolean shutdown() 
      {
         // System.exit does not return, so the return below is never reached and any later
         // listeners are not called.
         System.exit(0);
         return true;
      }   
   }

   
   public static void main(String[] args) 
   {   
      SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() 
          {
              // Set before the app builds any component, since Swing components take the look and
              // feel current when they are created.
              SwingLookAndFeel.initialize(SwingLookAndFeel.LAF_NIMBUS);
              ralnetra app = new ralnetra();
              app.run();
          }
      });
   }
}
