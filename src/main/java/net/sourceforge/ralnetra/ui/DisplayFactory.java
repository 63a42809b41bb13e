package net.sourceforge.ralnetra.ui;

public class DisplayFactory
{
   
   private DisplayFactory() {}
   
   public void create() {
      create(3);
   }
   
   /**
    * Builds a model, a tabbed view and a simple controller. onClose is passed to the view
    * unchanged.
    */
   public static DisplayController create(int onClose) 
   {
      DisplayModel model = new DisplayModel();
      DisplayView view = new DisplayViewTabbed(onClose);
      DisplayController controller = new DisplayControllerSimple(model, view);
      return controller;
   }

    
}
