/*
 * Holds the open tails and the delay and end settings last chosen, starting at 1000 and true.
 * getTails returns the live list, so changes made through it change the model.
 */
package net.sourceforge.ralnetra.ui;

import java.util.LinkedList;
import java.util.List;

public class DisplayModel 
{
   private List<TailCase> m_tails;
   private long m_delay;
   private boolean m_end;
   
   public DisplayModel()
   {
      m_tails = new LinkedList<TailCase>();
      m_delay = 1000;
      m_end = true;
   }
   
   public void addTail(final TailCase tail)
   {
      m_tails.add(tail);
   }

   public long getDelay()
   {
      return m_delay;
   }
   
   public List<TailCase> getTails()
   {
      return m_tails;
   }
   
   public boolean isEnd()
   {
      return m_end;
   }
   
   public void removeTail(final TailCase tail)
   {
      // Removes only the first equal entry; addTail does not reject duplicates.
      m_tails.remove(tail);
   }
   
   public void setDelay(long delay)
   {
      m_delay = delay;
   }
   
   public void setEnd(boolean end)
   {
      m_end = end;
   }
   
}
