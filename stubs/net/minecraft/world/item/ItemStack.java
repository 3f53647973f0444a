// Stand-in for Minecraft's ItemStack: an item, its count and its damage.
package net.minecraft.world.item;

import java.util.function.Consumer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    public final Item item;
    public int count;
    public int damage;

    public ItemStack(Item item) {
        this.item = item;
        this.count = item == null ? 0 : 1;
    }

    public boolean m_41735_(BlockState state) {
        return count > 0 && item.toolFor.stream().anyMatch(state::m_204336_);
    }

    public boolean m_41763_() {
        return count > 0 && item.maxDamage > 0;
    }

    /**
     * Damage is added as given here; the game's ItemStack also applies Unbreaking and skips
     * creative players.
     */
    public <T extends Player> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        damage += amount;
        if (damage >= item.maxDamage) {
            count = 0;
            onBroken.accept(entity);
        }
    }
}
