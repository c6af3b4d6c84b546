// Stand-in for Minecraft's HumanoidModel: a plain replacement so the mod runs without the game.
package net.minecraft.client.model;

import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart f_102810_ = new ModelPart("body", 0, 0, 0);
    public final ModelPart f_102811_;
    public final ModelPart f_102812_;

    public HumanoidModel(float armY) {
        f_102811_ = new ModelPart("right_arm", -5, armY, 0);
        f_102812_ = new ModelPart("left_arm", 5, armY, 0);
    }

    @Override
    protected List<ModelPart> parts() { return List.of(f_102810_, f_102811_, f_102812_); }
}
