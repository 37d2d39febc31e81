/*
 * Starts a game in a new temp world and looks up the mod's names under the backpacks16840
 * namespace: six in the item registry and two in the block registry. Any name that is missing
 * fails the test and is named in the message. quantum_chest is checked in both registries.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.nio.file.Files;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

import org.junit.jupiter.api.Test;

public class StartTest {
	@Test
	public void gameStartsWithTheModsItemsAndBlocks() throws Exception {
		File folder = Files.createTempDirectory("world").toFile();
		Game game = new Game(folder, "Steve", new File(folder, "config"));
		for(String name : new String[] { "backpack", "quantum_backpack", "backpack_resizer", "backpack_pouch", "unknown_item", "quantum_chest" })
			assertNotNull(Item.field_150901_e.get(new ResourceLocation("backpacks16840", name)), name);
		for(String name : new String[] { "backpack_block", "quantum_chest" })
			assertNotNull(Block.field_149771_c.get(new ResourceLocation("backpacks16840", name)), name);
	}
}
