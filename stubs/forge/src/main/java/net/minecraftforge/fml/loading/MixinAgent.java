/*
 * Stands in for the mod loader's mixin part (ModLauncher with Mixin's service for it): a java agent
 * that boots Mixin in a plain JVM and applies the mixin configs it is given to every application
 * class as it loads. Argument: the side, then the configs, split by ';', e.g.
 * -javaagent:stubs-forge.jar=CLIENT;jalrezo.mixins.json
 */
package net.minecraftforge.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {

    private static final String[] NOT_TRANSFORMED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/",
        "net/minecraftforge/fml/loading/"
    };

    private MixinAgent() {}

    public static void premain(String argument, Instrumentation instrumentation) throws ReflectiveOperationException {
        String[] parts = argument.split(";");
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.valueOf(parts[0]));
        for (int i = 1; i < parts.length; i++) {
            Mixins.addConfiguration(parts[i]);
        }
        // The configs are selected only as the environment moves through its phases, which a
        // launcher does and nothing does here.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = PlainMixinService.transformerFactory().createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                    byte[] bytes) {
                if (loader == null || name == null || isNotTransformed(name)) {
                    return null;
                }
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable e) {
                    // The JVM drops a transformer's exception silently; say it before it does.
                    e.printStackTrace();
                    throw e;
                }
            }
        });
    }

    private static boolean isNotTransformed(String name) {
        for (String prefix : NOT_TRANSFORMED) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
