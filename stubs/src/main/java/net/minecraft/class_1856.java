// Stand-in for Minecraft's Ingredient (intermediary class_1856): the items and item tags a recipe slot accepts.
// In files: {"item": id}, {"tag": id}, or a list of those.
package net.minecraft;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class class_1856 implements Predicate<class_1799> {
    public static final class_1856 field_9017 = new class_1856(List.of(), List.of());

    private static final Codec<class_1856> ITEM = class_7923.field_41178.method_39673().fieldOf("item").codec()
            .xmap(item -> new class_1856(List.of(item), List.of()), ingredient -> ingredient.items.get(0));
    private static final Codec<class_1856> TAG = class_2960.field_25139.fieldOf("tag").codec()
            .xmap(id -> new class_1856(List.of(), List.of(class_6862.method_40092(class_7924.field_41197, id))),
                    ingredient -> ingredient.tags.get(0).comp_327());
    private static final Codec<class_1856> ENTRY = Codec.either(ITEM, TAG)
            .xmap(either -> either.map(i -> i, t -> t), i -> i.items.isEmpty() ? Either.right(i) : Either.left(i));

    /** ALLOW_EMPTY_CODEC. */
    public static final Codec<class_1856> field_46095 = codec(true);
    /** DISALLOW_EMPTY_CODEC. */
    public static final Codec<class_1856> field_46096 = codec(false);

    /** PACKET_CODEC: the items it accepts, tags resolved. */
    public static final class_9139<class_9129, class_1856> field_48355 = class_9139.method_56437(
            (buf, ingredient) -> {
                // Only item ids go over the wire here, where Minecraft sends the matching stacks;
                // either way the tags are resolved, so the decoded ingredient holds items and no
                // tags.
                List<class_1792> all = ingredient.matching();
                buf.method_10804(all.size());
                for (class_1792 item : all) buf.method_10812(class_7923.field_41178.method_10221(item));
            },
            buf -> {
                List<class_1792> items = new ArrayList<>();
                for (int i = buf.method_10816(); i > 0; i--) items.add(class_7923.field_41178.method_10223(buf.method_10810()));
                return new class_1856(items, List.of());
            });

    private final List<class_1792> items;
    private final List<class_6862<class_1792>> tags;

    private class_1856(List<class_1792> items, List<class_6862<class_1792>> tags) {
        this.items = List.copyOf(items);
        this.tags = List.copyOf(tags);
    }

    private static Codec<class_1856> codec(boolean allowEmpty) {
        Codec<class_1856> list = ENTRY.listOf().flatXmap(entries -> {
            if (entries.isEmpty() && !allowEmpty) return DataResult.error(() -> "Item array cannot be empty, at least one item must be defined");
            List<class_1792> items = new ArrayList<>();
            List<class_6862<class_1792>> tags = new ArrayList<>();
            for (class_1856 entry : entries) {
                items.addAll(entry.items);
                tags.addAll(entry.tags);
            }
            return DataResult.success(new class_1856(items, tags));
        }, ingredient -> {
            List<class_1856> entries = new ArrayList<>();
            for (class_1792 item : ingredient.items) entries.add(new class_1856(List.of(item), List.of()));
            for (class_6862<class_1792> tag : ingredient.tags) entries.add(new class_1856(List.of(), List.of(tag)));
            return DataResult.success(entries);
        });
        return Codec.withAlternative(list, ENTRY);
    }

    /** Every item accepted. */
    public List<class_1792> matching() {
        List<class_1792> all = new ArrayList<>(items);
        for (class_6862<class_1792> tag : tags) {
            class_7923.field_41178.method_40266(tag).ifPresent(set -> set.method_40239().forEach(entry -> all.add(entry.comp_349())));
        }
        return all;
    }

    /** An empty ingredient takes only an empty slot. */
    @Override
    public boolean test(class_1799 stack) {
        if (stack == null) return false;
        if (items.isEmpty() && tags.isEmpty()) return stack.method_7960();
        return !stack.method_7960() && (items.contains(stack.method_7909()) || tags.stream().anyMatch(stack::method_31573));
    }
}
