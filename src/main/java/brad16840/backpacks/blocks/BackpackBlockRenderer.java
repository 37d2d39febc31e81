/*
 * Renders a placed backpack block with its backpack model turned to face one of four directions,
 * and optionally draws the stored backpack's display name above it. The render method sets up the
 * model transform, draws the model, and then calls drawLabel only when the stored stack is
 * non-empty and the name display setting is on. drawLabel shows the label only if the viewer is
 * within the radius and their line of sight passes near the label's anchor point.
 */
package brad16840.backpacks.blocks;

import brad16840.backpacks.gui.ModelBackpack;
import brad16840.common.Common;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
public class BackpackBlockRenderer extends TileEntitySpecialRenderer {
    /**
     * One model instance is shared by every backpack block this renderer draws; the backpack type
     * is passed on each render call.
     */
    private ModelBackpack backpack = new ModelBackpack(null);

    @Override
    public void func_192841_a(TileEntity tileEntity, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {

        if (!(tileEntity instanceof BackpackBlockTileEntity)) {
            return;
        }

        BackpackBlockTileEntity entity = (BackpackBlockTileEntity) tileEntity;

        int meta = entity.func_145832_p();

        GlStateManager.func_179094_E();
        GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
        // Translating by one block in y and z and then scaling by (1, -1, -1) flips the model's
        // axes while keeping it inside the block; the +0.5 step then moves to the block centre.
        GlStateManager.func_179137_b(x, 1.0 + y, 1.0 + z);
        GlStateManager.func_179152_a(1F, -1F, -1F);
        GlStateManager.func_179109_b(0.5F, 0.5F, 0.5F);

        // Metadata 2 to 5 picks a facing; any other value keeps rotation 0, the same as 2.
        short rotation = 0;
        if (meta == 2) {
            rotation = 0;
        } else if (meta == 3) {
            rotation = 180;
        } else if (meta == 4) {
            rotation = -90;
        } else if (meta == 5) {
            rotation = 90;
        }

        GlStateManager.func_179114_b(rotation, 0F, 1F, 0F);
        // Applied after the rotation, so this nudge moves the model toward whichever side it faces
        // before enlarging it by 1.25.
        GlStateManager.func_179109_b(0.0F, -0.425F, -0.655F);
        GlStateManager.func_179152_a(1.25F, 1.25F, 1.25F);

        // 0.0625 is one sixteenth of a block per model unit.
        backpack.render(entity.backpackType, 0.0625F);

        GlStateManager.func_179121_F();
        GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
        if (entity.backpack.func_190926_b()) {
            return;
        }
        if (!Common.displayPlacedBackpackNames) {
            return;
        }

        // Render label if necessary
        if (rotation < 0) rotation += 360;
        drawLabel(entity, entity.backpack.func_82833_r(), x, y, z, 8, rotation % 360);
    }



    // Draws the label above the block when the viewer is close enough and looking at it
    protected void drawLabel(final TileEntity tileEntity,String text,double xPos,double yPos,double zPos,int radius,int rot)
	{
		final RenderManager renderManager=Minecraft.func_71410_x().func_175598_ae();
		if(renderManager!=null && renderManager.field_78734_h!=null)
		{
			final Entity player=renderManager.field_78734_h;

			float xoff=0.5F;
			float yoff=0.5F;
			float zoff=0.5F;

			// Moves the label anchor from the block centre toward the front face, for example to x
			// 0.9 at rotation 270 and to z 0.1 at rotation 180.
			if(rot==270)
				xoff=0.9F;
			else if(rot==90)
				xoff=0.1F;
			else if(rot==0)
				zoff=0.9F;
			else if(rot==180)
				zoff=0.1F;

			// The distance here is squared, so it is checked against radius²; a radius of 8
			// gives 64.
			double distance=tileEntity.func_145835_a(player.field_70165_t-xoff+0.5D,player.func_70047_e()+player.field_70163_u-yoff+0.5D,player.field_70161_v-zoff+0.5D);
			if(distance>radius*radius)
				return;

			// The square root turns the squared distance into blocks, so the look ray below is
			// extended just as far as the label.
			distance=java.lang.Math.sqrt(distance);

			final Vec3d pos=player.func_174791_d();
			final Vec3d look=player.func_70676_i(1.0F);
			// The end point lies along the view direction at the label's distance, starting from
			// eye height.
			final Vec3d end=pos.func_72441_c(look.field_72450_a*distance,player.func_70047_e()+look.field_72448_b*distance,look.field_72449_c*distance);

			final Vec3d v=end.func_72441_c(-tileEntity.func_174877_v().func_177958_n()-xoff,-tileEntity.func_174877_v().func_177956_o()-yoff,-tileEntity.func_174877_v().func_177952_p()-zoff);
			// If that point misses the label anchor by more than half a block, the viewer is not
			// looking at the label and nothing is drawn.
			if(v.func_72433_c()>0.5D)
				return;

			if(distance<=radius*radius)
			{
				final FontRenderer fontrenderer=renderManager.func_78716_a();
				// About 0.027 blocks per font pixel.
				final float scale=0.016666668F*1.6F;
				GlStateManager.func_179094_E();
				GlStateManager.func_179109_b((float)xPos+xoff,(float)yPos+0.7F+yoff,(float)zPos+zoff);
				GL11.glNormal3f(0.0F,1.0F,0.0F);
				GlStateManager.func_179114_b(-renderManager.field_78735_i,0.0F,1.0F,0.0F);
				// When the view mode setting equals 2 the pitch is negated, so the label still
				// faces the camera.
				GlStateManager.func_179114_b((renderManager.field_78733_k.field_74320_O==2?-1:1)*renderManager.field_78732_j,1.0F,0.0F,0.0F);
				GlStateManager.func_179152_a(-scale,-scale,scale);
				GlStateManager.func_179140_f();
				GlStateManager.func_179132_a(false);
				GlStateManager.func_179097_i();
				GlStateManager.func_179147_l();
				GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA,GL11.GL_ONE,GL11.GL_ZERO);
				final Tessellator tessellator=Tessellator.func_178181_a();
				final BufferBuilder renderer=tessellator.func_178180_c();
				final int yOffset=text.equals("deadmau5")?-10:0;
				GlStateManager.func_179090_x();
				renderer.func_181668_a(GL11.GL_QUADS,DefaultVertexFormats.field_181706_f);
				final int halfWidth=fontrenderer.func_78256_a(text)/2;
				// The background quad runs one unit past the text on each side and from -1 to 8
				// vertically, in black at a quarter opacity.
				renderer.func_181662_b(-halfWidth-1,-1+yOffset,0.0D).func_181666_a(0.0F,0.0F,0.0F,0.25F).func_181675_d();
				renderer.func_181662_b(-halfWidth-1,8+yOffset,0.0D).func_181666_a(0.0F,0.0F,0.0F,0.25F).func_181675_d();
				renderer.func_181662_b(halfWidth+1,8+yOffset,0.0D).func_181666_a(0.0F,0.0F,0.0F,0.25F).func_181675_d();
				renderer.func_181662_b(halfWidth+1,-1+yOffset,0.0D).func_181666_a(0.0F,0.0F,0.0F,0.25F).func_181675_d();
				tessellator.func_78381_a();
				GlStateManager.func_179098_w();
				// The text is drawn twice: first faintly with depth testing off so it shows
				// through blocks, then in opaque white (-1) after depth testing is restored.
				fontrenderer.func_78276_b(text,-fontrenderer.func_78256_a(text)/2,yOffset,0x20FFFFFF);
				GlStateManager.func_179126_j();
				GlStateManager.func_179132_a(true);
				fontrenderer.func_78276_b(text,-fontrenderer.func_78256_a(text)/2,yOffset,-1);
				GlStateManager.func_179145_e();
				GlStateManager.func_179084_k();
				GlStateManager.func_179131_c(1.0F,1.0F,1.0F,1.0F);
				GlStateManager.func_179121_F();
			}
		}
	}
}
