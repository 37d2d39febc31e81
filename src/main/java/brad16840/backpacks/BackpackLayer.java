/*
 * Render layer that draws a backpack on a living entity through ModelBackpack, using the biped
 * model given at construction.
 */
package brad16840.backpacks;

import brad16840.backpacks.gui.ModelBackpack;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.EntityLivingBase;

public class BackpackLayer implements LayerRenderer
{
    private ModelBiped biped;
    
    public BackpackLayer(ModelBiped biped)
    {
        this.biped = biped;
    }
    
    @Override
    public void func_177141_a(EntityLivingBase entity,
            float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw,
            float headPitch, float scale)
    {
        // None of the pose arguments are passed on; 0.0625 is one sixteenth, the scale handed to
        // renderBackpack.
        ModelBackpack.renderBackpack(biped, entity, 0.0625f);
    }

    @Override
    public boolean func_177142_b()
    {
        return false;
    }

}
