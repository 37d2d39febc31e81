package brad16840.common;

import java.util.HashMap;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;

/**
 * Stands for an item that no mod registers (or an ore dictionary name, "oredict:<name>"): its stack
 * keeps the descriptor, so recipes naming it can still be read, shown and written back.
 */
public class UnknownItem extends Item {
	/** Names the configuration adds, with their tags ("default": tags given to crafted stacks) */
	public static HashMap<String, NBTTagCompound> customItems = new HashMap<String, NBTTagCompound>();
	
	public UnknownItem() {
		this.func_77655_b("unknownitem");
		this.field_77787_bX = true;
	}
	
	/** The registered item of that name, or null */
	private static Item find(String id) {
		if(id.toLowerCase().startsWith("oredict:")) return null;
		ResourceLocation location = new ResourceLocation(id);
		Item item = Item.field_150901_e.func_82594_a(location);
		if(item == null && Block.field_149771_c.func_148741_d(location)) item = Item.func_150898_a(Block.field_149771_c.func_82594_a(location));
		if(item == Item.func_150898_a(Blocks.field_150350_a)) return null;
		return item;
	}
	
	/** A stack of the named item, or an UnknownItem stack keeping the name where none is registered */
	public static ItemStack wrap(String id, int metadata, Integer count) {
		int size = count == null ? 1 : count;
		Item item = find(id);
		if(item != null) return new ItemStack(item, size, metadata);
		ItemStack stack = new ItemStack(Common.unknownItem, size, metadata);
		NBTTagCompound tag = new NBTTagCompound();
		tag.func_74778_a("descriptor", id);
		stack.func_77982_d(tag);
		return stack;
	}
	
	/** The stack of the item named by an UnknownItem stack, once that item is registered; any other stack as it is */
	public static ItemStack unwrap(ItemStack stack) {
		if(stack.func_190926_b() || !(stack.func_77973_b() instanceof UnknownItem)) return stack;
		Item item = find(getItemDescriptor(stack));
		if(item == null) return stack;
		ItemStack result = new ItemStack(item, stack.func_190916_E(), stack.func_77960_j());
		NBTTagCompound tag = stack.func_77978_p().func_74737_b();
		tag.func_82580_o("descriptor");
		if(!tag.func_82582_d()) result.func_77982_d(tag);
		return result;
	}
	
	/** "modid:name" of the stack's item; for an UnknownItem stack, the name it keeps */
	public static String getItemDescriptor(ItemStack stack) {
		if(!(stack.func_77973_b() instanceof UnknownItem)) return UniqueItem.getDescriptor(stack.func_77973_b());
		return stack.func_77942_o() && stack.func_77978_p().func_150297_b("descriptor", 8) ? stack.func_77978_p().func_74779_i("descriptor") : "unknown";
	}
	
	@Override
	public String func_77653_i(ItemStack stack) {
		return new Translatable("item.unknownitem.name", getItemDescriptor(stack)).translate();
	}
}
