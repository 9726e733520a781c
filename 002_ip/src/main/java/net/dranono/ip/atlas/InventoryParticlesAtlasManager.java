package net.dranono.ip.atlas;

import java.util.Set;
import java.util.concurrent.Executor;

import lombok.Getter;
import lombok.Setter;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.family.atlas.manager.FamilyParticlesAtlasManager;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3300;
import net.minecraft.class_3302;
import net.minecraft.class_338;
import net.minecraft.class_5250;
import net.minecraft.class_7766;

import org.jetbrains.annotations.Nullable;

public class InventoryParticlesAtlasManager {
	public static final class_2960 ATLAS_ID = InventoryParticles.id("textures/atlas/particles");
	public static final class_2960 LEGACY_ATLAS_ID = InventoryParticles.id("textures/atlas/iparticles");
	public static final class_2960 FOLDER_ID = InventoryParticles.id("particles");
	private static InventoryParticlesAtlasManager INSTANCE;
	@Setter
	@Nullable
	private static SpriteOverride SPRITE_OVERRIDE;

	@Getter
	private final class_1059 atlas;

	/**
	 * Registers the new atlas under ATLAS_ID through class_310.method_1551().method_1531(), so a
	 * manager can only be built once that client instance exists.
	 */
	public InventoryParticlesAtlasManager() {
		this.atlas = new class_1059(ATLAS_ID);
		class_310.method_1551().method_1531().method_4616(ATLAS_ID, this.atlas);
	}

	/**
	 * Created on the first call; every later call returns that same instance.
	 */
	public static InventoryParticlesAtlasManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new InventoryParticlesAtlasManager();
			return INSTANCE;
		}
		return INSTANCE;
	}

	/**
	 * Sprites are gathered from FOLDER_ID on prepareExecutor, the chain then waits at the
	 * synchronizer barrier, and only after that is the result applied to the atlas on
	 * applyExecutor.
	 */
	public void reload(class_3302.class_4045 synchronizer, class_3300 resourceManager, Executor prepareExecutor, Executor applyExecutor) {
		class_7766.method_45837(this.atlas)
				.method_47661(resourceManager, FOLDER_ID, 0, prepareExecutor, Set.of())
				.thenCompose(synchronizer::method_18352)
				.thenAcceptAsync(this.atlas::method_45848, applyExecutor);
	}

	public void close() {
		this.atlas.close();
	}

	/**
	 * Lookup order: a null spriteId gives the missing sprite. A null, current or legacy atlas id
	 * asks SPRITE_OVERRIDE first, then this atlas. Other ids go to a family manager, and failing
	 * that to OtherAtlasManager with the missing sprite as fallback.
	 */
	public class_1058 getSprite(@Nullable class_2960 spriteId, @Nullable class_2960 atlasId) {
		try {
			if (spriteId == null) {
				return this.getMissingSprite();
			}

			if (atlasId == null || ATLAS_ID.equals(atlasId) || LEGACY_ATLAS_ID.equals(atlasId)) {
				class_1058 customSprite = SPRITE_OVERRIDE == null ? null : SPRITE_OVERRIDE.getSprite(spriteId);
				return customSprite == null ? this.atlas.method_4608(spriteId) : customSprite;
			}

			// Only the path of atlasId selects the family manager; its namespace is ignored.
			FamilyParticlesAtlasManager familyManager = FamilyParticlesAtlasManager.get(atlasId.method_12832());

			if (familyManager != null) {
				return familyManager.getSprite(spriteId);
			}

			return OtherAtlasManager.getSprite(spriteId, atlasId, this.getMissingSprite());

		} catch (Exception exception) {
			// Only this exact message triggers the chat notice and log line. Every exception, this
			// one included, is rethrown unchanged.
			if ("Tried to lookup sprite, but atlas is not initialized".equals(exception.getMessage())) {
				class_5250 text = class_2561.method_43470("[Inventory Particles] Hey, wait! This error is special, and I don’t know when or why it happens. If you see this message, please report this bug with the !!full game logs!! — they’re important. Thanks!\n")
						.method_27693("\n Another mod might be breaking Inventory Particles. \n\n To find it, try disabling half of your active mods at a time until the problem goes away, that will help you find that mod quickly. \nThat would be a huge help <3");

				class_338 chatHud = class_310.method_1551().field_1705.method_1743();
				chatHud.method_1812(text);
				InventoryParticles.LOGGER.error("TRIED TO GET SPRITE FROM ATLAS, BUT IT'S NOT INITIALIZED YET: " + (spriteId == null ? "null" : spriteId.toString()) + " " + (atlasId == null ? "null" : atlasId.toString()));
			}
			throw exception;
		}

	}

	public class_1058 getMissingSprite() {
		return this.atlas.field_46207;
	}

	public interface SpriteOverride {
		@Nullable
		class_1058 getSprite(class_2960 id);
	}
}
