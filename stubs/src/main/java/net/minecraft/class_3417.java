// Stand-in for Minecraft's SoundEvents (intermediary class_3417): the vanilla sound events the code and data name.
package net.minecraft;

public final class class_3417 {
    /** UI_BUTTON_CLICK (a registry entry). */
    public static final class_6880.class_6883<class_3414> field_15015 = registerReference("ui.button.click");

    static {
        // Only these paths are registered, unlike Minecraft's SoundEvents, which declares every
        // vanilla sound as its own field.
        for (String path : new String[]{
                "entity.villager.ambient", "entity.villager.yes", "entity.villager.no", "entity.villager.trade",
                "entity.villager.celebrate", "entity.villager.work_librarian", "entity.wandering_trader.ambient",
                "entity.pillager.ambient", "entity.vindicator.ambient", "entity.evoker.ambient",
                "entity.experience_orb.pickup", "entity.player.levelup", "entity.item.pickup",
                "block.note_block.chime", "block.note_block.bell", "block.note_block.pling", "block.note_block.harp",
                "block.amethyst_block.chime", "item.book.page_turn", "ui.toast.in", "ui.toast.out"}) {
            register(path);
        }
    }

    private class_3417() {
    }

    private static class_3414 register(String path) {
        class_2960 id = class_2960.method_60656(path);
        // An id already registered is reused instead of being added again, where Minecraft
        // registers each event once and refuses a duplicate key.
        return class_7923.field_41172.method_17966(id)
                .orElseGet(() -> class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id)));
    }

    private static class_6880.class_6883<class_3414> registerReference(String path) {
        return class_7923.field_41172.referenceOf(register(path));
    }
}
