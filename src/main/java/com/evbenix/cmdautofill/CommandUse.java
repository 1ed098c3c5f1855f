/*
 * Stores how many times each command has been used and persists the counts as a properties file in
 * the config directory. Commands are keyed without a leading slash and lower-cased, so every
 * spelling of one command shares a count. load must run first to set the file path; before that,
 * record still counts in memory but save writes nothing. Each record rewrites the whole file from
 * the shared static map.
 */
package com.evbenix.cmdautofill;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Keeps track of how many times each command has been used.
 */
public final class CommandUse {
    /**
     * Counts keyed by key(); a command that is absent counts as zero.
     */
    private static final Map<String, Integer> COUNTS = new HashMap<String, Integer>();
    private static File file;

    private CommandUse() {
        // utility class
    }

    public static void load(File configDir) {
        file = new File(configDir, "cmdautofill-usage.txt");
        // The path is already set, so a missing file still lets the first record create it.
        if (!file.isFile()) {
            return;
        }
        final Properties properties = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            properties.load(in);
            for (final String key : properties.stringPropertyNames()) {
                try {
                    // A non-integer value drops only that entry, e.g. "tp=abc" is skipped while
                    // the other lines still load.
                    COUNTS.put(key, Integer.valueOf(properties.getProperty(key)));
                } catch (final NumberFormatException ignored) {
                    // corrupted count for this command, skip it
                }
            }
        } catch (final IOException ignored) {
            // couldn't read the file, start fresh
        } finally {
            close(in);
        }
    }

    public static int count(String command) {
        // "/TP" and "tp" both look up key "tp".
        final Integer count = COUNTS.get(key(command));
        return count == null ? 0 : count.intValue();
    }

    public static void record(String command) {
        final String key = key(command);
        // A bare "/" becomes an empty key and is not counted.
        if (key.isEmpty()) {
            return;
        }
        final Integer count = COUNTS.get(key);
        COUNTS.put(key, count == null ? 1 : count.intValue() + 1);
        save();
    }

    private static void save() {
        if (file == null) {
            return;
        }
        final Properties properties = new Properties();
        // The whole map is written each time, so the file holds every count, not just the changed
        // one.
        for (final Map.Entry<String, Integer> entry : COUNTS.entrySet()) {
            properties.setProperty(entry.getKey(), entry.getValue().toString());
        }
        OutputStream out = null;
        try {
            final File parent = file.getParentFile();
            // If mkdirs fails, opening the stream throws an IOException that the catch below
            // absorbs.
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            properties.store(out, "How often each command has been used. Safe to delete.");
        } catch (final IOException ignored) {
            // file might not be writable
        } finally {
            close(out);
        }
    }

    /**
     * The command without its leading slash, lower-cased.
     */
    private static String key(String command) {
        final String name = command.startsWith("/") ? command.substring(1) : command;
        // Locale.ROOT keeps keys the same under any default locale, such as the Turkish dotted i.
        return name.toLowerCase(Locale.ROOT);
    }

    private static void close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (final IOException ignored) {
                // nothing to recover
            }
        }
    }
}
