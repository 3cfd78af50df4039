// Stand-in for Minecraft's Recipe (intermediary class_1860): matches an input and crafts a result; read from files through its serializer.
package net.minecraft;

import com.mojang.serialization.Codec;

public interface class_1860<T extends class_9695> {
    /** CODEC: "type" names the serializer, whose map codec reads the rest. */
    Codec<class_1860<?>> field_47319 = class_7923.field_41189.method_39673().dispatch(class_1860::method_8119, class_1865::method_53736);

    /** matches. */
    boolean method_8115(T input, class_1937 world);

    /** craft. */
    class_1799 method_8116(T input, class_7225.class_7874 lookup);

    /** fits. */
    boolean method_8113(int width, int height);

    /** getResult. */
    class_1799 method_8110(class_7225.class_7874 lookup);

    /** getSerializer. */
    class_1865<?> method_8119();

    /** getType. */
    class_3956<?> method_17716();
}
