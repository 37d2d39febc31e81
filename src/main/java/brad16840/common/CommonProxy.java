package brad16840.common;

import brad16840.backpacks.blocks.QuantumChest;
import brad16840.backpacks.blocks.QuantumChestTileEntity;
import brad16840.backpacks.gui.QuantumChestContainer;
import brad16840.common.gui.ChestContainer;
import brad16840.common.permissions.gui.PermissionsGui;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.IGuiHandler;

/**
 * Opens the mod's GUIs, each a ContainerStack (the server element) shown by a ContainerStackGui
 * (the client element): 4 the item in guiItem, 5 the chest at x y z with the item in guiItem,
 * 6 the quantum chest at x y z, 7 the player's permissions.
 */
public class CommonProxy implements IGuiHandler {
	
	public static final int itemId = 4, itemBesideChestId = 5, permissionsId = 7;
	
	/** The item GUIs 4 and 5 open, set just before the GUI is opened */
	public ItemStack guiItem = ItemStack.field_190927_a;
	
	/** Opens the item in guiItem (or the held item) in the stack; false if it can't be opened */
	protected boolean openItem(EntityPlayer player, ContainerStack container, int stackId) {
		ItemStack stack = (guiItem == null || guiItem.func_190926_b()) ? player.func_184614_ca() : guiItem;
		
		if(stack.func_190926_b() || !(stack.func_77973_b() instanceof UniqueItem.OpenableItem)) {
			return false;
		}
		
		//The index of the item in the player's inventory, if it is there
		int index = -1;
		
		for(int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
			if(player.field_71071_by.func_70301_a(i) == stack) {
				index = i;
			}
		}
		
		StackableContainer c = ((UniqueItem.OpenableItem)stack.func_77973_b()).openContainer(player, player.field_71071_by, index, stack, stackId);
		
		if(c == null) {
			return false;
		}
		
		container.addContainer(player, stackId, c);
		return true;
	}
	
	/** Builds the container stack of the GUI, or null if it can't be opened */
	public ContainerStack getContainerStack(int id, EntityPlayer player, World world, int x, int y, int z) {
		ContainerStack container = new ContainerStack(player);
		//The openers read the stack being built as the player's open container
		Container open = player.field_71070_bA;
		player.field_71070_bA = container;
		
		if(id == itemId) {
			openItem(player, container, 0);
		}
		else if(id == itemBesideChestId) {
			IInventory inventory = ChestContainer.getInventory(player, world, x, y, z);
			container.fromChest = true;
			
			if(inventory != null && openItem(player, container, 1)) {
				container.addContainer(player, 0, new ChestContainer(inventory, x, y, z));
			}
		}
		else if(id == QuantumChest.guiId) {
			TileEntity te = world.func_175625_s(new net.minecraft.util.math.BlockPos(x, y, z));
			
			if(te instanceof QuantumChestTileEntity) {
				container.addContainer(player, 0, new QuantumChestContainer((IInventory)te, new BlockPos(x, y, z), world.field_73011_w.getDimension(), ((QuantumChestTileEntity)te).getChestId()));
			}
		}
		
		player.field_71070_bA = open;
		return container.isEmpty() ? null : container;
	}
	
	@Override
	public Object getServerGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
		if(id == permissionsId) {
			return PermissionsGui.getServerGuiElement(player);
		}
		
		return getContainerStack(id, player, world, x, y, z);
	}
	
	@Override
	public Object getClientGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
		if(id == permissionsId) {
			return PermissionsGui.getClientGuiElement(player);
		}
		
		ContainerStack container = getContainerStack(id, player, world, x, y, z);
		return (container == null) ? null : new ContainerStackGui(container);
	}
}
