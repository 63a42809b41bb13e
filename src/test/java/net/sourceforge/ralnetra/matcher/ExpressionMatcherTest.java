/*
 * Checks ExpressionMatcher on each ExpressionType with one line that matches and one that does
 * not, then on the inputs expected never to match; each case builds a fresh matcher through match,
 * so no state carries between assertions.
 */
package net.sourceforge.ralnetra.matcher;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The three match types and the cases that never match.
 */
public class ExpressionMatcherTest {

    private static boolean match(String expression, ExpressionType type, String line) {
        return new ExpressionMatcher(expression, type).match(line);
    }

    @Test
    public void eachTypeMatchesItsOwnWay() {
        assertTrue(match("ERR", ExpressionType.PARTIAL, "an ERROR here"));
        // Partial matching is expected to respect case: "err" misses "ERROR".
        assertFalse(match("err", ExpressionType.PARTIAL, "an ERROR here"));
        assertTrue(match("an ERROR", ExpressionType.EXACT, "an ERROR"));
        assertFalse(match("ERROR", ExpressionType.EXACT, "an ERROR"));
        assertTrue(match("an E.*R", ExpressionType.REGEX, "an ERROR"));
        // A regex is expected to cover the whole line, so "ERROR" alone fails on "an ERROR".
        assertFalse(match("ERROR", ExpressionType.REGEX, "an ERROR"));
    }

    @Test
    public void nullEmptyAndBadRegexNeverMatch() {
        assertFalse(match(null, ExpressionType.PARTIAL, "line"));
        assertFalse(match("line", ExpressionType.PARTIAL, null));
        assertFalse(match("", ExpressionType.PARTIAL, "line"));
        assertFalse(match("", ExpressionType.EXACT, ""));
        // A pattern that cannot compile is expected to give false instead of throwing, and check
        // reports the same.
        assertFalse(match("[", ExpressionType.REGEX, "["));
        assertFalse(ExpressionMatcher.check("["));
        assertTrue(ExpressionMatcher.check("a+"));
    }
}
