/*
 * Makes a config button that opens an item picker for a string option holding space-separated item
 * ids. On open it parses the option's pending text into known items, passes them to
 * ItemSelectionScreen, and when the picker reports its result it rebuilds the text. The rebuild
 * keeps the user's own tokens where it can and returns to the parent screen.
 */
package net.dranono.ip.yacl.screen;

import dev.isxander.yacl3.api.ButtonOption;
import dev.isxander.yacl3.api.Option;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.editor.EditorItemsIndex;
import net.dranono.ip.editor.screen.ItemSelectionScreen;
import net.dranono.mossylib.utils.ScreenUtils;
import net.dranono.mossylib.yacl.api.SimpleContent;
import net.dranono.mossylib.yacl.api.SimpleOption;
import net.minecraft.class_1792;
import net.minecraft.class_310;
import net.minecraft.class_437;

public class ItemsSelectionOption {

	public static ButtonOption create(String optionId, Option<String> itemsOption) {
		return SimpleOption.startButtonBuilder(optionId, (screen, button) -> open(screen, itemsOption))
				.withDescription(SimpleContent.NONE)
				.custom(builder -> {
					// When isAvailable is true the builder is left alone; otherwise the button is
					// disabled and shows the only-in-world text.
					if (isAvailable()) {
						return;
					}
					builder
							.available(false)
							.text(InventoryParticles.text("editor.only_in_world"));
				})
				.build("inventory_particles");
	}

	public static boolean isAvailable() {
		return class_310.method_1551().field_1687 != null;
	}

	/**
	 * Any option that is not a ButtonOption counts as available whatever the client state.
	 */
	public static boolean isAvailable(Option<?> option) {
		return !(option instanceof ButtonOption) || isAvailable();
	}

	private static void open(class_437 parent, Option<String> itemsOption) {
		EditorItemsIndex index = EditorItemsIndex.create();
		Map<String, class_1792> itemsById = new HashMap<>();
		for (class_1792 item : index.getItems()) {
			itemsById.put(index.getId(item).toString(), item);
		}

		// Splitting on single spaces yields empty strings for repeated spaces, and the filter
		// drops them.
		List<String> tokens = Arrays.stream(itemsOption.pendingValue().split(" "))
				.map(String::trim)
				.filter(trimmed -> !trimmed.isEmpty())
				.toList();

		// Tokens that match no indexed item are skipped, duplicates collapse, and the first-seen
		// order is kept.
		Set<class_1792> selectedItems = new LinkedHashSet<>();
		for (String token : tokens) {
			class_1792 item = itemsById.get(normalize(token));
			if (item != null) {
				selectedItems.add(item);
			}
		}

		// A copy taken before the picker gets selectedItems, so it records the items the text
		// named when the picker opened.
		Set<class_1792> listedItems = new HashSet<>(selectedItems);
		ScreenUtils.set(new ItemSelectionScreen(
				parent,
				InventoryParticles.text("items_selection.title"),
				index,
				selectedItems,
				items -> {
					// Example: "stone foo:bar dirt", with dirt deselected and sand added, becomes
					// "stone foo:bar minecraft:sand", because unknown tokens and still-selected
					// ones keep their typed form.
					Set<String> result = new LinkedHashSet<>();
					for (String token : tokens) {
						class_1792 item = itemsById.get(normalize(token));
						if (item != null && !items.contains(item)) {
							continue;
						}
						result.add(token);
					}
					// Only items that were not named at opening are added, using their full id.
					for (class_1792 item : items) {
						if (!listedItems.contains(item)) {
							result.add(index.getId(item).toString());
						}
					}
					itemsOption.requestSet(String.join(" ", result));
					ScreenUtils.set(parent);
				}
		));
	}

	private static String normalize(String token) {
		// A token without a colon gets the "minecraft:" namespace, so "stone" is looked up as
		// "minecraft:stone".
		return token.contains(":") ? token : "minecraft:" + token;
	}

}
