package brad16840.backpacks.gui;

import brad16840.backpacks.items.Backpack;
import brad16840.common.ContainerStack;
import brad16840.common.ContainerStackGui;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItem;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Shows a backpack's contents on the client alone: no container is opened on the server, so its
 * slots are only looked at, never clicked.
 */
@SideOnly(Side.CLIENT)
public class StandaloneBackpackGui extends ContainerStackGui {
	
	/** Set when the backpack could not be shown again yet (its id or data is on the way): the next tick tries again */
	public boolean triggerReopen = false;
	private EntityPlayer player;
	private ItemStack stack;
	
	private StandaloneBackpackGui(EntityPlayer player, ItemStack stack, StackableContainer view) {
		super(new ContainerStack(player));
		this.player = player;
		this.stack = stack;
		container.addContainer(player, 0, view);
	}
	
	/** Shows the backpack's view in place of the current screen; nothing opens where it can't be viewed */
	public static void open(EntityPlayer player, ItemStack stack) {
		// The slot of the player's inventory holding this very stack, if it is there
		int index = -1;
		for(int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
			if(player.field_71071_by.func_70301_a(i) == stack) {
				index = i;
			}
		}
		
		StackableContainer view = ((UniqueItem.ViewableItem)stack.func_77973_b()).viewItem(player, UniqueItem.getIdentifier(stack), index);
		if(view == null) {
			return;
		}
		StandaloneBackpackGui gui = new StandaloneBackpackGui(player, stack, view);
		if(!gui.container.isEmpty()) {
			Minecraft.func_71410_x().func_147108_a(gui);
		}
	}
	
	/** Reads the backpack again (its contents changed): it is opened anew, standalone */
	public void updateBackpack() {
		Backpack.openingStandalone = true;
		((UniqueItem.OpenableItem)stack.func_77973_b()).open(player, stack, player.field_70170_p);
	}
	
	@Override
	public void func_73876_c() {
		super.func_73876_c();
		
		if(triggerReopen) {
			triggerReopen = false;
			updateBackpack();
		}
	}
	
	/** Slots are not clicked: there is no server container to click them in */
	@Override
	protected void func_184098_a(Slot slot, int slotId, int button, ClickType type) {
	}
}
