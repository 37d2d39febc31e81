/*
 * Checks how the backpack is drawn, through a Game harness: its item model held in hand and in a
 * GUI slot, its model on the player who carries it, and the name label over a placed backpack. The
 * helpers set up each step. They start a game in a new temp world, read sprite names and raw
 * vertex floats from baked quads, and aim the player from an eye point at a target. They also
 * place a backpack by using it, while sneaking, on a stone block. Each check reads what the draw
 * left behind: the bound texture, the Tessellator's colour list and the font's drawn strings.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import brad16840.backpacks.gui.ModelBackpack;
import brad16840.common.Common;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;

import org.junit.jupiter.api.Test;

public class RenderTest {
	/**
	 * The components are 0x3C, 0x44 and 0xAA divided by 255 (about 0.235, 0.267 and 0.667), with
	 * alpha 1. They are compared to the first recorded colour within 0.001.
	 */
	static final float[] BLUE = { 0x3C / 255F, 0x44 / 255F, 0xAA / 255F, 1 };

	/**
	 * Each call makes its own temp directory, so no two games share world or config files.
	 */
	static Game game(String name) throws Exception {
		File folder = Files.createTempDirectory("world").toFile();
		return new Game(folder, name, new File(folder, "config"));
	}

	static String sprite(List<BakedQuad> quads) {
		// Only the first quad's sprite is read, so an empty quad list fails with an index error
		// rather than a wrong name.
		return quads.get(0).func_187508_a().func_94215_i();
	}

	/** The given floats of each of a quad's vertices (0-2 x, y, z; 4, 5 u, v). */
	static List<Float> unpack(BakedQuad quad, int... fields) {
		List<Float> list = new ArrayList<Float>();
		// Each vertex takes seven ints of the data, and the chosen ints are reinterpreted as
		// floats. The result is vertex-major: unpack(q, 0, 1, 2) gives 12 floats, x y z for vertex
		// 0, then vertex 1, and so on.
		for(int v = 0; v < 4; v++)
			for(int i : fields) list.add(Float.intBitsToFloat(quad.func_178209_a()[v * 7 + i]));
		return list;
	}

	/** Puts the player's eyes at (x, y, z) looking at (tx, ty, tz). */
	static void lookAt(Game game, double x, double y, double z, double tx, double ty, double tz) throws Exception {
		double dx = tx - x, dy = ty - y, dz = tz - z;
		// Yaw is atan2(-dx, dz), so a target due +z gives yaw 0. Pitch is minus the asin of the
		// vertical share, so looking up is negative. The feet go 1.62 below the eyes. The eye and
		// the target must differ, or the pitch divides by zero and becomes NaN.
		game.moveTo(x, y - 1.62F, z, (float)Math.toDegrees(Math.atan2(-dx, dz)), (float)Math.toDegrees(-Math.asin(dy / Math.sqrt(dx * dx + dy * dy + dz * dz))));
	}

	static void placeBackpack(Game game, BlockPos ground) throws Exception {
		// The stone gives the backpack something to be used on. The tests then draw it one block
		// up, at ground.up().
		game.place("stone", ground);
		game.give("backpack", 1, 4, null);
		game.sneak(true);
		game.useOn(ground);
		game.sneak(false);
	}

	@Test
	public void heldBackpackIsDrawnWithTheModelAndSpriteOfItsColourAndState() throws Exception {
		Game game = game("Holder");
		game.give("backpack", 1, 4, null);
		ItemStack closed = game.clientPlayer.func_184614_ca();
		assertEquals(31, game.itemQuads(closed, false).size());
		assertEquals("backpacks16840:items/backpack.blue", sprite(game.itemQuads(closed, false)));
		// Drawn for a GUI slot, the model is 8 quads instead of 31. The next line checks that this
		// does not stick.
		assertEquals(8, game.itemQuads(closed, true).size());
		// Back in the hand after a GUI slot drew it: the boxes again.
		assertEquals(31, game.itemQuads(closed, false).size());
		// Damage 20 picks the open sprite of the same colour.
		assertEquals("backpacks16840:items/backpack.blue.open", sprite(game.itemQuads(new ItemStack(closed.func_77973_b(), 1, 20), false)));
		// Every damage value from 0 to 31 must resolve, in GUI form, to a sprite other than
		// missingno.
		for(int meta = 0; meta < 32; meta++)
			assertNotEquals("missingno", sprite(game.itemQuads(new ItemStack(closed.func_77973_b(), 1, meta), true)), "meta " + meta);
	}

	@Test
	public void playerIsDrawnWithTheBackpackTheyCarryInItsColour() throws Exception {
		Game game = game("Wearer");
		// With nothing carried, the draw binds no texture and records no colours. This makes the
		// later asserts prove the backpack caused them.
		game.draw(game.clientPlayer, null);
		assertNull(game.mc.field_71446_o.bound);
		assertTrue(Tessellator.func_178181_a().colours.isEmpty());
		game.give("backpack", 1, 4, null);
		game.select(1);
		game.draw(game.clientPlayer, null);
		assertEquals(ModelBackpack.texture, game.mc.field_71446_o.bound);
		assertEquals(30, Tessellator.func_178181_a().colours.size());
		assertArrayEquals(BLUE, Tessellator.func_178181_a().colours.get(0), 0.001F);
	}

	@Test
	public void placedBackpackShowsItsNameToAViewerWithinEightBlocksLookingAtIt() throws Exception {
		Game game = game("Placer");
		placeBackpack(game, new BlockPos(0, 0, 2));
		BlockPos at = new BlockPos(0, 1, 2);
		// Placed facing north (the player looks south): the label sits at (0.5, 1.5, 2.9).
		lookAt(game, 0.5, 1.5, 2.9 - 7.9, 0.5, 1.5, 2.9);
		game.draw(null, at);
		assertEquals(ModelBackpack.texture, game.mc.field_71446_o.bound);
		assertArrayEquals(BLUE, Tessellator.func_178181_a().colours.get(0), 0.001F);
		assertEquals(Arrays.asList("Blue Backpack", "Blue Backpack"), game.mc.field_71466_p.drawn);
		// At 8.1 blocks the backpack is still drawn (its texture is bound), but the label is not.
		lookAt(game, 0.5, 1.5, 2.9 - 8.1, 0.5, 1.5, 2.9);
		game.draw(null, at);
		assertEquals(ModelBackpack.texture, game.mc.field_71446_o.bound);
		assertEquals(Arrays.asList(), game.mc.field_71466_p.drawn);
		// Close by but facing away (toward -z), no label is drawn.
		lookAt(game, 0.5, 1.5, 0, 0.5, 1.5, -2.9);
		game.draw(null, at);
		assertEquals(Arrays.asList(), game.mc.field_71466_p.drawn);
		lookAt(game, 0.5, 1.5, -2, 0.5, 1.5, 2.9);
		// Here the viewer is in range and looking at the label, so only the flag hides it. The
		// finally restores the shared static so later tests still see labels.
		Common.displayPlacedBackpackNames = false;
		try {
			game.draw(null, at);
			assertEquals(Arrays.asList(), game.mc.field_71466_p.drawn);
		} finally {
			Common.displayPlacedBackpackNames = true;
		}
	}

	@Test
	public void labelSitsOnTheSideThePlacedBackpackIsTurnedTo() throws Exception {
		Game game = game("Turner");
		// The player's yaw when placing, and where in the block the label then sits (x, z).
		float[] yaws = { 0, 180, 90, 270 };
		double[][] sides = { { 0.5, 0.9 }, { 0.5, 0.1 }, { 0.1, 0.5 }, { 0.9, 0.5 } };
		for(int i = 0; i < 4; i++) {
			// Each backpack sits 4 blocks further along x on its own stone, so earlier placements
			// do not get in the way.
			BlockPos ground = new BlockPos(i * 4, 0, 0), at = ground.func_177984_a();
			// The player stands 2 blocks north of the column's centre with the given yaw before
			// placing.
			game.moveTo(i * 4 + 0.5, 0, -2, yaws[i], 0);
			placeBackpack(game, ground);
			double x = at.func_177958_n() + sides[i][0], z = at.func_177952_p() + sides[i][1];
			// Seen from beside the axis the label moves along: the label's side shows it, the other side not.
			boolean alongZ = sides[i][0] == 0.5;
			// The viewer steps 4 blocks off the label's axis. For yaw 0, at is (0, 1, 0) and the
			// label is at (0.5, 0.9), so the eye is at (-3.5, 1.5, 0.9). For yaw 90 the label is
			// at (8.1, 0.5), so the eye is at (8.1, 1.5, -3.5).
			double ex = alongZ ? x - 4 : x, ez = alongZ ? z : z - 4;
			lookAt(game, ex, 1.5, ez, x, 1.5, z);
			game.draw(null, at);
			assertEquals(Arrays.asList("Blue Backpack", "Blue Backpack"), game.mc.field_71466_p.drawn, "yaw " + yaws[i]);
			// The target mirrors the label through the block centre on its axis: z 0.9 becomes 2*0
			// + 1 - 0.9 = 0.1, and x 8.1 becomes 2*8 + 1 - 8.1 = 8.9. Looking at the side without
			// the label must draw nothing.
			lookAt(game, ex, 1.5, ez, alongZ ? x : 2 * at.func_177958_n() + 1 - x, 1.5, alongZ ? 2 * at.func_177952_p() + 1 - z : z);
			game.draw(null, at);
			assertEquals(Arrays.asList(), game.mc.field_71466_p.drawn, "yaw " + yaws[i]);
		}
	}

	@Test
	public void itemModelBoxesHaveAWidenedFrontAndSixFacesPackedSevenIntsAVertex() throws Exception {
		Game game = game("Packer");
		game.give("backpack", 1, 4, null);
		List<BakedQuad> quads = game.itemQuads(game.clientPlayer.func_184614_ca(), false);
		// Quad 0 is left out. Quads 1 to 30 each hold 28 ints, and each vertex's ints 3 and 6 are
		// fixed at -1 and 0, the two ints unpack never reads as floats.
		for(BakedQuad quad : quads.subList(1, 31)) {
			assertEquals(28, quad.func_178209_a().length);
			for(int v = 0; v < 4; v++) {
				assertEquals(-1, quad.func_178209_a()[v * 7 + 3]);
				assertEquals(0, quad.func_178209_a()[v * 7 + 6]);
			}
		}
		// The bag (x -6, y -10, z 8.5, 12 x 18 x 4; tx 1.5, bx 2.5, by 0.5): front corners 1, 0, 3, 2 with u, v; back corners 4 to 7.
		assertEquals(Arrays.asList(7.5F, -12.5F, 8.5F, 0F, 8F, -7.5F, -12.5F, 8.5F, 0F, 0F, -7.5F, 8.5F, 8.5F, 8F, 0F, 7.5F, 8.5F, 8.5F, 8F, 8F), unpack(quads.get(5), 0, 1, 2, 4, 5));
		// The back keeps the box's 12 x 18 outline, at z 12.5 = 8.5 + 4.
		assertEquals(Arrays.asList(-6F, -10F, 12.5F, 6F, -10F, 12.5F, 6F, 8F, 12.5F, -6F, 8F, 12.5F), unpack(quads.get(6), 0, 1, 2));
		// Its six quads are six different faces: the left side (x -7.5 to -6) is there beside the right.
		Set<List<Float>> faces = new HashSet<List<Float>>();
		for(BakedQuad quad : quads.subList(1, 7)) faces.add(unpack(quad, 0, 1, 2));
		// Equal coordinate lists fold together in the set, so a count of 6 means no two of quads 1
		// to 6 repeat the same twelve coordinates in the same order.
		assertEquals(6, faces.size());
		// The left side joins the widened front corners at x -7.5 to the back corners at x -6.
		assertTrue(faces.contains(Arrays.asList(-7.5F, -12.5F, 8.5F, -6F, -10F, 12.5F, -6F, 8F, 12.5F, -7.5F, 8.5F, 8.5F)));
	}
}
