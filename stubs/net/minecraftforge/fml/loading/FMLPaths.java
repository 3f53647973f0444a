// Stand-in for Forge's FMLPaths: folders under the game directory.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    /** Set by the loader before any mod class loads. */
    public static Path gameDir;

    public Path get() {
        return gameDir.resolve("config");
    }
}
