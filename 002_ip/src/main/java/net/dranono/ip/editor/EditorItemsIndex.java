/*
 * Builds an alphabetically sorted list of every registered item except air, keeps each item's id,
 * and answers namespace listing and text search over that list. Search compares a lowercased,
 * trimmed query against a per-item key made of the id and display name, and the key is built once
 * per item on first use. When built from a session, it also marks the items bound by the session's
 * pack and other config entries, either by exact id string or through an item tag written with a
 * leading "#", so search can be limited to them.
 */
package net.dranono.ip.editor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.utils.ItemStackUtils;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

public class EditorItemsIndex {

	private static final String VANILLA_NAMESPACE = "minecraft";

	private final List<Item> items;
	/**
	 * Filled from the registry entries in create; getId falls back to the registry lookup for any
	 * item missing here.
	 */
	private final Map<Item, ResourceLocation> itemIds = new IdentityHashMap<>();
	/**
	 * Filled lazily by getSearchKey and never cleared, so each key is built once per index.
	 */
	private final Map<Item, String> searchKeys = new IdentityHashMap<>();
	private final Set<Item> itemsWithParticles = Collections.newSetFromMap(new IdentityHashMap<>());

	/**
	 * Stays null until the first getNamespaces call, then reused for the life of the index.
	 */
	@Nullable
	private List<String> namespaces;

	private EditorItemsIndex(List<Item> items) {
		this.items = items;
	}

	/**
	 * Marking needs the sorted item list, so it runs only after the plain create has built it.
	 */
	public static EditorItemsIndex create(PackEditSession session) {
		EditorItemsIndex index = create();
		index.collectItemsWithParticles(session);
		return index;
	}

	public static EditorItemsIndex create() {
		List<Item> items = new ArrayList<>();
		BuiltInRegistries.ITEM.forEach(item -> {
			if (item != Items.AIR) {
				items.add(item);
			}
		});

		EditorItemsIndex index = new EditorItemsIndex(items);
		// The ids must be in place before the sort, because the comparator reads them through
		// getId.
		BuiltInRegistries.ITEM.entrySet()
				.forEach(entry -> index.itemIds.put(entry.getValue(), entry.getKey().location()));

		// Sorting by the full id string orders by namespace first, e.g. "minecraft:apple" before
		// "minecraft:stone".
		items.sort(Comparator.comparing(item -> index.getId(item).toString()));
		return index;
	}

	/**
	 * Vanilla first, then other namespaces in alphabetical order.
	 */
	public List<String> getNamespaces() {
		if (this.namespaces == null) {
			Set<String> found = new TreeSet<>();
			for (Item item : this.items) {
				found.add(this.getId(item).getNamespace());
			}

			this.namespaces = new ArrayList<>();
			// The TreeSet is already alphabetical, so removing vanilla and adding it first gives
			// e.g. {"abc", "minecraft", "zz"} as ["minecraft", "abc", "zz"].
			if (found.remove(VANILLA_NAMESPACE)) {
				this.namespaces.add(VANILLA_NAMESPACE);
			}
			this.namespaces.addAll(found);
		}
		return this.namespaces;
	}

	public List<Item> getItems() {
		return Collections.unmodifiableList(this.items);
	}

	public ResourceLocation getId(Item item) {
		return this.itemIds.getOrDefault(item, BuiltInRegistries.ITEM.getKey(item));
	}

	public boolean hasParticles(Item item) {
		return this.itemsWithParticles.contains(item);
	}

	public List<Item> search(String query, boolean onlyWithParticles) {
		List<Item> result = new ArrayList<>();
		// A blank query trims to empty and then matches every item that passes the particle
		// filter.
		String lowered = query.toLowerCase(Locale.ROOT).trim();

		for (Item item : this.items) {
			if (onlyWithParticles && !this.hasParticles(item)) {
				continue;
			}
			if (!lowered.isEmpty() && !this.matches(item, lowered)) {
				continue;
			}
			result.add(item);
		}
		return result;
	}

	private boolean matches(Item item, String query) {
		return this.getSearchKey(item).contains(query);
	}

	private String getSearchKey(Item item) {
		// The newline keeps the end of the id and the start of the name from forming a match
		// across both, so "sword" plus "diamond" never yields "sworddiamond".
		return this.searchKeys.computeIfAbsent(item, key -> "%s\n%s".formatted(
				this.getId(key),
				item.getName(ItemStackUtils.create(key)).getString()
		).toLowerCase(Locale.ROOT));
	}

	private void collectItemsWithParticles(PackEditSession session) {
		Set<String> itemIds = new HashSet<>();
		Set<TagKey<Item>> tags = new HashSet<>();

		// Pack and other entries feed the same sets, and repeated bindings collapse in them.
		for (EditorConfigEntry entry : session.getOtherEntries()) {
			this.collectBindings(entry, itemIds, tags);
		}
		for (EditorConfigEntry entry : session.getPackEntries()) {
			this.collectBindings(entry, itemIds, tags);
		}

		for (Item item : this.items) {
			// Bindings are compared with the full "namespace:path" string, so "diamond_sword"
			// without a namespace does not match "minecraft:diamond_sword".
			if (itemIds.contains(this.getId(item).toString())) {
				this.itemsWithParticles.add(item);
			}
		}

		if (tags.isEmpty()) {
			return;
		}

		// Walks every registry tag and adds all members of each bound tag.
		BuiltInRegistries.ITEM.getTags().forEach(pair -> {
			if (!tags.contains(pair.key())) {
				return;
			}
			pair.forEach(holder -> this.itemsWithParticles.add(holder.value()));
		});
	}

	private void collectBindings(EditorConfigEntry entry, Set<String> itemIds, Set<TagKey<Item>> tags) {
		for (String binding : entry.itemIds()) {
			// "#minecraft:swords" becomes an item tag key built from "minecraft:swords".
			if (binding.startsWith("#")) {
				tags.add(TagKey.create(Registries.ITEM, InventoryParticles.parseId(binding.substring(1))));
			} else {
				itemIds.add(binding);
			}
		}
	}
}
