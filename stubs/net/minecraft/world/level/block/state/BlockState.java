// Stand-in for Minecraft's BlockState: a block with the properties that hold for it.
package net.minecraft.world.level.block.state;

import java.util.Set;
import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;
    private final Set<String> properties;

    public BlockState(Block block, String... properties) {
        this.block = block;
        this.properties = Set.of(properties);
    }

    public boolean m_204336_(String tag) {
        return block.tags.contains(tag);
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_61143_(String property) {
        return properties.contains(property);
    }
}
