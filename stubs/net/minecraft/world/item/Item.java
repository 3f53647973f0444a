// Stand-in for Minecraft's Item: a name, its durability (0 for none) and the block tags it is the tool for.
package net.minecraft.world.item;

import java.util.Set;

public class Item {
    public final String name;
    public final int maxDamage;
    final Set<String> toolFor;

    public Item(String name, int maxDamage, String... toolFor) {
        this.name = name;
        this.maxDamage = maxDamage;
        this.toolFor = Set.of(toolFor);
    }
}
