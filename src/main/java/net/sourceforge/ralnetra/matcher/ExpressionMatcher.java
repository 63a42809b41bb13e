/*
 * Holds one search expression and how it is compared with a line of text. match checks for empty
 * input before choosing a comparison by type: PARTIAL tests for a substring, EXACT tests equality,
 * and REGEX requires the whole line to match.
 */
package net.sourceforge.ralnetra.matcher;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ExpressionMatcher
{
   protected final ExpressionType m_type;
   protected final String m_expression;

   public ExpressionMatcher()
   {
      this(null, ExpressionType.PARTIAL);
   }
   
   public ExpressionMatcher(final String expression, final ExpressionType type)
   {
      m_expression = expression;
      m_type = type;
   }
   
   public String getExpression() 
   {
      return m_expression;
   }
   
   public ExpressionType getType()
   {
      return m_type;
   }
   
   public boolean match(final String test)
   {
      try {
         // A null or empty value on either side always gives false, so an unset matcher matches
         // nothing.
         if (test == null || getExpression() == null) {
            return false;
         }
         else if (test.length() == 0 || getExpression().length() == 0) {
            return false;
         }      
         else if (getType() == ExpressionType.PARTIAL) {
            return test.indexOf(getExpression()) > -1;
         }
         else if (getType() == ExpressionType.EXACT) {
            return test.equals(getExpression());
         }
         else if (getType() != ExpressionType.REGEX) {
            return false;
         }
         // For example, with "error" against "an error here": PARTIAL gives true, while EXACT and
         // REGEX both give false.
         return test.matches(getExpression());      
      } catch (Exception ex) {
         System.err.println("Invalid expression match.");
         System.err.println(ex.getMessage());
         return false;
      }
   }
   
   public static boolean check(String expression)
   {
      try {
         // This only tests that the pattern compiles.
         Pattern.compile(expression);
         return true;
      } catch (PatternSyntaxException ex) {
         return false;
      }
   }
}
