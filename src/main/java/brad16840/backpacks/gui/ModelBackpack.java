package brad16840.backpacks.gui;

import brad16840.backpacks.BackpackChecker;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * The backpack as a model of trapezoid boxes, tinted in the backpack's colour. Worn, it follows
 * the body of the biped it is built for; built for null it is drawn on its own.
 */
@SideOnly(Side.CLIENT)
public class ModelBackpack extends ModelBase
{
    public static final ResourceLocation texture = new ResourceLocation("backpacks16840", "textures/models/backpack.png");
    /** The dye colours in Backpack.colors order, then the quantum backpack's (type 16). */
    private static final int[] colors = new int[] { 0x1D1D21, 0xB02E26, 0x5E7C16, 0x835432, 0x3C44AA, 0x8932B8, 0x169C9C, 0x9D9D97, 0x474F52, 0xF38BAA, 0x80C71F, 0xFED83D, 0x3AB3DA, 0xC74EBD, 0xF9801D, 0xF9FFFE, 0x2E8B7A };
    private static Map<ModelBiped, ModelBackpack> worn = new WeakHashMap<ModelBiped, ModelBackpack>();

    private ModelBiped biped;
    public ModelRenderer backpack;

    public ModelBackpack(ModelBiped biped)
    {
        this.biped = biped;
        this.field_78090_t = 64;
        this.field_78089_u = 32;
        backpack = new ModelRenderer(this, 0, 0);
        // The same boxes as the item model (BackpackModel): the bag, its pocket, the pocket's
        // flap, the buckle and the lid.
        backpack.field_78804_l.add(new ModelTrapezoid(backpack, 0, 0, -6, -10, 8.5f, 12, 18, 4, 0, 1.5f, 2.5f, 0.5f, 12, 18, 4));
        backpack.field_78804_l.add(new ModelTrapezoid(backpack, 32, 0, -5.5f, -1.5f, 12, 11, 9.2f, 1.5f, 0, 0.5f, 1.5f, 0.2f, 10, 8, 4));
        backpack.field_78804_l.add(new ModelTrapezoid(backpack, 32, 12, -4, 1, 13.5f, 8, 6.3f, 1.5f, 0, 1.5f, 2.5f, 0.5f, 8, 6, 4));
        backpack.field_78804_l.add(new ModelTrapezoid(backpack, 0, 22, -1, -5.5f, 12, 2, 2, 2, 0, 1.5f, 2.5f, 0.5f, 2, 2, 2));
        backpack.field_78804_l.add(new ModelTrapezoid(backpack, 8, 22, -5, -8.5f, 12, 10, 6, 1.5f, 0, 1f, 1.5f, 4.5f, 10, 6, 2));
    }

    /**
     * Draws the backpack of the given type (0-15 a colour, 16 quantum); -1 draws nothing.
     */
    public void render(int type, float scale)
    {
        if (type < 0 || type >= colors.length) return;
        Minecraft.func_71410_x().field_71446_o.func_110577_a(texture);
        GlStateManager.func_179094_E();
        if (biped != null)
        {
            // Follow the body, then sit the bag on the back at two thirds of its size.
            biped.field_78115_e.func_78794_c(scale);
            GlStateManager.func_179109_b(0.0F, 0.4F, -0.35F);
            GlStateManager.func_179152_a(0.66F, 0.66F, 0.66F);
        }
        else
        {
            // Placed (BackpackBlockRenderer flips y and z, turns it to the block's facing, pushes
            // it toward the label's side and scales it by 1.25): half size, standing on the floor
            // with its back against the label's side of the block, its pocket to the front.
            GlStateManager.func_179109_b(0.0F, 0.47F, -0.14F);
            GlStateManager.func_179152_a(0.5F, 0.5F, 0.5F);
        }
        GlStateManager.func_179131_c((colors[type] >> 16 & 255) / 255.0F, (colors[type] >> 8 & 255) / 255.0F, (colors[type] & 255) / 255.0F, 1.0F);
        backpack.func_78785_a(scale);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179121_F();
    }

    /**
     * Draws the backpack the entity wears (BackpackChecker's type for a player) on the biped's body.
     */
    public static void renderBackpack(ModelBiped biped, Entity entity, float scale)
    {
        int type = entity instanceof EntityPlayer ? BackpackChecker.getBackpackType((EntityPlayer) entity) : -1;
        if (type == -1) return;
        ModelBackpack model = worn.get(biped);
        if (model == null)
        {
            model = new ModelBackpack(biped);
            worn.put(biped, model);
        }
        model.render(type, scale);
    }
}
