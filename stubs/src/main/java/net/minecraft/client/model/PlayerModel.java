// Stand-in for Minecraft's PlayerModel: a plain replacement so the mod runs without the game.
package net.minecraft.client.model;

import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public final boolean slim;
    public final ModelPart f_103374_;
    public final ModelPart f_103375_;

    public PlayerModel(boolean slim) {
        super(slim ? 2.5f : 2f);
        this.slim = slim;
        f_103374_ = new ModelPart("left_sleeve", f_102812_.x, f_102812_.y, 0);
        f_103375_ = new ModelPart("right_sleeve", f_102811_.x, f_102811_.y, 0);
    }

    /**
     * Body, arms, sleeves only; the game also draws head, legs, jacket.
     */
    @Override
    protected List<ModelPart> parts() { return List.of(f_102810_, f_102811_, f_102812_, f_103374_, f_103375_); }
}
