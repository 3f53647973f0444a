// Stand-in for Minecraft's ServerLevel: the server's world, where players break blocks.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }

    /** The game's handling of a player breaking a block. Returns false when a mod cancelled it. */
    public boolean breakBlock(Player player, BlockPos pos) {
        BlockState state = m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(this, pos, state, player))) {
            return false;
        }
        m_7471_(pos, false);
        if (!player.m_7500_()) {
            state.m_60734_().m_6240_(this, player, pos, state, m_7702_(pos), player.m_21205_());
        }
        return true;
    }

    /** Grows a plain tree: leaves around the top, a trunk of height logs, a branch one block up diagonally. */
    public void placeTree(BlockPos base, int height, Block log, Block leaves, int radius) {
        BlockPos top = base.m_7918_(0, height - 1, 0);
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    m_7731_(top.m_7918_(x, y, z), new BlockState(leaves), 3);
                }
            }
        }
        for (int y = 0; y < height; y++) {
            m_7731_(base.m_7918_(0, y, 0), new BlockState(log), 3);
        }
        m_7731_(top.m_7918_(1, 1, 1), new BlockState(log), 3);
    }
}
