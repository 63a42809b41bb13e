package net.sourceforge.ralnetra.ui;

import java.util.LinkedList;
import java.util.List;

/**
 * Base controller holding the model and view. Subclasses handle tails and shutdown.
 */
public abstract class DisplayController 
{
   protected DisplayModel m_model;
   protected DisplayView m_view;
   /**
    * Subclasses call these in insertion order at shutdown. A listener that exits the VM stops the
    * rest.
    */
   protected List<ShutdownListener> m_shutdowns = 
           new LinkedList<ShutdownListener>();
   
   public DisplayController(final DisplayModel model, final DisplayView view)
   {
      m_model = model;
      m_view = view;
   }
  
   /**
    * Runs the display controller.
    */
   public abstract void run();
      
   /**
    * Adds a tail file.
    * @param tail 
    */
   public abstract void addTail(final TailCase tail);
   
   /**
    * Adds a listener that will be called at shutdown.  If no listeners are
    *  added then this controller will perform a System.exit at shutdown.
    * @param listener
    */
   public void addShutdownListener(final ShutdownListener listener)
   {
      m_shutdowns.add(listener);
   }
   
   public void removeShutdownListener(final ShutdownListener listener)
   {
      m_shutdowns.remove(listener);
   }
   
   /**
    * Remove a tail file.
    * @param tail 
    */
   public abstract void removeTail(final TailCase tail);   
}
