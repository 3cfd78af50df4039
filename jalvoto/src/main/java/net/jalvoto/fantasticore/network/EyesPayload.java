package net.jalvoto.fantasticore.network;

import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.jalvoto.fantasticore.Fantasticore;

/** Every loaded eye, in order, and the ones the receiving player has earned. */
public record EyesPayload(List<class_2960> eyes, List<class_2960> earned) implements class_8710 {

    public static final class_8710.class_9154<EyesPayload> TYPE =
            new class_8710.class_9154<>(Fantasticore.id("eyes"));

    /** Both lists are written as a length followed by each id. */
    public static final class_9139<class_2540, EyesPayload> CODEC =
            class_9139.method_56435(
                    class_2960.field_48267.method_56433(class_9135.method_56363()), EyesPayload::eyes,
                    class_2960.field_48267.method_56433(class_9135.method_56363()), EyesPayload::earned,
                    EyesPayload::new
            );

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
