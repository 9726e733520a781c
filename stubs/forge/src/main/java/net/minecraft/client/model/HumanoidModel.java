/*
 * Stand-in for Minecraft 1.20.1's HumanoidModel (SRG names): a model with a head part.
 */
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {

    /** head. */
    public final ModelPart f_102808_ = new ModelPart();
}
