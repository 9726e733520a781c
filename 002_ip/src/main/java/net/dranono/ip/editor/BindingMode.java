package net.dranono.ip.editor;

import lombok.Getter;

import net.dranono.ip.InventoryParticles;
import net.minecraft.network.chat.Component;

/**
 * Режим привязки конфига к родителю.
 *
 * <dl>
 *   <dt>{@link #LINK}</dt><dd>ссылка на родителя: {@code copy_visual_from} идёт в JSON,
 *   неперекрытые визуальные поля берутся у родителя, перекрытые и холдеры - свои</dd>
 *   <dt>{@link #COPY}</dt><dd>копия: ничего не наследуется, {@code copy_visual_from}
 *   при сохранении сбрасывается</dd>
 *   <dt>{@link #OVERRIDE}</dt><dd>перезапись родителя: конфиг и холдеры берутся от родителя
 *   и сохраняются в файл родителя</dd>
 * </dl>
 */
@Getter
public enum BindingMode {
	LINK("link"),
	COPY("copy"),
	OVERRIDE("override");

	private final String name;

	BindingMode(String name) {
		this.name = name;
	}

	public Component getTitle() {
		// The lowercase name forms the translation key, e.g. LINK gives
		// "editor.binding_mode.link".
		return InventoryParticles.text("editor.binding_mode.%s".formatted(this.name));
	}

	public Component getDescription() {
		return InventoryParticles.text("editor.binding_mode.%s.description".formatted(this.name));
	}

	/**
	 * Cycles in declaration order, so OVERRIDE wraps back to LINK. Reordering the constants
	 * changes the cycle.
	 */
	public BindingMode next() {
		BindingMode[] values = values();
		return values[(this.ordinal() + 1) % values.length];
	}
}
