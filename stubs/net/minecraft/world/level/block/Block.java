// Stand-in for Minecraft's Block: a name, its tags and its item.
package net.minecraft.world.level.block;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final Set<String> tags;
    private final String name;
    private final Item item;

    public Block(String name, String... tags) {
        this.name = name;
        this.tags = Set.of(tags);
        this.item = new Item(name, 0);
    }

    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        level.drops.add(new Level.Drop(pos, stack));
    }

    /**
     * Drops one of its own item whatever the tool; the game's block rolls its loot table and adds
     * exhaustion.
     */
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity, ItemStack tool) {
        m_49840_(level, pos, new ItemStack(item));
    }

    public Item m_5456_() {
        return item;
    }

    public String m_7705_() {
        return "block.minecraft." + name;
    }
}
