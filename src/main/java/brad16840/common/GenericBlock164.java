package brad16840.common;

import java.util.ArrayList;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

/** A plain block kept from the mod's 1.6.4 blocks; every one made is listed (NEI hides them) */
public class GenericBlock164 extends Block {
	public static ArrayList<Block> genericBlocks = new ArrayList<Block>();
	
	public GenericBlock164(Material material) {
		super(material);
		genericBlocks.add(this);
	}
}
