/*
 * The mod's "main" entrypoint: onInitialize reads the debug setting, hooks the clicks and loads the
 * rules. CLICK_DATA is the persistent attachment in which click rules keep data on entities.
 */
package mcjty.incontrol;

import mcjty.incontrol.rules.ClickEvents;
import mcjty.incontrol.rules.RulesManager;
import mcjty.incontrol.rules.SpawnDebug;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.class_2487;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InControl implements ModInitializer {

    public static final String MODID = "incontrol";

    public static final Setup setup = new Setup();

    public static final ClickEvents CLICKS = new ClickEvents();

    public static final AttachmentType<class_2487> CLICK_DATA =
            AttachmentRegistry.createPersistent(class_2960.method_60655(MODID, "click_data"), class_2487.field_25128);

    @Override
    public void onInitialize() {
        SpawnDebug.setup();
        CLICKS.register();
        RulesManager.readRules();
    }

    /** Holds the mod's logger. */
    public static final class Setup {
        private final Logger logger = LoggerFactory.getLogger(MODID);

        public Logger getLogger() {
            return logger;
        }
    }
}
