/*
 * Builds a new model, a tabbed view and a simple controller. The onClose value is passed to the
 * view unchanged.
 */
package net.sourceforge.ralnetra.ui;

import javax.swing.WindowConstants;

public class DisplayFactory
{
   
   private DisplayFactory() {}
   
   public void create() {
      create(WindowConstants.EXIT_ON_CLOSE);
   }
   
   public static DisplayController create(int onClose) 
   {
      DisplayModel model = new DisplayModel();
      DisplayView view = new DisplayViewTabbed(onClose);
      return new DisplayControllerSimple(model, view);
   }

    
}
