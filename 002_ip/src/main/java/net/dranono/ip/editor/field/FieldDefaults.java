/*
 * valueOf looks up a reference instance of the owner's class through the cache, reads the same
 * field from it reflectively and passes the result through FieldValues.copy. Any failure along the
 * way yields null rather than an exception.
 */
package net.dranono.ip.editor.field;

import com.mojang.serialization.Codec;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.dranono.mossylib.utils.CodecUtils;

import org.jetbrains.annotations.Nullable;

/**
 * Resolves default field values from an instance created through the owner class's CODEC.
 * Instances are parsed once per config class and reused between fields.
 */
public class FieldDefaults {

    /**
     * Stores Optional.empty for classes with no usable CODEC or a failed parse, so failures are
     * cached too and never retried.
     */
    private static final Map<Class<?>, Optional<Object>> INSTANCES = new HashMap<>();

    public static @Nullable Object valueOf(Object owner, Field field) {
        Object root = getInstance(owner.getClass());
        if (root == null) {
            return null;
        }
        try {
            field.setAccessible(true);
            return FieldValues.copy(field.get(root));
        } catch (Exception ignored) {
            return null;
        }
    }

    private static @Nullable Object getInstance(Class<?> type) {
        return INSTANCES.computeIfAbsent(type, t -> Optional.ofNullable(create(t))).orElse(null);
    }

    private static @Nullable Object create(Class<?> type) {
        Codec<?> codec = getCodec(type);
        if (codec == null) {
            return null;
        }
        try {
            return CodecUtils.parseNewInstanceHacky(codec);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Finds only a field named exactly CODEC declared on the class itself, not an inherited one.
     * It must be static, because it is read with a null instance; otherwise the exception is
     * caught and null returned.
     */
    private static @Nullable Codec<?> getCodec(Class<?> type) {
        try {
            Field codec = type.getDeclaredField("CODEC");
            codec.setAccessible(true);
            return codec.get(null) instanceof Codec<?> c ? c : null;
        } catch (Exception ignored) {
            return null;
        }
    }
}
