/*
 * Turns a ParticleConfig into a flat, ordered list of editor rows by reflecting over its fields
 * and recursing into nested objects, collections, size settings and variant types. Parent group
 * rows always come before their children, and each child points at its group, so the panel can
 * build the tree from the flat list. A Scope passed down the walk carries the inheritance key of
 * the top-level field and a locked flag; these decide whether a row is disabled and which override
 * or reset actions it gets. Per-row reset runnables are recorded during the walk and combined onto
 * object groups only after the walk ends. Edits call onChange, and edits that change the row
 * structure also call rebuild so the caller can regenerate the rows.
 */
package net.dranono.ip.editor.field;

import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.config.i2o.Integer2DynamicParticleSize;
import net.dranono.ip.config.particle.ParticleConfig;
import net.dranono.ip.config.particle.ParticleHolder;
import net.dranono.ip.config.range.DoubleRange;
import net.dranono.ip.config.range.IntegerRange;
import net.dranono.ip.editor.EditedConfig;
import net.dranono.ip.element.size.DynamicSize;
import net.dranono.ip.element.size.DynamicSizeInterpolation;
import net.dranono.ip.element.size.DynamicSizesWithInterpolation;
import net.dranono.ip.element.size.StaticSize;
import net.dranono.ip.element.texture.ITexture;
import net.dranono.mossylib.utils.CodecUtils;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class ConfigFieldsBuilder {

	/**
	 * Maps top-level field names to the keys used for EditedConfig inheritance. A root field
	 * missing from this map gets a null key, so it is never shown as inherited and never gets an
	 * override or reset-key action.
	 */
	private static final Map<String, String> ROOT_KEYS = Map.of(
			"lifeTimeTicks", "life_time",
			"animationType", "animation_type",
			"animationSpeed", "animation_speed",
			"size", "size",
			"textures", "textures",
			"holders", "holders",
			"physics", "physics"
	);
	private final FieldsPanelWidget panel;
	private final Runnable onChange;
	private final Runnable rebuild;
	private final @Nullable EditedConfig edited;
	private final @Nullable String lockedItemId;

	/**
	 * Rows in creation order. This is also the order build returns and the order group resets
	 * scan.
	 */
	private final List<FieldRowWidget> rows = new ArrayList<>();
	/**
	 * Keyed by row identity. Only rows that are not disabled and have a non-null reset value
	 * appear here, so group resets never touch locked or inherited rows.
	 */
	private final Map<FieldRowWidget, Runnable> defaultResets = new IdentityHashMap<>();
	private final Map<FieldRowWidget, Runnable> originalResets = new IdentityHashMap<>();
	/**
	 * Nested-object, size and variant groups that receive aggregate reset actions. Collection and
	 * element groups are never added here.
	 */
	private final List<GroupRowWidget> objectGroups = new ArrayList<>();

	public ConfigFieldsBuilder(FieldsPanelWidget panel, Runnable onChange, Runnable rebuild, @Nullable EditedConfig edited, @Nullable String lockedItemId) {
		this.panel = panel;
		this.onChange = onChange;
		this.rebuild = rebuild;
		this.edited = edited;
		this.lockedItemId = lockedItemId;
	}

	/**
	 * Clears all state so one builder can be reused for each rebuild. Group resets must run after
	 * the walk, because they need every descendant row to be registered first.
	 */
	public List<FieldRowWidget> build(ParticleConfig config) {
		this.rows.clear();
		this.defaultResets.clear();
		this.originalResets.clear();
		this.objectGroups.clear();
		// The root scope has no key and is not locked. walkObject replaces the key for each
		// top-level field.
		this.walkObject(config, null, 0, "", new Scope(null, false));
		this.addGroupResets();
		return List.copyOf(this.rows);
	}

	private void walkObject(Object object, @Nullable GroupRowWidget group, int indent, String path, Scope scope) {
		for (Field field : FieldAccess.getFields(object.getClass())) {
			String name = field.getName();
			// Skipped entirely, so no row is created for it.
			if (name.equals("copyVisualFrom")) {
				continue;
			}
			FieldAccess access = field.getType() == Optional.class ? FieldAccess.ofOptional(object, field) : FieldAccess.of(object, field);
			String fieldPath = path.isEmpty() ? name : "%s.%s".formatted(path, name);
			// Only depth 0 picks a new key. Every deeper row shares its top-level field's key, so
			// overriding "size" enables everything under it. The locked flag always carries
			// through unchanged.
			Scope fieldScope = indent == 0 ? new Scope(ROOT_KEYS.get(name), scope.locked()) : scope;
			this.addField(access, group, indent, fieldPath, fieldScope, getLabel(name));
		}
	}

	/**
	 * The order of the type checks matters. Booleans, enums, text and collections get rows even
	 * when the value is null, and ranges are skipped when null. Every later branch needs a
	 * non-null value. Any remaining object is shown only if its class exposes a CODEC field;
	 * otherwise it is silently left out.
	 */
	private void addField(FieldAccess access, @Nullable GroupRowWidget group, int indent, String path, Scope scope, Component label) {
		Class<?> type = access.type();
		Object value = access.get();

		if (FieldValues.isBoolean(type)) {
			this.addValueRow(this.createBooleanRow(access, group, indent, label), access, scope, path);
			return;
		}

		if (type.isEnum()) {
			this.addValueRow(this.createEnumRow(access, group, indent, label), access, scope, path);
			return;
		}

		if (type == IntegerRange.class || type == DoubleRange.class) {
			if (value != null) {
				this.addValueRow(this.createRangeRow(value, group, indent, label), access, scope, path);
			}
			return;
		}

		if (FieldValues.isText(type)) {
			this.addValueRow(new TextRowWidget(indent, group, label, access, this.onChange), access, scope, path);
			return;
		}

		if (Collection.class.isAssignableFrom(type)) {
			this.addCollection(access, group, indent, path, scope, label);
			return;
		}

		if (value == null) {
			return;
		}

		if (value instanceof DynamicSizesWithInterpolation size) {
			this.addSize(access, size, group, indent, path, scope, label);
			return;
		}

		if (FieldValues.isVariantOnly(value.getClass())) {
			FieldRowWidget row = this.createVariantRow(access, group, indent, label);
			if (row != null) {
				this.addRow(row, scope);
			}
			return;
		}

		// These are types with selectable subtypes that also have their own fields. They get a
		// group, a variant selector and their fields walked inside.
		if (!FieldValues.getVariants(value.getClass()).isEmpty()) {
			this.addVariant(access, group, indent, path, scope, label);
			return;
		}

		if (!hasCodec(value.getClass())) {
			return;
		}

		// The nested group keeps the same path prefix. walkObject appends each field name to it,
		// for example "physics.gravity".
		GroupRowWidget nested = this.createGroup(group, indent, label, path, scope);
		nested.addAction(this.createFieldAction(scope));
		this.addRow(nested, scope);
		this.objectGroups.add(nested);
		this.walkObject(value, nested, indent + 1, path, scope);
	}

	private void addCollection(FieldAccess access, @Nullable GroupRowWidget group, int indent, String path, Scope scope, Component label) {
		Object value = access.get();
		// A null collection produces no rows at all, not even an empty group.
		if (!(value instanceof Collection<?> values)) {
			return;
		}
		Class<?> elementType = access.elementType();
		// This is a working copy. Every add, duplicate, delete or element edit changes this list,
		// and sync then writes a new collection back through applyCollection.
		List<Object> elements = new ArrayList<>(values);
		if (Set.class.isAssignableFrom(access.type())) {
			// Sets are sorted so their rows appear in a stable order across rebuilds.
			FieldPath.sort(elements);
		}
		Runnable sync = () -> {
			applyCollection(access, elements);
			this.onChange.run();
		};

		GroupRowWidget listGroup = this.createGroup(group, indent, label, path, scope);
		listGroup.addAction(this.createFieldAction(scope));
		if (elementType != null && !isDisabled(scope)) {
			listGroup.addPermanentAction(FieldAction.add(() -> {
				Object created = createInstance(elementType);
				if (created == null) {
					return;
				}
				elements.add(created);
				sync.run();
				// Expands the list group so the new element is visible after the rebuild.
				this.panel.toggleGroup(path, true);
				this.rebuild.run();
			}));
		}

		this.addRow(listGroup, scope);

		// Null elements are skipped but keep their index, so element paths such as "holders[2]"
		// still match positions in the stored collection.
		for (int i = 0; i < elements.size(); i++) {
			Object element = elements.get(i);
			if (element == null) {
				continue;
			}

			// A final copy of i is needed because the duplicate and delete lambdas capture it.
			int index = i;
			String elementPath = "%s[%s]".formatted(path, i);
			FieldAccess elementAccess = FieldAccess.ofElement(elements, i, element.getClass(), sync);
			// An element is locked if the whole list is locked, or if it is a holder that does not
			// belong to the locked item.
			Scope elementScope = scope.withLocked(scope.locked() || isLockedHolder(path, element));
			if (FieldValues.isText(element.getClass())) {
				this.addRow(new TextRowWidget(indent + 1, listGroup, Component.literal("[%s]".formatted(i)), elementAccess, this.onChange), elementScope);
				continue;
			}

			GroupRowWidget elementGroup = this.createGroup(listGroup, indent + 1, Component.literal("[%s]".formatted(i)), elementPath, elementScope);
			elementGroup.setIcon(createIcon(element));
			if (!isDisabled(elementScope)) {
				elementGroup.addAction(FieldAction.duplicate(() -> {
					Object copy = copyElement(element);
					if (copy == null) {
						return;
					}
					// The copy is inserted directly after its source, and later elements shift
					// down by one.
					elements.add(index + 1, copy);
					sync.run();
					this.rebuild.run();
				}));
				elementGroup.addAction(FieldAction.delete(() -> {
					elements.remove(index);
					sync.run();
					this.rebuild.run();
				}));
			}
			this.addRow(elementGroup, elementScope);

			// Elements with subtypes get a selector that replaces the element in place through
			// elementAccess.
			FieldRowWidget variantRow = this.createVariantRow(elementAccess, elementGroup, indent + 2, getLabel("variant"));
			if (variantRow != null) {
				this.addRow(variantRow, elementScope);
			}
			this.walkObject(element, elementGroup, indent + 2, elementPath, elementScope);
		}
	}

	private static @Nullable GroupRowWidget.RowIcon createIcon(Object element) {
		if (element instanceof ParticleHolder holder) {
			return GroupRowWidget.itemIcon(holder);
		}
		if (element instanceof ITexture texture) {
			return GroupRowWidget.textureIcon(texture);
		}
		return null;
	}

	/**
	 * Applies only to the top-level "holders" list and only when lockedItemId is set. A holder
	 * whose left side is absent, or whose item id differs from lockedItemId, counts as locked. For
	 * example, with lockedItemId "minecraft:stone", a holder for "minecraft:dirt" is locked and a
	 * holder for stone stays editable.
	 */
	private boolean isLockedHolder(String path, Object element) {
		return this.lockedItemId != null && path.equals("holders") && element instanceof ParticleHolder holder
				&& !holder.getItemOrTag().left().map(cachedItem -> cachedItem.getId().toString().equals(this.lockedItemId)).orElse(false);
	}

	/**
	 * Shows a static/dynamic selector above the size fields. In static mode only the first entry's
	 * fields are shown, without interpolation, under the path "<path>.sizes[0].object.<field>".
	 * That path matches the stored structure, so original-value lookups still resolve. Dynamic
	 * mode walks the whole object.
	 */
	private void addSize(FieldAccess access, DynamicSizesWithInterpolation size, @Nullable GroupRowWidget group, int indent, String path, Scope scope, Component label) {
		GroupRowWidget sizeGroup = this.createGroup(group, indent, label, path, scope);
		sizeGroup.addAction(this.createFieldAction(scope));
		this.addRow(sizeGroup, scope);
		this.objectGroups.add(sizeGroup);

		StaticSize staticSize = size.toStatic();
		List<CycleRowWidget.Option> options = List.of(
				new CycleRowWidget.Option(getLabel("static_size"), null, () -> this.setSizeMode(access, size, true)),
				new CycleRowWidget.Option(getLabel("dynamic_size"), null, () -> this.setSizeMode(access, size, false))
		);
		// Selector index 1 means dynamic, which is chosen when toStatic cannot express the size.
		this.addRow(new CycleRowWidget(indent + 1, sizeGroup, getLabel("variant"), options, staticSize == null ? 1 : 0, this.onChange), scope);

		if (staticSize == null) {
			this.walkObject(size, sizeGroup, indent + 1, path, scope);
			return;
		}

		DynamicSize value = size.getSizes().get(0).getObject();
		for (Field field : FieldAccess.getFields(DynamicSize.class)) {
			if (field.getName().equals("interpolation")) {
				continue;
			}
			this.addField(FieldAccess.of(value, field), sizeGroup, indent + 1, "%s.sizes[0].object.%s".formatted(path, field.getName()), scope, getLabel(field.getName()));
		}
	}

	/**
	 * Does nothing if the size is already in the requested mode. Going to static keeps the first
	 * entry's width and height, or uses a default DynamicSize if there are no entries. Going to
	 * dynamic creates a single keyframe at 0 with linear interpolation. CycleRowWidget calls
	 * onChange after this action, so only rebuild is needed here.
	 */
	private void setSizeMode(FieldAccess access, DynamicSizesWithInterpolation size, boolean toStatic) {
		StaticSize staticSize = size.toStatic();
		if (toStatic == (staticSize != null)) {
			return;
		}

		if (toStatic) {
			DynamicSize first = size.getSizes().isEmpty() ? new DynamicSize() : size.getSizes().get(0).getObject();
			access.set(DynamicSizesWithInterpolation.fromStatic(new StaticSize(first.getWidth(), first.getHeight())));
		} else {
			DynamicSize first = new DynamicSize(staticSize.getWidth(), staticSize.getHeight());
			List<Integer2DynamicParticleSize> sizes = new ArrayList<>(List.of(new Integer2DynamicParticleSize(0, first)));
			access.set(new DynamicSizesWithInterpolation(sizes, DynamicSizeInterpolation.LINEAR_INTERPOLATION));
		}
		this.rebuild.run();
	}

	private void addVariant(FieldAccess access, @Nullable GroupRowWidget group, int indent, String path, Scope scope, Component label) {
		Object value = access.get();
		if (value == null) {
			return;
		}

		GroupRowWidget variantGroup = this.createGroup(group, indent, label, path, scope);
		variantGroup.addAction(this.createFieldAction(scope));
		this.addRow(variantGroup, scope);
		this.objectGroups.add(variantGroup);

		FieldRowWidget variantRow = this.createVariantRow(access, variantGroup, indent + 1, getLabel("variant"));
		if (variantRow != null) {
			this.addRow(variantRow, scope);
		}
		this.walkObject(value, variantGroup, indent + 1, path, scope);
	}

	/**
	 * Returns null for a null value or a type without variants. The selected index is the last
	 * variant whose type matches the value, or 0 if none match. Choosing the option that is
	 * already active is a no-op. Otherwise the value is replaced by a fresh factory instance and
	 * the rows are rebuilt, because the fields change.
	 */
	private @Nullable FieldRowWidget createVariantRow(FieldAccess access, @Nullable GroupRowWidget group, int indent, Component label) {
		Object value = access.get();
		if (value == null) {
			return null;
		}

		List<FieldValues.Variant> variants = FieldValues.getVariants(value.getClass());
		if (variants.isEmpty()) {
			return null;
		}

		int index = 0;
		List<CycleRowWidget.Option> options = new ArrayList<>();
		for (int i = 0; i < variants.size(); i++) {
			FieldValues.Variant variant = variants.get(i);
			if (variant.type().isInstance(value)) {
				index = i;
			}
			options.add(new CycleRowWidget.Option(getLabel(variant.name()), null, () -> {
				if (variant.type().isInstance(access.get())) {
					return;
				}
				access.set(variant.factory().create());
				this.rebuild.run();
			}));
		}
		return new CycleRowWidget(indent, group, label, options, index, this.onChange);
	}

	private FieldRowWidget createBooleanRow(FieldAccess access, @Nullable GroupRowWidget group, int indent, Component label) {
		// A null value counts as false.
		boolean current = Boolean.TRUE.equals(access.get());
		List<CycleRowWidget.Option> options = List.of(
				new CycleRowWidget.Option(InventoryParticles.text("editor.field.boolean.false"), null, () -> access.set(false)),
				new CycleRowWidget.Option(InventoryParticles.text("editor.field.boolean.true"), null, () -> access.set(true))
		);
		// Index 1 matches the "true" option, which is second in the list.
		return new CycleRowWidget(indent, group, label, options, current ? 1 : 0, this.onChange);
	}

	private FieldRowWidget createEnumRow(FieldAccess access, @Nullable GroupRowWidget group, int indent, Component label) {
		Object[] constants = access.type().getEnumConstants();
		Object current = access.get();
		int index = 0;
		List<CycleRowWidget.Option> options = new ArrayList<>();
		for (int i = 0; i < constants.length; i++) {
			Object constant = constants[i];
			// When the current value is null, nothing matches and the first constant is shown.
			if (constant.equals(current)) {
				index = i;
			}
			options.add(new CycleRowWidget.Option(Component.literal(constant.toString().toLowerCase(Locale.ROOT)), null, () -> access.set(constant)));
		}
		return new CycleRowWidget(indent, group, label, options, index, this.onChange);
	}

	/**
	 * Uses the first two fields returned by FieldAccess.getFields as min and max, so that method's
	 * field order decides which bound is which.
	 */
	private FieldRowWidget createRangeRow(Object range, @Nullable GroupRowWidget group, int indent, Component label) {
		List<Field> fields = FieldAccess.getFields(range.getClass());
		FieldAccess min = FieldAccess.of(range, fields.get(0));
		FieldAccess max = FieldAccess.of(range, fields.get(1));
		return new RangeRowWidget(indent, group, label, min, max, this.onChange);
	}

	private GroupRowWidget createGroup(@Nullable GroupRowWidget group, int indent, Component label, String path, Scope scope) {
		// Disabled groups start collapsed unless the panel recorded them as expanded. Enabled
		// groups start expanded unless the panel recorded them as collapsed.
		boolean expanded = this.isDisabled(scope) ? this.panel.isExpanded(path) : !this.panel.isCollapsed(path);
		GroupRowWidget row = new GroupRowWidget(indent, group, label, path, expanded);
		row.setExpandAction(() -> {
			this.panel.toggleGroup(path, row.isExpanded());
			this.panel.layoutRows();
		});
		return row;
	}

	private void addRow(FieldRowWidget row, Scope scope) {
		row.setInherited(this.isInherited(scope.inheritedKey()));
		row.setLocked(scope.locked());
		this.rows.add(row);
	}

	/**
	 * The override/reset-key action is added even to disabled rows, because it is the way to
	 * enable them. Value resets are not added to disabled rows.
	 */
	private void addValueRow(FieldRowWidget row, FieldAccess access, Scope scope, String path) {
		row.addAction(this.createFieldAction(scope));
		this.addRow(row, scope);
		if (this.isDisabled(scope)) {
			return;
		}

		// The original value is looked up again each time the reset runs, not captured now.
		this.addReset(row, this.originalResets, this.createReset(access, () -> this.getOriginalValue(access, path)), FieldAction::resetOriginal);
		this.addReset(row, this.defaultResets, this.createReset(access, access::defaultValue), FieldAction::resetDefault);
	}

	/**
	 * Returns null, so no button is shown, when the supplier currently has no value. The value is
	 * read again when the reset runs, and the reset is skipped if that later read is null.
	 */
	private @Nullable Runnable createReset(FieldAccess access, Supplier<Object> value) {
		Object current = value.get();
		if (current == null) {
			return null;
		}
		return () -> {
			Object reset = value.get();
			if (reset == null) {
				return;
			}
			access.set(reset);
			this.onChange.run();
		};
	}

	private void addReset(FieldRowWidget row, Map<FieldRowWidget, Runnable> resets, @Nullable Runnable reset, Function<Runnable, FieldAction> action) {
		if (reset == null) {
			return;
		}
		resets.put(row, reset);
		// The rebuild runs after the reset so the row shows the restored value.
		row.addAction(action.apply(() -> {
			reset.run();
			this.rebuild.run();
		}));
	}

	private @Nullable Object getOriginalValue(FieldAccess access, String path) {
		if (this.edited == null) {
			return null;
		}
		Object original = this.edited.getOriginalValue(path);
		Object current = access.get();
		// An original of a different class, for example after switching a variant, is rejected.
		// This means a reset never puts a mismatched type back into the field.
		return original != null && (current == null || original.getClass() == current.getClass()) ? original : null;
	}

	private void addGroupResets() {
		for (GroupRowWidget group : this.objectGroups) {
			this.addGroupReset(group, this.originalResets, FieldAction::resetOriginal);
			this.addGroupReset(group, this.defaultResets, FieldAction::resetDefault);
		}
	}

	/**
	 * Collects the resets of every registered row whose group chain contains this group, and runs
	 * them all in row order. The group gets no button if none are found.
	 */
	private void addGroupReset(GroupRowWidget group, Map<FieldRowWidget, Runnable> resets, Function<Runnable, FieldAction> action) {
		List<Runnable> groupResets = new ArrayList<>();
		for (FieldRowWidget row : this.rows) {
			Runnable reset = resets.get(row);
			if (reset != null && isDescendant(row, group)) {
				groupResets.add(reset);
			}
		}

		if (groupResets.isEmpty()) {
			return;
		}
		group.addAction(action.apply(() -> {
			groupResets.forEach(Runnable::run);
			this.rebuild.run();
		}));
	}

	/**
	 * Walks up the parent groups, so indirect children also count as descendants.
	 */
	private static boolean isDescendant(FieldRowWidget row, GroupRowWidget group) {
		for (GroupRowWidget current = row.getGroup(); current != null; current = current.getGroup()) {
			if (current == group) {
				return true;
			}
		}
		return false;
	}

	private boolean isDisabled(Scope scope) {
		return scope.locked() || this.isInherited(scope.inheritedKey());
	}

	private boolean isInherited(@Nullable String key) {
		return key != null && this.edited != null && this.edited.isInherited(key);
	}

	/**
	 * Returns null when there is no key, no edited config, or the row is locked. An inherited key
	 * gives an override action, an overridden key gives a reset-key action, and any other key
	 * gives no action.
	 */
	private @Nullable FieldAction createFieldAction(Scope scope) {
		String key = scope.inheritedKey();
		if (key == null || this.edited == null || scope.locked()) {
			return null;
		}

		if (this.isInherited(key)) {
			return FieldAction.override(() -> {
				this.edited.overrideKey(key);
				this.rebuild.run();
			});
		}

		if (this.edited.isOverridden(key)) {
			return FieldAction.reset(() -> {
				this.edited.resetKey(key);
				this.rebuild.run();
			});
		}

		return null;
	}

	/**
	 * Sets are rebuilt as a LinkedHashSet, which keeps the sorted order. Collection types that are
	 * neither Set nor List are not written back.
	 */
	private static void applyCollection(FieldAccess access, List<Object> elements) {
		Class<?> type = access.type();
		if (Set.class.isAssignableFrom(type)) {
			access.set(new LinkedHashSet<>(elements));
			return;
		}
		if (List.class.isAssignableFrom(type)) {
			access.set(new ArrayList<>(elements));
		}
	}

	/**
	 * Tries copies in this order: the holder's own copy, then FieldValues.copy, then a JSON round
	 * trip through the class's codec, and finally a fresh default instance. Null is returned only
	 * if every step fails.
	 */
	private static @Nullable Object copyElement(Object element) {
		if (element instanceof ParticleHolder holder) {
			return holder.copy();
		}

		Object copy = FieldValues.copy(element);
		if (copy != null) {
			return copy;
		}
		copy = copyWithCodec(element);
		return copy == null ? createInstance(element.getClass()) : copy;
	}

	@SuppressWarnings("unchecked")
	private static @Nullable Object copyWithCodec(Object element) {
		try {
			Codec<Object> codec = (Codec<Object>) getCodec(element.getClass());
			if (codec == null) {
				return null;
			}
			// Encodes to JSON and decodes it again. Any failure in either step is caught and
			// turned into null.
			return codec.decode(JsonOps.INSTANCE, codec.encodeStart(JsonOps.INSTANCE, element).getOrThrow()).getOrThrow().getFirst();
		} catch (Exception ignored) {
			return null;
		}
	}

	/**
	 * Searches the class, then each superclass, for a declared static field named CODEC. The first
	 * class that declares it decides the result, and a non-Codec value there gives null without
	 * searching further.
	 */
	private static @Nullable Codec<?> getCodec(Class<?> type) {
		Class<?> current = type;
		while (current != null && current != Object.class) {
			try {
				Field field = current.getDeclaredField("CODEC");
				field.setAccessible(true);
				return field.get(null) instanceof Codec<?> codec ? codec : null;
			} catch (ReflectiveOperationException ignored) {
				current = current.getSuperclass();
			}
		}
		return null;
	}

	/**
	 * Tries an empty string for String, then the first registered variant, then a no-arg
	 * constructor, and finally codec-based creation. Null means the element cannot be created, and
	 * the add button then does nothing.
	 */
	private static @Nullable Object createInstance(Class<?> type) {
		if (type == String.class) {
			return "";
		}
		List<FieldValues.Variant> variants = FieldValues.getVariants(type);
		if (!variants.isEmpty()) {
			return variants.get(0).factory().create();
		}
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (Exception ignored) {
			return createFromCodec(type);
		}
	}

	private static @Nullable Object createFromCodec(Class<?> type) {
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

	private static boolean hasCodec(Class<?> type) {
		return getCodec(type) != null;
	}

	/**
	 * The translation key is "<MOD_ID>.editor.field.<snake_case name>", with a readable name as
	 * fallback. For example, "lifeTimeTicks" gives the key suffix "life_time_ticks" and the
	 * fallback "Life time ticks".
	 */
	private static Component getLabel(String name) {
		return Component.translatableWithFallback("%s.editor.field.%s".formatted(InventoryParticles.MOD_ID, toSnakeCase(name)), prettify(name));
	}

	/**
	 * Each uppercase letter becomes an underscore followed by its lowercase form, so
	 * "animationType" becomes "animation_type".
	 */
	private static String toSnakeCase(String name) {
		StringBuilder builder = new StringBuilder();
		for (char c : name.toCharArray()) {
			if (Character.isUpperCase(c)) {
				builder.append('_').append(Character.toLowerCase(c));
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}

	private static String prettify(String name) {
		String snake = toSnakeCase(name).replace('_', ' ');
		return Character.toUpperCase(snake.charAt(0)) + snake.substring(1);
	}

	/**
	 * inheritedKey is the ROOT_KEYS entry of the enclosing top-level field, which may be null.
	 * locked disables editing for every row beneath it.
	 */
	private record Scope(@Nullable String inheritedKey, boolean locked) {

		private Scope withLocked(boolean locked) {
			return new Scope(this.inheritedKey, locked);
		}
	}
}
