package com.evbenix.cmdautofill;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Matches suggestions against the typed word, forgiving typos, and orders them by how close
 * they are and how often they have been used.
 */
public final class Matching {
    private Matching() {
        // utility class
    }

    /**
     * False when the prefix is longer than the text; an empty prefix matches any text.
     */
    public static boolean startsWithIgnoreCase(String text, String prefix) {
        return text.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /**
     * The word without one leading slash.
     */
    public static String stripSlash(String word) {
        return word.startsWith("/") ? word.substring(1) : word;
    }

    /**
     * The fewest single-letter edits that turn the needle into some start of the candidate, so a
     * half-typed word costs nothing for what it hasn't reached yet. Lower is better.
     */
    public static int score(String candidate, String needle) {
        // Only the candidate is lowercased here, so callers must pass the needle already
        // lowercased, as rank does.
        final String name = stripSlash(candidate).toLowerCase(Locale.ROOT);
        // One row of the edit distance table per needle letter; column j is the prefix of length j.
        final int[] row = new int[name.length() + 1];
        for (int j = 0; j < row.length; j++) {
            row[j] = j;
        }
        for (int i = 1; i <= needle.length(); i++) {
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j < row.length; j++) {
                final int above = row[j];
                final int replace = diagonal + (needle.charAt(i - 1) == name.charAt(j - 1) ? 0 : 1);
                row[j] = Math.min(replace, Math.min(above, row[j - 1]) + 1);
                diagonal = above;
            }
        }
        // The smallest cell is the cheapest prefix. Needle "gamer" costs 0 against /gamerule and 1
        // against /gamemode ("gamem"). An empty needle scores 0.
        int best = row[0];
        for (final int cost : row) {
            best = Math.min(best, cost);
        }
        return best;
    }

    /**
     * The candidates within one edit per three typed letters, closest first, then most used.
     */
    public static List<String> rank(List<String> candidates, String typed) {
        // An empty typed word, or a bare slash, keeps every candidate, all with score 0.
        final String needle = stripSlash(typed).toLowerCase(Locale.ROOT);
        final Map<String, Integer> scores = new HashMap<String, Integer>();
        final List<String> matches = new ArrayList<String>();
        for (final String candidate : candidates) {
            final int score = score(candidate, needle);
            // Short words leave no room for typos, so they match by prefix only.
            if (score <= needle.length() / 3) {
                scores.put(candidate, score);
                matches.add(candidate);
            }
        }
        // The sort is stable, so full ties keep the order given.
        Collections.sort(matches, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                final int byScore = scores.get(a).compareTo(scores.get(b));
                // Among equal scores, the more used command comes first.
                return byScore != 0 ? byScore : CommandUse.count(b) - CommandUse.count(a);
            }
        });
        return matches;
    }
}
