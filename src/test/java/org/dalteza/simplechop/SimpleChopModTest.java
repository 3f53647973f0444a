/*
 * Runs the mod end to end against the stub game. The mod is loaded once into a new temporary game
 * directory, and each test grows a fresh oak tree and breaks blocks through
 * ServerLevel.breakBlock, which returns false when a listener on MinecraftForge.EVENT_BUS
 * cancelled the break. Outcomes are read from the level's block map, its list of drops and the
 * axe's damage. Config keeps static settings that every test shares, so growTree resets them first
 * and the config-file test saves the defaults again at its end.
 */
package org.dalteza.simplechop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Loads the mod once, as the game does, since MinecraftForge.EVENT_BUS is shared by every test. */
class SimpleChopModTest {
    private static final BlockPos BASE = new BlockPos(0, 64, 0);
    /**
     * (2, 70, 2) is a corner of the leaf cube around the top log, and felling must leave this
     * persistent leaf standing.
     */
    private static final BlockPos PERSISTENT_LEAF = BASE.m_7918_(2, 6, 2);
    private static final String DEFAULTS = "true 200 true true true false";
    private static Path configFile;
    private ServerLevel level;
    private Player player;
    private BlockState persistentLeaf;

    @BeforeAll
    static void loadMod() throws Exception {
        // Each run gets a new directory, so the mod finds no config file and must write one on
        // first load.
        Path gameDir = Files.createTempDirectory(Files.createDirectories(Path.of("target", "games")), "game");
        ModLoader.load(gameDir, Dist.CLIENT, Path.of("target", "classes"), "Tester");
        configFile = gameDir.resolve("config/simplechop.properties");
    }

    /** An oak tree: a trunk of five logs and a branch, leaves around the top, one of them persistent. */
    @BeforeEach
    void growTree() {
        // Tests change Config's static fields, and the bypass test calls this again between its
        // cases.
        Config.resetToDefaults();
        level = new ServerLevel();
        // Logs at y 64 to 68 and a branch at (1, 69, 1) make six logs; the 5x5x5 leaf cube loses
        // the four places they take, leaving 121 leaves and 127 blocks.
        level.placeTree(BASE, 5, Blocks.OAK_LOG, Blocks.OAK_LEAVES, 2);
        persistentLeaf = new BlockState(Blocks.OAK_LEAVES, LeavesBlock.f_54419_);
        level.m_7731_(PERSISTENT_LEAF, persistentLeaf, 3);
        player = new Player();
        player.mainHand = new ItemStack(Items.IRON_AXE);
    }

    @Test
    void firstLoadCreatesTheDefaultConfig() throws Exception {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(configFile)) {
            properties.load(reader);
        }
        // Properties is a Map, so this demands exactly these six keys with these string values.
        assertEquals(Map.of("enabled", "true", "maxLogs", "200", "damageTool", "true", "requireTool", "true",
                "breakLeaves", "true", "cutFromTop", "false"), properties);
        Config.loadConfig();
        assertEquals(DEFAULTS, settings());
    }

    @Test
    void oneBreakFellsTheTreeAndItsLeaves() {
        // True means the event was not cancelled, so the game broke the clicked log itself.
        assertTrue(level.breakBlock(player, BASE));

        assertEquals(Map.of(PERSISTENT_LEAF, persistentLeaf), level.blocks);
        assertEquals(6, drops(Blocks.OAK_LOG.m_5456_()));
        // The axe takes one point of damage for the whole tree, not one per log.
        assertEquals(1, player.mainHand.damage);
    }

    @Test
    void cutFromTopTakesOneLogABreakFromTheTop() {
        Config.cutFromTop = true;
        for (int step = 1; step <= 5; step++) {
            // The branch at y 69 goes first, then the trunk logs from y 68 down to 65.
            BlockPos highest = logs().stream().max(Comparator.comparingInt(BlockPos::m_123342_)).orElseThrow();

            // Each break is cancelled: the clicked base log stays while the top log goes.
            assertFalse(level.breakBlock(player, BASE));
            assertFalse(level.m_8055_(highest).m_204336_(BlockTags.f_13106_));
            assertEquals(6 - step, logs().size());
            assertEquals(step, level.drops.stream().filter(drop -> drop.pos().equals(BASE) && drop.stack().item == Blocks.OAK_LOG.m_5456_()).count());
        }
        assertEquals(0, player.mainHand.damage);

        // With only the base log left, the break is still cancelled, yet the tree and its leaves
        // fall and the axe takes its one point.
        assertFalse(level.breakBlock(player, BASE));
        assertEquals(Map.of(PERSISTENT_LEAF, persistentLeaf), level.blocks);
        assertEquals(1, player.mainHand.damage);
        assertEquals(6, drops(Blocks.OAK_LOG.m_5456_()));
    }

    @Test
    void aBadFileRestoresTheDefaultsAndSavedValuesReadBack() throws Exception {
        Config.enabled = false;
        Config.cutFromTop = true;
        // One bad value rejects the whole file, so even the valid enabled=false is not kept.
        Files.writeString(configFile, "enabled=false\nmaxLogs=abc\n");
        Config.loadConfig();
        assertEquals(DEFAULTS, settings());

        Config.maxLogs = 7;
        Config.breakLeaves = false;
        Config.saveConfig();
        // Resetting between save and load means the values can only come from the file.
        Config.resetToDefaults();
        Config.loadConfig();
        assertEquals("true 7 true true false false", settings());

        // Puts the shared file back to the defaults for later config loads.
        Config.resetToDefaults();
        Config.saveConfig();
    }

    @Test
    void sneakingCreativeABareHandOrDisablingBreaksOnlyTheClickedLog() {
        List<Runnable> bypasses = List.of(() -> player.sneaking = true, () -> player.creative = true,
                () -> player.mainHand = ItemStack.EMPTY, () -> Config.enabled = false);
        for (Runnable bypass : bypasses) {
            // A fresh tree, player and defaults, so each bypass is checked alone.
            growTree();
            int blocks = level.blocks.size();
            bypass.run();

            assertTrue(level.breakBlock(player, BASE));
            assertEquals(blocks - 1, level.blocks.size());
            assertEquals(5, logs().size());
        }
    }

    @Test
    void settingsLimitTheFelling() {
        Config.maxLogs = 3;
        level.breakBlock(player, BASE);
        // Three of the six logs remain, so the cap of three covers the clicked log too.
        assertEquals(3, logs().size());

        growTree();
        int leaves = leaves();
        Config.breakLeaves = false;
        level.breakBlock(player, BASE);
        assertEquals(0, logs().size());
        assertEquals(leaves, leaves());

        growTree();
        Config.damageTool = false;
        level.breakBlock(player, BASE);
        assertEquals(0, logs().size());
        assertEquals(0, player.mainHand.damage);
    }

    @Test
    void theSaplingFollowsTheTree() {
        level = new ServerLevel();
        level.placeTree(BASE, 5, Blocks.BIRCH_LOG, Blocks.BIRCH_LEAVES, 3);
        level.breakBlock(player, BASE);

        Set<Item> dropped = level.drops.stream().map(drop -> drop.stack().item).collect(Collectors.toSet());
        dropped.remove(Blocks.BIRCH_LOG.m_5456_());
        dropped.remove(Items.f_42398_);
        // Set equality means a birch sapling must drop, and nothing besides logs and sticks may,
        // such as an oak sapling.
        assertEquals(Set.of(Items.f_42801_), dropped);
    }

    private static String settings() {
        return Config.enabled + " " + Config.maxLogs + " " + Config.damageTool + " " + Config.requireTool + " "
                + Config.breakLeaves + " " + Config.cutFromTop;
    }

    private List<BlockPos> logs() {
        return level.blocks.keySet().stream().filter(pos -> level.m_8055_(pos).m_204336_(BlockTags.f_13106_)).toList();
    }

    private int leaves() {
        return (int) level.blocks.values().stream().filter(state -> state.m_204336_(BlockTags.f_13035_)).count();
    }

    private long drops(Item item) {
        return level.drops.stream().filter(drop -> drop.stack().item == item).count();
    }
}
