/*
 * Checks Matching.rank on its own: exact prefixes before typos, and the typo allowance.
 */
package com.evbenix.cmdautofill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The matching rules that the job tests don't already take. */
public class MatchingTest {
    @Test
    public void prefixMatchesComeBeforeTypos() {
        assertEquals(Arrays.asList("/gamerule", "/gamemode"), Matching.rank(Arrays.asList("/gamemode", "/gamerule"), "/GAMER"));
    }

    @Test
    public void oneTypoIsAllowedPerThreeTypedLetters() {
        final List<String> give = Collections.singletonList("/give");
        // Three letters allow 3 / 3 = 1 edit, and "gve" needs one insertion to become "giv"; "gvx"
        // needs 2, and "gv" allows 2 / 3 = 0.
        assertEquals(give, Matching.rank(give, "/gve"));
        assertTrue(Matching.rank(give, "/gvx").isEmpty());
        assertTrue(Matching.rank(give, "/gv").isEmpty());
    }
}
