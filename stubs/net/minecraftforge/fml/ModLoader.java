// Stand-in for Forge's mod loading: loads a mod jar's classes, constructs the mod and fires its setup events.
package net.minecraftforge.fml;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

public final class ModLoader {
    /** Loads the mod in a jar, or in a classes folder on the class path, as the game on that side does. */
    public static void load(Path gameDir, Dist dist, Path mod, String playerName) throws Exception {
        FMLPaths.gameDir = gameDir;
        boolean jar = Files.isRegularFile(mod);
        Path root = jar ? FileSystems.newFileSystem(mod).getPath("/") : mod;
        // Only checks that mods.toml exists; Forge also reads it for mod ids and dependencies.
        if (!Files.exists(root.resolve("META-INF/mods.toml"))) {
            throw new IllegalArgumentException(mod + " holds no META-INF/mods.toml");
        }
        // A jar's own classes come from the jar, not from a copy on the class path.
        ClassLoader loader = new URLClassLoader(new URL[] {mod.toUri().toURL()}, ModLoader.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (jar && findLoadedClass(name) == null && findResource(name.replace('.', '/') + ".class") != null) {
                    return findClass(name);
                }
                return super.loadClass(name, resolve);
            }
        };
        List<Class<?>> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.map(file -> root.relativize(file).toString())
                    .filter(name -> name.endsWith(".class"))
                    .<Class<?>>map(name -> load(loader, name.substring(0, name.length() - 6).replace('/', '.')))
                    .toList();
        }
        Map<String, FMLJavaModLoadingContext> contexts = new HashMap<>();
        for (Class<?> type : classes) {
            Mod annotation = type.getAnnotation(Mod.class);
            if (annotation != null) {
                FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
                contexts.put(annotation.value(), context);
                type.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && List.of(subscriber.value()).contains(dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? contexts.get(subscriber.modid()).getModEventBus() : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        // Minecraft exists only from here, after every mod is built and its handlers are
        // registered; in the game client the instance is set before mods load.
        if (dist == Dist.CLIENT) {
            new Minecraft(new User(playerName));
        }
        for (FMLJavaModLoadingContext context : contexts.values()) {
            // Posts a bare ModConfigEvent once per registered config without reading any file;
            // Forge posts ModConfigEvent.Loading carrying the loaded config.
            context.configs.forEach(config -> context.getModEventBus().post(new ModConfigEvent()));
            context.getModEventBus().post(new FMLCommonSetupEvent());
            if (dist == Dist.CLIENT) {
                context.getModEventBus().post(new FMLClientSetupEvent());
            }
        }
    }

    private static Class<?> load(ClassLoader loader, String name) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
