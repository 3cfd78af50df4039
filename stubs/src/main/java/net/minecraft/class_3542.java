// Stand-in for Minecraft's StringIdentifiable (intermediary class_3542): a value named by a string, and a codec
// that reads and writes enum constants by that name.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public interface class_3542 {
    /** asString. */
    String method_15434();

    /** createCodec(values): enum constants by their method_15434 name. */
    static <E extends Enum<E> & class_3542> Codec<E> method_28140(Supplier<E[]> values) {
        E[] constants = values.get();
        Map<String, E> byName = new LinkedHashMap<>();
        for (E constant : constants) byName.put(constant.method_15434(), constant);
        String known = Arrays.stream(constants).map(class_3542::method_15434).collect(Collectors.joining(", "));
        return Codec.STRING.comapFlatMap(
                name -> {
                    E constant = byName.get(name);
                    return constant != null ? DataResult.success(constant)
                            : DataResult.error(() -> "Unknown element name: " + name + " (one of " + known + ")");
                },
                class_3542::method_15434);
    }
}
