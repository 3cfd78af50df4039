package net.jalvoto.rpgerrands;

import net.minecraft.class_2960;
import net.jalvoto.rpgerrands.errand.ErrandDialogue;
import net.jalvoto.rpgerrands.errand.ErrandLog;
import net.jalvoto.rpgerrands.errand.ErrandMarks;
import net.jalvoto.rpgerrands.errand.Errands;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** mod bootstrap for RPG Errands. */
public final class RpgErrands {

    public static final String MOD_ID = "rpg_errands";

    public static final Logger LOGGER = LoggerFactory.getLogger("RPG Errands");

    /** sets up the errand log, dialogue hooks, errands and marks. */
    public static void init() {
        LOGGER.info("Initialising RPG Errands");
        // The log is set up first because its accessors read the attachments that bootstrap
        // assigns, and they are unset until then.
        ErrandLog.bootstrap();
        ErrandDialogue.init();
        Errands.init();
        ErrandMarks.init();
    }

    /** an id under this mod's namespace. */
    public static class_2960 id(String path) {
        // The namespace is always MOD_ID, so id("errands") stands for rpg_errands:errands.
        return class_2960.method_60655(MOD_ID, path);
    }

    private RpgErrands() {
    }
}
