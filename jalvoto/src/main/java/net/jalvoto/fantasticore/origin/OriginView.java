/*
 * Flattens an origin into the fields the client needs: id, scale, specialty bonus, a spell flag,
 * icons, perks and text lists. The server encodes it with CODEC, and the client decodes it back
 * into immutable collections. write and read must handle the fields in the same order, with perks
 * sent as a count followed by one enum constant each.
 */
package net.jalvoto.fantasticore.origin;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_9139;

/** What the client needs to know about an origin. */
public record OriginView(
    class_2960 id,
    float scale,
    float bonus,
    boolean spells, // true when the specialty boosts spell schools
    List<class_2960> icons,
    Set<Perk> perks,
    List<String> pros,
    List<String> cons
) {

    /**
     * Encoding and decoding are paired here, so any new field has to be added to both write and
     * read at the same position.
     */
    public static final class_9139<class_2540, OriginView> CODEC = class_9139.method_56437(
        OriginView::write, OriginView::read
    );

    /**
     * spells is true exactly when the specialty lists at least one school.
     */
    public static OriginView of(Origin origin) {
        return new OriginView(
            origin.id(), origin.scale(), origin.specialty().bonus(),
            !origin.specialty().schools().isEmpty(),
            origin.specialty().icons(), origin.perks(), origin.pros(), origin.cons()
        );
    }

    /** The lang key prefix for this origin. */
    public String key() {
        // An id of fantasticore:elf gives origin.fantasticore.elf.
        return "origin." + id.method_12836() + "." + id.method_12832();
    }

    public boolean has(Perk perk) {
        return perks.contains(perk);
    }

    private static void write(class_2540 buf, OriginView view) {
        buf.method_10812(view.id);
        buf.method_52941(view.scale);
        buf.method_52941(view.bonus);
        buf.method_52964(view.spells);
        buf.method_34062(view.icons, (out, icon) -> out.method_10812(icon));
        buf.method_10804(view.perks.size());
        // Enum constants are written by their position in Perk, so client and server need the same
        // Perk order.
        for (Perk perk : view.perks) buf.method_10817(perk);
        buf.method_34062(view.pros, (out, pro) -> out.method_10814(pro));
        buf.method_34062(view.cons, (out, con) -> out.method_10814(con));
    }

    private static OriginView read(class_2540 buf) {
        class_2960 id = buf.method_10810();
        float scale = buf.readFloat();
        float bonus = buf.readFloat();
        boolean spells = buf.readBoolean();
        List<class_2960> icons = buf.method_34068(ArrayList::new, in -> in.method_10810());
        Set<Perk> perks = EnumSet.noneOf(Perk.class);
        // The count written first drives this loop; a count of zero leaves the set empty.
        for (int i = buf.method_10816(); i > 0; i--) perks.add(buf.method_10818(Perk.class));
        List<String> pros = buf.method_34068(ArrayList::new, in -> in.method_19772());
        List<String> cons = buf.method_34068(ArrayList::new, in -> in.method_19772());
        return new OriginView(id, scale, bonus, spells, List.copyOf(icons),
            Set.copyOf(perks), List.copyOf(pros), List.copyOf(cons));
    }
}
