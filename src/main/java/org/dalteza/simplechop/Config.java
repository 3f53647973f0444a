/*
 * Holds the mod's settings as static fields and keeps them in step with a simplechop.properties
 * file in the Forge config directory. loadConfig writes a commented default file when none exists,
 * then reads each key with a fallback default. A read error or a bad number puts every field back
 * to its default. saveConfig copies the fields into the shared Properties object and rewrites the
 * file, and onLoad reads the file again on each mod config event. SPEC is built from an empty
 * builder and is only what gets registered with Forge, while the values themselves live in the
 * properties file.
 */
package org.dalteza.simplechop;

import com.mojang.logging.LogUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.Properties;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = SimpleChopMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String CONFIG_FILENAME = "simplechop.properties";
    /**
     * Resolved once when the class loads, so every read and write targets the same file.
     */
    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve(CONFIG_FILENAME);

    /**
     * Shared by load and save. Loading merges into it, so keys read earlier stay in it and are
     * written back by saveConfig.
     */
    private static final Properties configProperties = new Properties();

    /**
     * The event handlers read these fields directly. The initial values match resetToDefaults and
     * the fallbacks used in loadConfig.
     */
    public static boolean enabled = true;
    public static int maxLogs = 200;
    public static boolean damageTool = true;
    public static boolean requireTool = true;
    public static boolean breakLeaves = true;
    public static boolean cutFromTop = false;

    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Built with no entries. It gives Forge a spec to register, and the config events Forge then
     * fires trigger onLoad.
     */
    static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * Loads configuration from the properties file
     * Creates a default config if it doesn't exist
     */
    public static void loadConfig() {
        File configFile = CONFIG_PATH.toFile();

        // If creating the file fails, the reader below throws and the catch restores the defaults.
        if (!configFile.exists()) {
            createDefaultConfig();
        }

        try (FileReader reader = new FileReader(configFile)) {
            configProperties.load(reader);

            // Boolean.parseBoolean yields true only for "true" in any letter case, so a typo such
            // as "yes" turns a setting off instead of failing.
            enabled = Boolean.parseBoolean(configProperties.getProperty("enabled", "true"));
            // A non-number such as maxLogs=abc throws NumberFormatException, which is caught
            // below. Zero or negative values pass through: with maxLogs=0 the log search stops at
            // once and nothing is felled.
            maxLogs = Integer.parseInt(configProperties.getProperty("maxLogs", "200"));
            damageTool = Boolean.parseBoolean(configProperties.getProperty("damageTool", "true"));
            requireTool = Boolean.parseBoolean(configProperties.getProperty("requireTool", "true"));
            breakLeaves = Boolean.parseBoolean(configProperties.getProperty("breakLeaves", "true"));
            cutFromTop = Boolean.parseBoolean(configProperties.getProperty("cutFromTop", "false"));

            LOGGER.info("SimpleChop configuration loaded successfully from {}", CONFIG_PATH);
        } catch (IOException | NumberFormatException e) {
            // Any failure, including a bad number after some fields were already assigned, ends
            // with every field back at its default.
            LOGGER.error("Failed to load SimpleChop configuration: {}", e.getMessage());
            resetToDefaults();
        }
    }

    /**
     * Creates a default configuration file with documentation
     */
    private static void createDefaultConfig() {
        try {
            // Makes the config directory if it is missing, because the writer below needs it.
            Files.createDirectories(CONFIG_PATH.getParent());

            try (FileWriter writer = new FileWriter(CONFIG_PATH.toFile())) {
                writer.write("# SimpleChop Configuration File\n");
                // The timestamp sits on a comment line, so Properties ignores it when loading.
                writer.write("# Created: " + LocalDateTime.now() + "\n\n");

                writer.write("# Whether tree chopping functionality is enabled\n");
                writer.write("# true = enabled, false = disabled\n");
                writer.write("enabled=true\n\n");

                writer.write("# Maximum number of logs to break in a single tree\n");
                writer.write("# Range: 1-1000\n");
                writer.write("maxLogs=200\n\n");

                writer.write("# Whether to damage the tool when breaking logs\n");
                writer.write("# true = damage tool once per tree, false = no damage\n");
                writer.write("damageTool=true\n\n");

                writer.write("# Whether a proper tool is required to chop a tree\n");
                writer.write("# true = tool must be appropriate for logs, false = any item works\n");
                writer.write("requireTool=true\n\n");

                writer.write("# Whether to break leaves when chopping a tree\n");
                writer.write("# true = auto-break leaves, false = leave them floating\n");
                writer.write("breakLeaves=true\n\n");

                writer.write("# Whether to cut trees progressively from top to bottom\n");
                writer.write("# true = cut one log at a time from top to bottom, false = instant break\n");
                writer.write("cutFromTop=false\n\n");
                writer.write("# NOTE: You can sneak (shift) while cutting to disable the tree-felling feature\n");
                writer.write("# and break logs normally.\n");
            }

            LOGGER.info("Created default SimpleChop configuration at {}", CONFIG_PATH);
        } catch (IOException e) {
            LOGGER.error("Failed to create default SimpleChop configuration: {}", e.getMessage());
        }
    }

    /**
     * Saves the current configuration to the file
     */
    public static void saveConfig() {
        try {
            configProperties.setProperty("enabled", String.valueOf(enabled));
            configProperties.setProperty("maxLogs", String.valueOf(maxLogs));
            configProperties.setProperty("damageTool", String.valueOf(damageTool));
            configProperties.setProperty("requireTool", String.valueOf(requireTool));
            configProperties.setProperty("breakLeaves", String.valueOf(breakLeaves));
            configProperties.setProperty("cutFromTop", String.valueOf(cutFromTop));

            try (FileWriter writer = new FileWriter(CONFIG_PATH.toFile())) {
                // Properties.store writes the keys in its own format, replacing the explanatory
                // comments from createDefaultConfig with a single header line.
                configProperties.store(writer, "SimpleChop Configuration - Last updated: " + LocalDateTime.now());
            }

            LOGGER.info("SimpleChop configuration saved successfully to {}", CONFIG_PATH);
        } catch (IOException e) {
            LOGGER.error("Failed to save SimpleChop configuration: {}", e.getMessage());
        }
    }

    /**
     * Resets configuration options to default values
     */
    public static void resetToDefaults() {
        // Changes only the fields in memory. The file stays as it is until saveConfig runs.
        enabled = true;
        maxLogs = 200;
        damageTool = true;
        requireTool = true;
        breakLeaves = true;
        cutFromTop = false;
    }

    /**
     * Runs on each Forge mod config event and reads the properties file again, overriding
     * in-memory changes that were not saved.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        loadConfig();
    }
}
