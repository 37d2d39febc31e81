package brad16840.backpacks.gui;

import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItemData;
import brad16840.common.UniqueItemInventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

/** A look at a backpack's contents: its slots show what the backpack holds and can't be changed */
public class BackpackView extends StackableContainer.SimpleContainer {
	
	public UniqueItemInventory inventory;
	/** The slot of the player's inventory holding the viewed backpack, or -1 */
	public int playerInventorySlot;
	private int width, height;
	private String name = "???";
	
	public BackpackView(int width, int height, UniqueItemInventory inventory, int playerInventorySlot) {
		// The same size as the backpack's own container, without the 22 kept for its button.
		super(14 + width * 18, 24 + height * 18);
		this.width = width;
		this.height = height;
		this.inventory = inventory;
		this.playerInventorySlot = playerInventorySlot;
	}
	
	@Override
	public boolean initContainer(EntityPlayer player) {
		NBTTagCompound tag = UniqueItemData.get(player.field_70170_p).getItemData(player, getId());
		if(tag == null) {
			return false;
		}
		name = tag.func_74764_b("custom-name") ? tag.func_74779_i("custom-name") : new ItemStack(Common.backpack, 1, tag.func_74762_e("color")).func_82833_r();
		
		for(int y = 0; y < height; y++) {
			for(int x = 0; x < width; x++) {
				addSlotToContainer(ContainerStack.ContainerSection.CHEST, new ViewSlot(player, x + y * width, 8 + x * 18, 18 + y * 18));
			}
		}
		return true;
	}
	
	@Override
	public String getId() {
		return inventory.getIdentifier();
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY) {
		gui.text(this, name).truncateString(guiWidth - 16).drawString(8, 6, 0xFF404040);
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public void drawBackground(int mouseX, int mouseY) {
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		gui.bindTexture(BackpackContainer.texture);
		// Tiled as the backpack's container is: 25-wide edge columns, 18-wide middle ones; 35
		// high top row, 25 high bottom row, 18 high rows between.
		int xCovered = 0;
		for(int x = 0; x < width; x++) {
			int w = (x == 0 || x == width - 1) ? 25 : 18;
			int yCovered = 0;
			for(int y = 0; y < height; y++) {
				int h = (y == 0) ? 35 : ((y == height - 1) ? 25 : 18);
				gui.drawTexture(this, xCovered, yCovered, w, h, x == 0 ? 0 : (x == width - 1 ? 43 : 25), y == 0 ? 0 : (y == height - 1 ? 53 : 35));
				yCovered += h;
			}
			xCovered += w;
		}
	}
	
	/** A slot of the view: nothing is taken out or put in */
	public class ViewSlot extends ContainerSlot {
		public ViewSlot(EntityPlayer player, int index, int x, int y) {
			super(player, inventory, index, x, y);
		}
		
		@Override
		public boolean canTakeStack(EntityPlayer player, boolean justChecking) {
			return false;
		}
		
		@Override
		public boolean func_75214_a(ItemStack stack) {
			return false;
		}
	}
}
