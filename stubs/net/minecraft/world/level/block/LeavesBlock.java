// Stand-in for Minecraft's LeavesBlock: leaves, whose states may be PERSISTENT (placed by a player).
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;

public class LeavesBlock extends Block {
    public static final String f_54419_ = "persistent";

    public LeavesBlock(String name) {
        super(name, BlockTags.f_13035_);
    }
}
