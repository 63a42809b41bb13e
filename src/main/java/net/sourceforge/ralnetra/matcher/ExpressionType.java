/*
 * The three ways an ExpressionMatcher compares text; toString returns each label.
 */
package net.sourceforge.ralnetra.matcher;

public enum ExpressionType 
{
   PARTIAL("Partial"),
   EXACT("Exact"),
   REGEX("Regex");
   
   private String name;
   ExpressionType(String name)
   {
      this.name = name;
   }
   
   @Override
   public String toString() { return name; }
   
}
