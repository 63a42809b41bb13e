/*
 * Callback that receives a QueryMatcher and the count passed to its setCount.
 */
package net.sourceforge.ralnetra.matcher;

public interface QueryMatcherListener
{
   void updatedCount(final QueryMatcher source, final int count);
}
