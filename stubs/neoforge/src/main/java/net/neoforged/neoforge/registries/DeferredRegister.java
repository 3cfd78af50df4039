// Stand-in for NeoForge's DeferredRegister: entries of one registry and namespace, registered when the mod bus posts RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.neoforged.bus.api.IEventBus;

public final class DeferredRegister<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final String namespace;
    private final Map<class_2960, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private final Map<class_2960, T> values = new LinkedHashMap<>();

    private DeferredRegister(class_5321<? extends class_2378<T>> key, String namespace) {
        this.key = key;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(class_5321<? extends class_2378<T>> key, String namespace) {
        return new DeferredRegister<>(key, namespace);
    }

    /** The supplier gives the registered value once RegisterEvent has run, and throws before. */
    @SuppressWarnings("unchecked")
    public <I extends T> Supplier<I> register(String name, Supplier<? extends I> value) {
        // Unlike NeoForge, which throws once RegisterEvent has fired, this accepts late entries,
        // whose suppliers then throw on get.
        class_2960 id = class_2960.method_60655(namespace, name);
        if (entries.putIfAbsent(id, value) != null) throw new IllegalArgumentException("Duplicate registration " + id);
        return () -> {
            T registered = values.get(id);
            if (registered == null) throw new NullPointerException("Registry Object not present: " + id);
            return (I) registered;
        };
    }

    public void register(IEventBus bus) {
        // Unlike NeoForge, a second bus is not refused, and each RegisterEvent registers all
        // entries, whatever its registry.
        bus.addListener(RegisterEvent.class, event -> {
            class_2378<T> registry = registry();
            entries.forEach((id, value) -> values.put(id, registry.register(id, value.get())));
        });
    }

    @SuppressWarnings("unchecked")
    private class_2378<T> registry() {
        return (class_2378<T>) Stream.concat(class_7923.all().stream(), Stream.of(NeoForgeRegistries.ATTACHMENT_TYPES))
                .filter(registry -> registry.method_30517() == key).findFirst()
                .orElseThrow(() -> new IllegalStateException("No registry " + key));
    }
}
