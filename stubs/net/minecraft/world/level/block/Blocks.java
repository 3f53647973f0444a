// Stand-in for Minecraft's Blocks: the trees that the start and the tests grow.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;

public final class Blocks {
    public static final Block OAK_LOG = new Block("oak_log", BlockTags.f_13106_, BlockTags.f_13108_);
    public static final LeavesBlock OAK_LEAVES = new LeavesBlock("oak_leaves");
    public static final Block BIRCH_LOG = new Block("birch_log", BlockTags.f_13106_, BlockTags.f_13109_);
    public static final LeavesBlock BIRCH_LEAVES = new LeavesBlock("birch_leaves");
}
