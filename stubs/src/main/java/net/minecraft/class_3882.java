// Stand-in for Minecraft's ModelWithHead (intermediary class_3882): a model that names its head part.
package net.minecraft;

public interface class_3882 {
    class_630 method_2838();
}
