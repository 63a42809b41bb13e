package net.sourceforge.ralnetra.matcher;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * A search expression with a highlight colour and a match count. Only the count and the listeners
 * change after construction.
 */
public class QueryMatcher extends ExpressionMatcher
{
   
   protected final Color m_color;   
   protected int m_count = 0;
   private List<QueryMatcherListener> m_listeners = 
                                     new ArrayList<QueryMatcherListener>();
   
   public QueryMatcher()
   {
      this(null, ExpressionType.PARTIAL, Color.RED, 0);
   }
   
   /**
    * All parameters are final (constant).  The only thing that changes is the
    *  count variable and its displayed string.  Usually, a model is going
    *  to search for completely new parameters entirely and not just modify
    *  existing ones.
    * @param expression
    * @param type
    * @param color
    * @param count 
    */
   public QueryMatcher(
             final String expression, 
             final ExpressionType type, 
             final Color color, 
             final int count)
   {
      super(expression, type);      
      m_color = color;
      m_count = count;
   }

   public void addListener(final QueryMatcherListener listener)
   {
      m_listeners.add(listener);
   }
   
   /**
    * Appends, so a listener already held by both matchers is held twice and notified twice per
    * count update.
    */
   public void copyListeners(final QueryMatcher matcher)
   {
      for (QueryMatcherListener listener : matcher.m_listeners) {
         m_listeners.add(listener);
      }
   }
   
   public Color getColor()
   {
      return m_color;
   }
   
   public int getCount()
   {
      return m_count;
   }
   
   public void removeListener(final QueryMatcherListener listener)
   {
      m_listeners.remove(listener);
   }
   
   /**
    * Listeners are notified on every call, even when the count is unchanged.
    */
   public void setCount(int count)
   {
      m_count = count;
      for (QueryMatcherListener listener : m_listeners) {
         listener.updatedCount(this, count);
      }
   }
   
   @Override
   public String toString()
   {
      // The count is left out of the text.
      return "(" + 
              m_expression + "," +              
              m_type + "," + 
              m_color + ")";
   }
}
