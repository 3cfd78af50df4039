/*
 * Carries the whole list of origin views in one payload. CODEC wraps OriginView.CODEC in a list
 * codec to write the views, and reads them back through the record constructor.
 */
package net.jalvoto.fantasticore.network;

import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.jalvoto.fantasticore.Fantasticore;
import net.jalvoto.fantasticore.origin.OriginView;

/** The list of loaded origins, as views. */
public record OriginsPayload(List<OriginView> origins) implements class_8710 {

    /**
     * This shares the "origins" path with OriginLoader.ID, but it is a separate object used only
     * as this payload's type.
     */
    public static final class_8710.class_9154<OriginsPayload> TYPE =
            new class_8710.class_9154<>(Fantasticore.id("origins"));

    public static final class_9139<class_2540, OriginsPayload> CODEC =
            class_9139.method_56434(
                    OriginView.CODEC.method_56433(class_9135.method_56363()), OriginsPayload::origins,
                    OriginsPayload::new
            );

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
