package brad16840.backpacks;

import brad16840.common.ContainerStack;
import brad16840.common.Logger;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItem;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

import unnamed.ats;
import unnamed.bjl;
import unnamed.ue;
import unnamed.yd;

public class RenameContainer extends StackableContainer {
	private String uuid;
	private String oldName;
	
	private ContainerTextField textField;
	
	public RenameContainer(String uuid) {
		super(176, 68);
		
		this.uuid = uuid;
		this.oldName = "";
	}
	
	public String getId() { return "none"; }
	
	public int getRowSize() { return 0; }
	
	public int getSlotCount() { return 0; }
	
	public yd transferStackInSlot(ue entityplayer, ContainerSlot slot) {
		return null;
	}
	
	public boolean initContainer(ue entityplayer) {
		yd is = UniqueItem.findItem(entityplayer, uuid);
		if (is == null) {
			Logger.log(entityplayer, "The item to be renamed wasn't found so the container has been closed");
			return false;
		}
		
		this.oldName = is.s();
		return true;
	}
	
	public boolean static_refreshInventories(ue entityplayer, ArrayList<StackableContainer> inventories) {
		for (int i = 0; i < inventories.size(); i++) {
			// Every entry is cast to RenameContainer, so the list must hold only these. One
			// missing item makes the whole refresh return false, and an empty list returns true.
			yd is = UniqueItem.findItem(entityplayer, ((RenameContainer)inventories.get(i)).uuid);
			if (is == null) return false;
		}
		return true;
	}
	
	public void static_saveInventories(ue entityplayer, ArrayList<StackableContainer> inventories) {
	}
	
	@Override
	public void onClosed(ue entityplayer) {
		if (isClient())
			Keyboard.enableRepeatEvents(false);
	}
	
	@SideOnly(Side.CLIENT)
	public void saveAndClose() {
		//Update and save
		final String newName = this.textField.b();
		UniqueItem.modifyItem(ats.w().h, uuid, new UniqueItem.ItemStackCallback() {
			public void callback(yd itemstack) {
				itemstack.c(newName);
			}
		});
		// The local change above is also sent over the channel with the same uuid and stackId.
		PacketHandler.sendNameChangePacket(Backpacks.channel, uuid, this.textField.b(), stackId);
		
		container.closeContainer(ats.w().h, stackId);
	}
	
	@SideOnly(Side.CLIENT)
	public void initButtons() {
		// Repeat events stay on while this screen is open; onClosed turns them back off on the
		// client.
		Keyboard.enableRepeatEvents(true);
		
		this.textField = gui.addTextField(this, 11, 24, 150, 9);
		this.textField.g(0xFFFFFFFF);
		this.textField.h(0xFFFFFFFF);
		this.textField.a(false);
		this.textField.f(30);
		this.textField.d(false);
		this.textField.b(true);
		this.textField.a(this.oldName);
		
		gui.addButton(new ContainerButton(this, 0, 7, 41, 80, 20, "Save", new ContainerStack.Callback(){
			public void call() {
				saveAndClose();
			}
		}));
		gui.addButton(new ContainerButton(this, 1, 90, 41, 80, 20, "Cancel", new ContainerStack.Callback(){
			public void call() {
				gui.closeContainer(stackId);
			}
		}));
	}
	
	@SideOnly(Side.CLIENT)
	public boolean keyPressed(char key, int keycode) {
		// The text field sees each key first, so Enter only saves when the field does not consume
		// it.
		if (this.textField.a(key, keycode)) return true;
		
        if (keycode == 28) { // Enter key
    		saveAndClose();
    		return true;
        }
		return false;
	}
	
	private static final bjl texture = new bjl("backpacks", "textures/gui/rename.png");
	@SideOnly(Side.CLIENT)
	public void drawForeground(int x, int y) {
		// 88 is half of the 176 passed to the constructor, so the title sits in the middle.
		gui.text(this, "Rename ").truncateString(160).drawCenteredString(88, 9, 0xFF404040);
	}
	
	@SideOnly(Side.CLIENT)
	public void drawBackground(int x, int y) {
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		gui.bindTexture(texture);
		gui.drawTexture(this, 0, 0, guiWidth, guiHeight, 0, 0);
		GL11.glDisable(GL11.GL_LIGHTING);
		
		this.textField.f();
	}
}
