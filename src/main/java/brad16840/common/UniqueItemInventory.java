package brad16840.common;

import java.util.ArrayList;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

/**
 * The inventory of a unique item, kept in its data under "inventory": one stack tag a slot, keyed
 * "x<col>y<row>", so a slot keeps its place when the size changes.
 */
public class UniqueItemInventory implements IInventory {
	public World world;
	private String id;
	private int width, height;
	private ItemStack[] items;
	
	private UniqueItemInventory(World world, String id, int width, int height) {
		this.world = world;
		this.id = id;
		this.width = width;
		this.height = height;
	}
	
	/** The inventory of the item with the given id and type, or null where it has no data the player may open */
	public static UniqueItemInventory createInventory(UniqueItem.ContainerItem item, EntityPlayer player, String id) {
		return create(item, player, player.field_70170_p, id);
	}
	
	/** The inventory of the item with the given id, of the type its data names (no check without a player) */
	public static UniqueItemInventory getInventory(EntityPlayer player, World world, String id) {
		// The one a container the player has open shows, so what is done to it is what that container saves
		if(player != null && player.field_71070_bA instanceof ContainerStack)
			for(ArrayList<StackableContainer> stack : ((ContainerStack)player.field_71070_bA).stacks)
				for(StackableContainer c : stack)
					if(id.equals(c.getId()) && c.getInventory(player) instanceof UniqueItemInventory) return (UniqueItemInventory)c.getInventory(player);
		NBTTagCompound tag = UniqueItemData.get(world).getItemData(id, false);
		if(tag == null) return null;
		return create(UniqueItem.getContainerType(tag.func_74775_l("inventory").func_74779_i("container-type")), player, world, id);
	}
	
	private static UniqueItemInventory create(UniqueItem.ContainerItem item, EntityPlayer player, World world, String id) {
		if(item == null || id == null || id.equals("none")) return null;
		NBTTagCompound tag = UniqueItemData.get(world).getItemData(player, id);
		if(tag == null) return null;
		if(!tag.func_150297_b("inventory", 10)) tag.func_74782_a("inventory", new NBTTagCompound());
		NBTTagCompound inventory = tag.func_74775_l("inventory");
		if(!inventory.func_74764_b("container-type")) inventory.func_74778_a("container-type", item.getContainerItemType());
		else if(!inventory.func_74779_i("container-type").equals(item.getContainerItemType())) return null;
		UniqueItemInventory result = new UniqueItemInventory(world, id, item.getSlotWidth(world, tag, id), item.getSlotHeight(world, tag, id));
		result.refreshInventory();
		return result;
	}
	
	/** The ids of the unique items from one of the player's base inventories down to the item's own, or null where it is in none */
	public static ArrayList<String> getIdChain(EntityPlayer player, String id) {
		ArrayList<String> chain = new ArrayList<String>();
		if(UniqueItem.findInventoryContaining(player, id, chain) == null) return null;
		chain.add(id);
		return chain;
	}
	
	/** Reads the stacks again from the item's data; false where the data is gone */
	public boolean refreshInventory() {
		NBTTagCompound tag = UniqueItemData.get(world).getItemData(id, false);
		if(tag == null) return false;
		tag = tag.func_74775_l("inventory");
		items = new ItemStack[width * height];
		for(int x = 0; x < width; x++)
			for(int y = 0; y < height; y++)
				items[y * width + x] = tag.func_150297_b("x" + x + "y" + y, 10) ? new ItemStack(tag.func_74775_l("x" + x + "y" + y)) : ItemStack.field_190927_a;
		return true;
	}
	
	/** Writes the stacks back (updatable items in their closed form), counts the save and marks the item dirty */
	public void saveInventory() {
		UniqueItemData data = UniqueItemData.get(world);
		NBTTagCompound tag = data.getItemData(id, false);
		if(tag == null) return;
		tag = tag.func_74775_l("inventory");
		for(int x = 0; x < width; x++)
			for(int y = 0; y < height; y++) {
				ItemStack stack = items[y * width + x];
				if(stack.func_190926_b()) {
					tag.func_82580_o("x" + x + "y" + y);
					continue;
				}
				stack = stack.func_77946_l();
				if(stack.func_77973_b() instanceof UniqueItem.UpdatableItem) ((UniqueItem.UpdatableItem)stack.func_77973_b()).updateItemStack(null, stack);
				tag.func_74782_a("x" + x + "y" + y, stack.func_77955_b(new NBTTagCompound()));
			}
		tag.func_74768_a("save-count", tag.func_74762_e("save-count") + 1);
		tag.func_74768_a("width", width);
		tag.func_74768_a("height", height);
		data.markItemDirty(id);
	}
	
	public String getIdentifier() {
		return id;
	}
	
	public int func_70302_i_() {
		return items.length;
	}
	
	public boolean func_191420_l() {
		for(ItemStack stack : items)
			if(!stack.func_190926_b()) return false;
		return true;
	}
	
	public ItemStack func_70301_a(int i) {
		return i >= 0 && i < items.length ? items[i] : ItemStack.field_190927_a;
	}
	
	public ItemStack func_70298_a(int i, int count) {
		if(func_70301_a(i).func_190926_b() || count <= 0) return ItemStack.field_190927_a;
		ItemStack result = items[i].func_77979_a(count);
		if(items[i].func_190926_b()) items[i] = ItemStack.field_190927_a;
		return result;
	}
	
	public ItemStack func_70304_b(int i) {
		ItemStack stack = func_70301_a(i);
		if(i >= 0 && i < items.length) items[i] = ItemStack.field_190927_a;
		return stack;
	}
	
	public void func_70299_a(int i, ItemStack stack) {
		if(i >= 0 && i < items.length) items[i] = stack == null ? ItemStack.field_190927_a : stack;
	}
	
	public int func_70297_j_() {
		return 64;
	}
	
	public void func_70296_d() {
	}
	
	public boolean func_70300_a(EntityPlayer player) {
		return UniqueItemData.get(player.field_70170_p).hasRequiredPermission(player, id, 1);
	}
	
	public void func_174889_b(EntityPlayer player) {
	}
	
	public void func_174886_c(EntityPlayer player) {
	}
	
	public boolean func_94041_b(int i, ItemStack stack) {
		return true;
	}
	
	public int func_174887_a_(int id) {
		return 0;
	}
	
	public void func_174885_b(int id, int value) {
	}
	
	public int func_174890_g() {
		return 0;
	}
	
	public void func_174888_l() {
		for(int i = 0; i < items.length; i++) items[i] = ItemStack.field_190927_a;
	}
	
	public String func_70005_c_() {
		NBTTagCompound tag = UniqueItemData.get(world).getItemData(id, false);
		return tag != null && tag.func_74764_b("custom-name") ? tag.func_74779_i("custom-name") : id;
	}
	
	public boolean func_145818_k_() {
		NBTTagCompound tag = UniqueItemData.get(world).getItemData(id, false);
		return tag != null && tag.func_74764_b("custom-name");
	}
	
	public ITextComponent func_145748_c_() {
		return new TextComponentString(func_70005_c_());
	}
}
