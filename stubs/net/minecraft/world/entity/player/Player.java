// Stand-in for Minecraft's Player: creative and sneaking flags and the main-hand stack.
package net.minecraft.world.entity.player;

import com.mojang.logging.LogUtils;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.slf4j.Logger;

public class Player {
    private static final Logger LOGGER = LogUtils.getLogger();
    public boolean creative;
    public boolean sneaking;
    public ItemStack mainHand = ItemStack.EMPTY;

    public boolean m_7500_() {
        return creative;
    }

    public boolean m_6144_() {
        return sneaking;
    }

    public ItemStack m_21205_() {
        return mainHand;
    }

    /**
     * Always MAIN_HAND in this stub, whichever hand is in use.
     */
    public InteractionHand m_7655_() {
        return InteractionHand.MAIN_HAND;
    }

    public void m_21190_(InteractionHand hand) {
        LOGGER.info("The tool in the {} broke", hand);
    }
}
