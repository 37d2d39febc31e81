/*
 * Shows a slotless panel for renaming the stored item whose key is uuid. initContainer reads its
 * saved custom-name into oldName, or logs and returns false if the item's data is gone.
 * initButtons then builds the text field prefilled with that name, plus Save and Cancel buttons.
 * Save, by button or the Enter key, sends the field's text to the server and closes this panel,
 * while Cancel only closes it.
 */
package brad16840.backpacks;

import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.Logger;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItemData;

import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

public class RenameContainer extends StackableContainer {
	private String uuid;
	private String oldName;
	
	private ContainerTextField textField;
	
	/**
	 * oldName stays empty until initContainer reads the stored name, and initButtons copies it
	 * into the field.
	 */
	public RenameContainer(String uuid) {
		super(176, 68);
		
		this.uuid = uuid;
		this.oldName = "";
	}
	
	public String getId() { return "none"; }
	
	public int getRowSize() { return 0; }
	
	public int getSlotCount() { return 0; }
	
	/**
	 * With no slots there is nothing to move, so a transfer always yields the empty stack.
	 */
	public ItemStack transferStackInSlot(EntityPlayer entityplayer, Slot slot, ContainerSlotInterface containerSlot) {
		return ItemStack.field_190927_a;
	}
	
	public boolean initContainer(EntityPlayer entityplayer) {
		NBTTagCompound tag = UniqueItemData.get(entityplayer.field_70170_p).getItemData(entityplayer, uuid);
		if (tag == null) {
			Logger.log(entityplayer, "The item to be renamed wasn't found so the container has been closed");
			return false;
		}
		
		this.oldName = tag.func_74779_i("custom-name");
		return true;
	}
	
	/**
	 * Every open rename panel is checked, and one missing uuid fails the whole refresh. Each entry
	 * is cast, so the list must hold only RenameContainer instances.
	 */
	public boolean static_refreshInventories(EntityPlayer entityplayer, ArrayList<StackableContainer> inventories) {
		for (int i = 0; i < inventories.size(); i++) {
			NBTTagCompound tag = UniqueItemData.get(entityplayer.field_70170_p).getItemData(entityplayer, ((RenameContainer)inventories.get(i)).uuid);
			if (tag == null) return false;
		}
		return true;
	}
	
	/**
	 * Nothing is saved here because the new name travels in the packet sent by saveAndClose.
	 */
	public void static_saveInventories(EntityPlayer entityplayer, ArrayList<StackableContainer> inventories) {
	}
	
	@Override
	public void onClosed(EntityPlayer entityplayer) {
		if (isClient())
			Keyboard.enableRepeatEvents(false);
	}
	
	@SideOnly(Side.CLIENT)
	public void saveAndClose() {
		//Update and save
		// The server stores the name under the uuid and closes its container at stackId.
		Common.channel.sendToServer(new PacketHandler.RenameItem(uuid, this.textField.func_146179_b(), stackId));
		
		// The client closes its own copy at the same stackId it just sent to the server.
		container.closeContainer(Minecraft.func_71410_x().field_71439_g, stackId);
	}
	
	@SideOnly(Side.CLIENT)
	public void initButtons() {
		// Key repeat stays on while the panel is open, and onClosed turns it off again.
		Keyboard.enableRepeatEvents(true);
		
		this.textField = gui.addTextField(this, 11, 24, 150, 9);
		this.textField.func_146193_g(0xFFFFFFFF);
		this.textField.func_146204_h(0xFFFFFFFF);
		this.textField.func_146185_a(false);
		this.textField.func_146203_f(30);
		this.textField.func_146205_d(false);
		this.textField.func_146195_b(true);
		this.textField.func_146180_a(this.oldName);
		
		gui.addButton(new ContainerButton(0, 7, 41, 80, 20, "Save", new ContainerStack.Callback(){
			public void call() {
				saveAndClose();
			}
		}));
		gui.addButton(new ContainerButton(1, 90, 41, 80, 20, "Cancel", new ContainerStack.Callback(){
			public void call() {
				gui.closeContainer(stackId);
			}
		}));
	}
	
	@SideOnly(Side.CLIENT)
	public boolean keyPressed(char key, int keycode) {
		// The field sees each key first, so only keys it does not take reach the Enter check.
		if (this.textField.func_146201_a(key, keycode)) return true;
		
        if (keycode == Keyboard.KEY_RETURN) { // Enter key
    		saveAndClose();
    		return true;
        }
		return false;
	}
	
	private static final ResourceLocation texture = new ResourceLocation("backpacks16840", "textures/gui/rename.png");
	@SideOnly(Side.CLIENT)
	public void drawForeground(int x, int y) {
		gui.text(this, "Rename ").truncateString(160).drawCenteredString(88, 9, 0xFF404040);
	}
	
	@SideOnly(Side.CLIENT)
	public void drawBackground(int x, int y) {
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		gui.bindTexture(texture);
		// Draws the whole 176 by 68 panel size given to the constructor, from the texture's
		// top-left corner.
		gui.drawTexture(this, 0, 0, guiWidth, guiHeight, 0, 0);
		GL11.glDisable(GL11.GL_LIGHTING);
		
		// The field is drawn after the background so it shows on top.
		this.textField.func_146194_f();
	}
}
