// Stand-in for the game's client with its integrated server: loads a mod jar, then a player chops a small oak tree.
package net.minecraft.client.main;

import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

public class Main {
    /** Arguments: the mod jar, then optionally the player's name. The working directory is the game directory. */
    public static void main(String[] args) throws Exception {
        // The game's Main parses named launch options and starts the client; this stub takes the
        // mod path and the player name by position and runs only the scripted chop.
        ModLoader.load(Path.of("").toAbsolutePath(), Dist.CLIENT, Path.of(args[0]), args.length > 1 ? args[1] : "Player");
        ServerLevel level = new ServerLevel();
        BlockPos base = new BlockPos(0, 64, 0);
        level.placeTree(base, 5, Blocks.OAK_LOG, Blocks.OAK_LEAVES, 2);
        level.m_7731_(base.m_7918_(2, 6, 2), new BlockState(Blocks.OAK_LEAVES, LeavesBlock.f_54419_), 3);
        Player player = new Player();
        player.mainHand = new ItemStack(Items.IRON_AXE);
        for (int breaks = 1; breaks <= 20 && level.m_8055_(base).m_204336_(BlockTags.f_13106_); breaks++) {
            level.breakBlock(player, base);
            System.out.printf("Break %d: %d logs and %d leaves left%n", breaks, count(level, BlockTags.f_13106_), count(level, BlockTags.f_13035_));
        }
        Map<String, Integer> drops = level.drops.stream()
                .collect(Collectors.groupingBy(drop -> drop.stack().item.name, TreeMap::new, Collectors.summingInt(drop -> drop.stack().count)));
        System.out.println("Drops: " + drops);
        System.out.println("Axe damage: " + player.mainHand.damage);
    }

    private static long count(ServerLevel level, String tag) {
        return level.blocks.values().stream().filter(state -> state.m_204336_(tag)).count();
    }
}
