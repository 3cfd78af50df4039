// Stand-in for Mojang's brigadier Suggestions: the completions offered for one position of the input.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(StringRange.at(0), List.of());

    private final StringRange range;
    private final List<Suggestion> suggestions;

    public Suggestions(StringRange range, List<Suggestion> suggestions) {
        this.range = range;
        // Brigadier keeps the given list itself, while this stub copies it into an unmodifiable
        // list, so getList cannot be changed and a null element throws NullPointerException.
        this.suggestions = List.copyOf(suggestions);
    }

    public StringRange getRange() { return range; }
    public List<Suggestion> getList() { return suggestions; }
    public boolean isEmpty() { return suggestions.isEmpty(); }

    public static Suggestions empty() { return EMPTY; }

    public static CompletableFuture<Suggestions> emptyFuture() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    /** Joins several results for the same command line into one. */
    public static Suggestions merge(String command, Collection<Suggestions> input) {
        if (input.isEmpty()) return EMPTY;
        if (input.size() == 1) return input.iterator().next();
        Set<Suggestion> all = new LinkedHashSet<>();
        for (Suggestions suggestions : input) all.addAll(suggestions.getList());
        return create(command, all);
    }

    /** Widens every suggestion to one common span, drops duplicates and sorts by text. */
    public static Suggestions create(String command, Collection<Suggestion> suggestions) {
        if (suggestions.isEmpty()) return EMPTY;
        int start = Integer.MAX_VALUE;
        int end = Integer.MIN_VALUE;
        for (Suggestion suggestion : suggestions) {
            start = Math.min(start, suggestion.getRange().start());
            end = Math.max(end, suggestion.getRange().end());
        }
        StringRange range = StringRange.between(start, end);
        Set<Suggestion> expanded = new LinkedHashSet<>();
        for (Suggestion suggestion : suggestions) expanded.add(suggestion.expand(command, range));
        List<Suggestion> sorted = new ArrayList<>(expanded);
        sorted.sort(null);
        return new Suggestions(range, sorted);
    }

    @Override
    public String toString() {
        return "Suggestions" + suggestions + "@" + range.start() + ".." + range.end();
    }
}
