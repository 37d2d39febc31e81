// Stand-in for Minecraft 1.12.2's ItemBlock (the host): the item that stands for a block.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;

public class ItemBlock extends Item {
	protected final Block field_150939_a;

	public ItemBlock(Block block) {
		this.field_150939_a = block;
		BLOCK_TO_ITEM.put(block, this);
	}

	public CreativeTabs func_77640_w() { return field_150939_a.func_149708_J(); }
	public String func_77658_a() { return field_150939_a.func_149739_a(); }
}
