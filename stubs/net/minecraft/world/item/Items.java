// Stand-in for Minecraft's Items: the items the mod drops, and an axe for the player.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public final class Items {
    public static final Item f_42799_ = new Item("oak_sapling", 0);
    public static final Item f_42801_ = new Item("birch_sapling", 0);
    public static final Item f_41826_ = new Item("jungle_sapling", 0);
    public static final Item f_41827_ = new Item("acacia_sapling", 0);
    public static final Item f_41828_ = new Item("dark_oak_sapling", 0);
    public static final Item f_42800_ = new Item("spruce_sapling", 0);
    public static final Item f_220175_ = new Item("mangrove_propagule", 0);
    public static final Item f_271375_ = new Item("cherry_sapling", 0);
    public static final Item f_42398_ = new Item("stick", 0);
    public static final Item f_42410_ = new Item("apple", 0);
    /**
     * This axe is the tool only for logs; the game's axe covers the mineable-with-axe tag.
     */
    public static final Item IRON_AXE = new Item("iron_axe", 250, BlockTags.f_13106_);
}
