/*
 * Fells a whole tree on the server when one log is broken, driven by Config's static settings.
 * onBlockBreak checks the player and the held item. findConnectedLogs then walks connected logs
 * breadth-first, and findConnectedLeaves gathers leaves within three blocks of them. In instant
 * mode, breakTree removes the logs and breakLeaves clears the leaves with random sapling and stick
 * rolls. In progressive mode, a session stored in ACTIVE_CUTTING_SESSIONS and keyed by level and
 * clicked position removes one log per break of the clicked log, topmost first, putting the
 * clicked log back until the list is used up.
 */
package org.dalteza.simplechop;

import com.mojang.logging.LogUtils;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * Main mod class for SimpleChop
 * A Minecraft Forge mod that allows players to chop down trees with a single log block break
 */
@Mod(SimpleChopMod.MODID)
public class SimpleChopMod {
    public static final String MODID = "simplechop";
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * One generator shared by every leaf roll in breakLeaves.
     */
    private static final Random RANDOM = new Random();

    // Map to track active progressive cutting sessions, keyed by level and position
    private static final Map<Map.Entry<Level, BlockPos>, ProgressiveCuttingSession> ACTIVE_CUTTING_SESSIONS = new HashMap<>();

    /**
     * Registers commonSetup on the mod bus and this instance on the Forge bus so onBlockBreak
     * receives break events. The properties file is read here directly, so the settings are in
     * place before setup runs.
     */
    public SimpleChopMod(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();

        modEventBus.addListener(this::commonSetup);
        
        MinecraftForge.EVENT_BUS.register(this);

        context.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        
        Config.loadConfig();
    }
    
    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("SimpleChop Mod initialized with settings:");
        LOGGER.info("enabled: {}", Config.enabled);
        LOGGER.info("maxLogs: {}", Config.maxLogs);
        LOGGER.info("damageTool: {}", Config.damageTool);
        LOGGER.info("requireTool: {}", Config.requireTool);
        LOGGER.info("breakLeaves: {}", Config.breakLeaves);
        LOGGER.info("cutFromTop: {}", Config.cutFromTop);
    }

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!Config.enabled) return;
        
        Level level = (Level) event.getLevel();
        if (level.m_5776_()) return;
        
        BlockState state = event.getState();
        BlockPos pos = event.getPos();
        Player player = event.getPlayer();

        // Only blocks with this tag start felling. Any other block breaks as usual.
        if (state.m_204336_(BlockTags.f_13106_)) {
            LOGGER.debug("Log block detected at: " + pos);
            
            // A log broken normally ends any session it was the handle of.
            if (player.m_7500_() || player.m_6144_()) {
                ACTIVE_CUTTING_SESSIONS.remove(Map.entry(level, pos));
                return;
            }

            ItemStack heldItem = player.m_21205_();
            // With requireTool off, any held item counts. Otherwise the held stack must pass the
            // check against this log state.
            boolean canHandleTree = !Config.requireTool || heldItem.m_41735_(state);
            
            if (canHandleTree) {
                // A later break of the clicked log while its session is live advances that session
                // instead of starting a new search. Cancelling the event keeps the clicked log in
                // place.
                if (Config.cutFromTop && ACTIVE_CUTTING_SESSIONS.containsKey(Map.entry(level, pos))) {
                    ProgressiveCuttingSession session = ACTIVE_CUTTING_SESSIONS.get(Map.entry(level, pos));
                    handleProgressiveCutting(level, player, heldItem, pos, session);
                    event.setCanceled(true);
                    return;
                }
                
                // The result leaves out pos itself, so in instant mode the clicked log is broken
                // by the normal event, which is not cancelled.
                Set<BlockPos> logsToBreak = findConnectedLogs(level, pos);
                Set<BlockPos> leavesToBreak = findConnectedLeaves(level, logsToBreak);

                // A lone log gives an empty set, so nothing beyond the normal break happens and no
                // leaves are cleared.
                if (!logsToBreak.isEmpty()) {
                    LOGGER.info("Found " + logsToBreak.size() + " log blocks and " + leavesToBreak.size() + " leaf blocks to break");
                    LOGGER.info("cutFromTop setting is: {}", Config.cutFromTop);

                    if (Config.cutFromTop) {
                        LOGGER.info("Setting up progressive cutting session");
                        setupProgressiveCutting(level, player, pos, logsToBreak, leavesToBreak, state);
                        // Cancelling stops the clicked log from breaking. The session later drops
                        // its item and removes it itself.
                        event.setCanceled(true);
                    } else {
                        LOGGER.info("Using instant cutting");
                        breakTree(level, player, logsToBreak, heldItem);

                        if (Config.breakLeaves) {
                            breakLeaves(level, player, leavesToBreak, state);
                        }
                    }
                }
            } else {
                // Without a suitable item the break goes through normally, and any session keyed
                // on this spot is dropped.
                ACTIVE_CUTTING_SESSIONS.remove(Map.entry(level, pos));
            }
        }
    }

    /**
     * State of one progressive cut: the logs sorted highest first, the leaves to clear at the end,
     * the clicked log's state (used for drops and re-placing), and how many logs have been
     * handled.
     */
    private static class ProgressiveCuttingSession {
        final List<BlockPos> logs;
        final Set<BlockPos> leaves;
        final BlockState logState;
        int currentIndex;
        
        public ProgressiveCuttingSession(List<BlockPos> logs, Set<BlockPos> leaves, BlockState logState, int currentIndex) {
            this.logs = logs;
            this.leaves = leaves;
            this.logState = logState;
            this.currentIndex = currentIndex;
        }
    }

    private void setupProgressiveCutting(Level level, Player player, BlockPos origPos, Set<BlockPos> logs, Set<BlockPos> leaves, BlockState logState) {
        if (!(level instanceof ServerLevel)) {
            LOGGER.error("Progressive cutting requires a ServerLevel");
            return;
        }
        
        // Highest logs first
        List<BlockPos> sortedLogs = logs.stream()
                .sorted((pos1, pos2) -> Integer.compare(pos2.m_123342_(), pos1.m_123342_()))
                .toList();
        
        // onBlockBreak only calls this with a non-empty set, but the check still keeps a session
        // from being stored with nothing to cut.
        if (sortedLogs.isEmpty()) {
            LOGGER.info("No logs to cut progressively");
            return;
        }
        
        ProgressiveCuttingSession session = new ProgressiveCuttingSession(sortedLogs, leaves, logState, 0);
        ACTIVE_CUTTING_SESSIONS.put(Map.entry(level, origPos), session);
        
        LOGGER.info("Created progressive cutting session with {} logs at position {}", sortedLogs.size(), origPos);

        // The first step runs at once, so the break that creates the session already removes the
        // topmost log.
        handleProgressiveCutting(level, player, player.m_21205_(), origPos, session);
    }

    private void handleProgressiveCutting(Level level, Player player, ItemStack tool, BlockPos origPos, ProgressiveCuttingSession session) {
        // Runs on the break after the last log was handled: it clears the leaves, ends the
        // session, and removes the clicked log with one final drop. Example with 3 logs: breaks 1
        // to 3 each remove one log, and break 4 finishes here.
        if (session.currentIndex >= session.logs.size()) {
            if (Config.breakLeaves && !session.leaves.isEmpty()) {
                LOGGER.info("All logs broken, breaking leaves");
                breakLeaves(level, player, session.leaves, session.logState);
                session.leaves.clear();
            }

            ACTIVE_CUTTING_SESSIONS.remove(Map.entry(level, origPos));
            LOGGER.info("Progressive cutting session completed at {}", origPos);

            if (Config.damageTool && !player.m_7500_()) {
                if (tool.m_41763_()) {
                    // One point of damage for the whole tree. It goes to the stack passed in,
                    // which on this path is the item held at the latest break.
                    tool.m_41622_(1, player, (breaker) -> breaker.m_21190_(player.m_7655_()));
                }
            }

            // The clicked log gives its own item here and is then removed, because the cancelled
            // break event did not remove it.
            Block.m_49840_(level, origPos, new ItemStack(session.logState.m_60734_().m_5456_()));
            level.m_7471_(origPos, false);

            return;
        }

        BlockPos logPos = session.logs.get(session.currentIndex);
        BlockState state = level.m_8055_(logPos);

        // The world may have changed since the search. Such a position still uses up a step, with
        // no drop.
        if (state.m_204336_(BlockTags.f_13106_)) {
            // The clicked log drops an item each step while the topmost remaining log is removed
            Block.m_49840_(level, origPos, new ItemStack(session.logState.m_60734_().m_5456_()));
            // No drop of its own here; the item for this step was dropped at the clicked position
            // just above.
            level.m_7471_(logPos, false);
            LOGGER.info("Broke log {} of {} at {}", session.currentIndex + 1, session.logs.size(), logPos);
        } else {
            LOGGER.info("Skipped non-log block at {}", logPos);
        }

        session.currentIndex++;

        if (session.currentIndex < session.logs.size()) {
            // Puts the clicked log back in its original state, so the player can break it again
            // for the next step. After the last log this is skipped, and the cancelled event
            // leaves the block in place anyway.
            level.m_7731_(origPos, session.logState, 3);
        }
    }

    /**
     * Breadth-first search from startPos over logs touching on any face, or diagonally one block
     * up. It stops once the set holds maxLogs entries, counting startPos. Because startPos is
     * removed before returning, at most maxLogs-1 positions come back, so maxLogs=200 gives 199. A
     * position can be queued twice, and the contains check after poll skips the repeat.
     */
    private Set<BlockPos> findConnectedLogs(Level level, BlockPos startPos) {
        Set<BlockPos> logsToBreak = new HashSet<>();
        Queue<BlockPos> queue = new ArrayDeque<>();
        queue.add(startPos);
        
        while (!queue.isEmpty() && logsToBreak.size() < Config.maxLogs) {
            BlockPos currentPos = queue.poll();
            
            if (logsToBreak.contains(currentPos)) continue;
            
            logsToBreak.add(currentPos);

            for (Direction direction : Direction.values()) {
                BlockPos neighborPos = currentPos.m_121945_(direction);
                if (isLog(level, neighborPos) && !logsToBreak.contains(neighborPos)) {
                    queue.add(neighborPos);
                }
            }

            // Also follow logs diagonally one block above (branches)
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    if (x == 0 && z == 0) continue; 
                    BlockPos diagonalPos = currentPos.m_7494_().m_7918_(x, 0, z);
                    if (isLog(level, diagonalPos) && !logsToBreak.contains(diagonalPos)) {
                        queue.add(diagonalPos);
                    }
                }
            }
        }

        // The clicked log is handled by the break event or the session itself, so it is left out
        // here.
        logsToBreak.remove(startPos);
        
        return logsToBreak;
    }
    
    /**
     * Collects every leaf-tagged block in a 7x7x7 cube around each log, not only leaves attached
     * to this tree, so leaves of a neighbouring tree within three blocks are included too. The set
     * removes duplicates where cubes overlap.
     */
    private Set<BlockPos> findConnectedLeaves(Level level, Set<BlockPos> logPositions) {
        Set<BlockPos> leavesPositions = new HashSet<>();

        for (BlockPos logPos : logPositions) {
            for (int x = -3; x <= 3; x++) {
                for (int y = -3; y <= 3; y++) {
                    for (int z = -3; z <= 3; z++) {
                        BlockPos pos = logPos.m_7918_(x, y, z);
                        if (isLeaf(level, pos) && !leavesPositions.contains(pos)) {
                            leavesPositions.add(pos);
                        }
                    }
                }
            }
        }
        
        return leavesPositions;
    }

    private boolean isLog(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_204336_(BlockTags.f_13106_);
    }
    
    private boolean isLeaf(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_204336_(BlockTags.f_13035_);
    }

    /**
     * Removes logs from highest to lowest. For each one it calls the block's m_6240_ with the
     * player, the position and the tool, then removes the block with no extra drop.
     */
    private void breakTree(Level level, Player player, Set<BlockPos> logsToBreak, ItemStack tool) {
        logsToBreak.stream()
                .sorted((pos1, pos2) -> Integer.compare(pos2.m_123342_(), pos1.m_123342_()))
                .forEach(pos -> {
                    BlockState logState = level.m_8055_(pos);
                    Block block = logState.m_60734_();

                    block.m_6240_(level, player, pos, logState, level.m_7702_(pos), tool);

                    level.m_7471_(pos, false);
                });

        // Damage is applied once per felled tree, whatever its size.
        if (Config.damageTool && !player.m_7500_()) {
            if (tool.m_41763_()) {
                tool.m_41622_(1, player, (breaker) -> breaker.m_21190_(player.m_7655_()));
            }
        }
    }

    /**
     * The tree kind comes from the clicked log's tags, with mangrove and cherry matched by
     * substring in the block's m_7705_ value. The first match in the if-chain picks the sapling,
     * and any other log falls back to the first sapling item.
     */
    private void breakLeaves(Level level, Player player, Set<BlockPos> leavesPositions, BlockState logState) {
        boolean isOakTree = logState.m_204336_(BlockTags.f_13108_);
        boolean isBirchTree = logState.m_204336_(BlockTags.f_13109_);
        boolean isJungleTree = logState.m_204336_(BlockTags.f_13111_);
        boolean isAcaciaTree = logState.m_204336_(BlockTags.f_13110_);
        boolean isDarkOakTree = logState.m_204336_(BlockTags.f_13107_);
        boolean isSpruceTree = logState.m_204336_(BlockTags.f_13112_);
        boolean isMangroveTree = logState.m_60734_().m_7705_().contains("mangrove");
        boolean isCherryTree = logState.m_60734_().m_7705_().contains("cherry");

        for (BlockPos leafPos : leavesPositions) {
            BlockState leafState = level.m_8055_(leafPos);

            // Player-placed leaves are left alone
            if (leafState.m_60734_() instanceof LeavesBlock && leafState.m_61143_(LeavesBlock.f_54419_)) {
                continue;
            }

            // Leaves are removed with no regular drop; only the rolls below produce items.
            level.m_7471_(leafPos, false);

            // Each leaf rolls separately: 5% for the sapling and 2% for the stick item. For
            // example, 100 cleared leaves give about 5 saplings and 2 sticks on average.
            float saplingChance = 0.05f;
            float stickChance = 0.02f;
            ItemStack sapling;

            if (isOakTree) {
                sapling = new ItemStack(Items.f_42799_);
            } else if (isBirchTree) {
                sapling = new ItemStack(Items.f_42801_);
            } else if (isJungleTree) {
                sapling = new ItemStack(Items.f_41826_);
            } else if (isAcaciaTree) {
                sapling = new ItemStack(Items.f_41827_);
            } else if (isDarkOakTree) {
                sapling = new ItemStack(Items.f_41828_);
            } else if (isSpruceTree) {
                sapling = new ItemStack(Items.f_42800_);
            } else if (isMangroveTree) {
                sapling = new ItemStack(Items.f_220175_);
            } else if (isCherryTree) {
                sapling = new ItemStack(Items.f_271375_);
            } else {
                sapling = new ItemStack(Items.f_42799_);
            }

            if (RANDOM.nextFloat() < saplingChance) {
                Block.m_49840_(level, leafPos, sapling);
            }

            if (RANDOM.nextFloat() < stickChance) {
                Block.m_49840_(level, leafPos, new ItemStack(Items.f_42398_));
            }

            // A third roll at 0.5% applies only to trees matched as oak.
            if (isOakTree && RANDOM.nextFloat() < 0.005f) {
                Block.m_49840_(level, leafPos, new ItemStack(Items.f_42410_));
            }
        }
    }

    /**
     * Registered only on the client side, and handles nothing but the client setup event, which it
     * only logs.
     */
    @Mod.EventBusSubscriber(modid = SimpleChopMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            LOGGER.info("SimpleChop Mod client initialized");
            LOGGER.info("MINECRAFT NAME >> {}", Minecraft.m_91087_().m_91094_().m_92546_());
        }
    }
}
