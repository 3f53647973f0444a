// Stand-in for Minecraft's BlockTags: the tags the mod reads, by name.
package net.minecraft.tags;

public final class BlockTags {
    public static final String f_13106_ = "logs";
    public static final String f_13035_ = "leaves";
    public static final String f_13108_ = "oak_logs";
    public static final String f_13109_ = "birch_logs";
    public static final String f_13111_ = "jungle_logs";
    public static final String f_13110_ = "acacia_logs";
    public static final String f_13107_ = "dark_oak_logs";
    public static final String f_13112_ = "spruce_logs";
}
