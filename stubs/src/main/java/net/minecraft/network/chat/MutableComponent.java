// Stand-in for Minecraft's MutableComponent: a plain replacement so the mod runs without the game.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.Objects;

public class MutableComponent implements Component {
    private static final Map<String, Map<String, String>> LANGUAGES = new HashMap<>();
    private final String key;
    private final String text;
    private final Object[] args;

    MutableComponent(String key, String text, Object... args) { this.key = key; this.text = text; this.args = args; }

    @Override
    public String getString() {
        if (key == null) return text;
        String pattern = translate(key);
        if (args.length == 0) return pattern;
        Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
        try {
            return String.format(pattern, shown);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    /**
     * Tries each dot-separated part of the key as a namespace and reads only that namespace's
     * en_us.json, so item.mymod.gem is searched under item, then mymod, then gem; Minecraft uses
     * one merged table for the chosen language.
     */
    private static String translate(String key) {
        for (String namespace : key.split("\\.")) {
            String value = LANGUAGES.computeIfAbsent(namespace, MutableComponent::load).get(key);
            if (value != null) return value;
        }
        return key;
    }

    private static Map<String, String> load(String namespace) {
        Map<String, String> entries = new HashMap<>();
        ClassLoader loader = Objects.requireNonNullElse(Thread.currentThread().getContextClassLoader(), MutableComponent.class.getClassLoader());
        try (InputStream in = loader.getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    entries.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return entries;
    }

    @Override public String toString() { return getString(); }
    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(c.key, key) && Objects.equals(c.text, text) && Arrays.equals(c.args, args);
    }
    @Override public int hashCode() { return Objects.hash(key, text, Arrays.hashCode(args)); }
}
