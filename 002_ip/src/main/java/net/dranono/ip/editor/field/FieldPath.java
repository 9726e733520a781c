/*
 * Follows a dotted path such as particles[2].color from a root object through fields and
 * collection indices. Collections are sorted with the same sort method before indexing, so an
 * index counts in sorted order rather than the collection's own order.
 */
package net.dranono.ip.editor.field;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.dranono.ip.config.misc.CachedItem;
import net.dranono.ip.config.particle.ParticleHolder;
import net.dranono.ip.element.predicate.nbt.NbtNode;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class FieldPath {

    /**
     * Each segment reads a field by name and, if it ends in [n], then picks element n. A segment
     * with '[' but no closing bracket reads only the text before '['. A missing field, a null
     * value or a bad index makes the result null.
     */
    public static @Nullable Object resolve(Object root, String name) {
        Object value = root;
        for (String segment : name.split("\\.")) {
            if (value == null) {
                return null;
            }
            int elementStart = segment.indexOf('[');
            String field = elementStart == -1 ? segment : segment.substring(0, elementStart);
            value = readField(value, field);
            if (elementStart != -1 && segment.endsWith("]")) {
                String index = segment.substring(elementStart + 1, segment.length() - 1);
                value = readElement(value, index);
            }
        }
        return value;
    }

    /**
     * Lists shorter than two are left alone. The first element's kind chooses the key and every
     * element is cast to that kind; lists of other types keep their order.
     */
    public static void sort(List<Object> elements) {
        if (elements.size() < 2) {
            return;
        }
        if (elements.get(0) instanceof ParticleHolder) {
            elements.sort(Comparator.comparing(o -> getHolderOrder((ParticleHolder) o)));
        } else if (elements.get(0) instanceof NbtNode) {
            elements.sort(Comparator.comparing(o -> getNodeOrder((NbtNode) o)));
        }
    }

    private static String getHolderOrder(ParticleHolder holder) {
        String item = holder.getItemOrTag()
                .map(CachedItem::getId, ResourceLocation::toString)
                .toString();
        return "%s/%s".formatted(item, holder.getName());
    }

    private static String getNodeOrder(NbtNode node) {
        return "%s/%s".formatted(node.getName(), node.getType());
    }

    private static @Nullable Object readField(Object value, String name) {
        for (Field field : FieldAccess.getFields(value.getClass())) {
            if (!field.getName().equals(name)) {
                continue;
            }
            field.setAccessible(true);
            try {
                return field.get(value);
            } catch (IllegalAccessException ignored) {
                return null;
            }
        }
        return null;
    }

    private static @Nullable Object readElement(@Nullable Object value, String index) {
        if (value instanceof Optional<?> optional) {
            value = optional.orElse(null);
        }
        if (!(value instanceof Collection<?> collection)) {
            return null;
        }
        // Copying into a list lets Sets and other collections be indexed, and sorting it makes the
        // index follow sort's order; the original collection is not touched.
        List<Object> elements = new ArrayList<>(collection);
        sort(elements);
        try {
            int i = Integer.parseInt(index);
            return i >= 0 && i < elements.size() ? elements.get(i) : null;
        } catch (NumberFormatException ignored) {
            return null;
        }
    }
}
