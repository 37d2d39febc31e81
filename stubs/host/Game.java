// Stand-in for the host program (the Minecraft client with its integrated server): boots the mod as FML does and plays one player's actions on both sides.
package host;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import codechicken.nei.PositionedStack;
import codechicken.nei.recipe.GuiCraftingRecipe;
import codechicken.nei.recipe.GuiUsageRecipe;
import codechicken.nei.recipe.ICraftingHandler;
import codechicken.nei.recipe.IUsageHandler;
import codechicken.nei.recipe.TemplateRecipeHandler;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Bootstrap;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.client.event.ModelBakeEvent;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.lwjgl.input.Keyboard;

public class Game {
	public static final String MOD_CLASS = "brad16840.backpacks.Backpacks";
	private static Object mod;

	static {
		// Only log4j's API is on the classpath: its simple logger prints the mod's log, warnings and worse, as the host's log shows them.
		System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
		System.setProperty("org.apache.logging.log4j.simplelog.level", "WARN");
	}

	public final File folder;
	public final MinecraftServer server;
	public final World serverWorld, clientWorld;
	public final EntityPlayerMP player;
	public final EntityPlayerSP clientPlayer;
	public final Minecraft mc = Minecraft.func_71410_x();

	/** Starts the game once a JVM (the mod's pre-init and init, config in configDir) and opens the world folder as the named player. */
	public Game(File folder, String name, File configDir) throws Exception {
		this.folder = folder;
		Bootstrap.func_151354_b();
		if(mod == null) {
			Class<?> c = Class.forName(MOD_CLASS);
			mod = c.newInstance();
			for(Field f : c.getFields()) {
				if(!Modifier.isStatic(f.getModifiers())) continue;
				if(f.isAnnotationPresent(Mod.Instance.class)) f.set(null, mod);
				// Single player runs the client's proxy on both sides.
				if(f.isAnnotationPresent(SidedProxy.class)) f.set(null, Class.forName(f.getAnnotation(SidedProxy.class).clientSide()).newInstance());
			}
			configDir.mkdirs();
			client(() -> fire(new FMLPreInitializationEvent(new File(configDir, c.getAnnotation(Mod.class).modid() + ".cfg"))));
			// The client's resource load, between pre-init and init: the textures are stitched (the sprites registered then), then the models baked.
			client(() -> MinecraftForge.EVENT_BUS.post(new TextureStitchEvent.Pre(Minecraft.func_71410_x().func_147117_R())));
			client(() -> MinecraftForge.EVENT_BUS.post(new ModelBakeEvent(Minecraft.func_71410_x().func_175599_af().models)));
			client(() -> fire(new FMLInitializationEvent()));
		}
		serverWorld = new World(folder, false);
		clientWorld = new World(null, true);
		server(() -> serverWorld.loadBlocks(new File(folder, "blocks.dat")));
		server = new MinecraftServer(serverWorld);
		player = new EntityPlayerMP(server, serverWorld, name);
		clientPlayer = new EntityPlayerSP(clientWorld, name);
		File data = playerFile();
		if(data.exists()) try(FileInputStream in = new FileInputStream(data)) {
			NBTTagCompound tag = CompressedStreamTools.func_74796_a(in);
			player.field_71071_by.func_70443_b(tag.func_150295_c("Inventory", 10));
			player.field_71071_by.field_70461_c = tag.func_74762_e("SelectedItemSlot");
		}
		server.func_184103_al().func_181057_v().add(player);
		serverWorld.func_72838_d(player);
		clientWorld.func_72838_d(clientPlayer);
		mc.field_71441_e = clientWorld;
		mc.field_71439_g = clientPlayer;
		mc.func_147108_a(null);
		mc.field_71442_b.server = new PlayerControllerMP.Server() {
			public void windowClick(int windowId, int slotId, int button, ClickType type) {
				onServer(() -> { if(player.field_71070_bA.field_75152_c == windowId) player.field_71070_bA.func_184996_a(slotId, button, type, player); });
			}
			public void closeWindow(int windowId) {
				onServer(() -> { if(player.field_71070_bA.field_75152_c == windowId) player.func_71053_j(); });
			}
		};
		server(() -> fire(new FMLServerStartingEvent(server)));
		server(() -> MinecraftForge.EVENT_BUS.post(new net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerLoggedInEvent(player)));
		sync();
	}

	private void fire(Object event) throws Exception {
		for(Method m : mod.getClass().getMethods())
			if(m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) m.invoke(mod, event);
	}

	public interface Action { void run() throws Exception; }

	/** Runs code as the given side runs it. */
	public static void on(Side side, Action action) throws Exception {
		Side before = FMLCommonHandler.instance().getEffectiveSide();
		FMLCommonHandler.instance().setEffectiveSide(side);
		try { action.run(); }
		finally { FMLCommonHandler.instance().setEffectiveSide(before); }
	}
	public static void client(Action action) throws Exception { on(Side.CLIENT, action); }
	public static void server(Action action) throws Exception { on(Side.SERVER, action); }
	private static void onServer(Action action) {
		try { server(action); } catch(Exception e) { throw new RuntimeException(e); }
	}

	/** One game tick after an action: the player tick, the tile entities' tick, items on the ground ageing, the server's changes sent to the client, and the client's copy of the world. */
	public void sync() throws Exception {
		server(() -> {
			MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
			serverWorld.tickTileEntities();
			player.field_71069_bz.func_75142_b();
			if(player.field_71070_bA != player.field_71069_bz) player.field_71070_bA.func_75142_b();
			for(net.minecraft.entity.Entity e : new ArrayList<net.minecraft.entity.Entity>(serverWorld.field_72996_f))
				if(e instanceof EntityItem && !e.field_70128_L) { ((EntityItem)e).func_70071_h_(); if(e.field_70128_L) serverWorld.func_72900_e(e); }
		});
		client(() -> {
			MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, clientPlayer));
			clientWorld.tickTileEntities();
			clientPlayer.field_71071_by.field_70461_c = player.field_71071_by.field_70461_c;
			clientPlayer.field_71071_by.func_70437_b(player.field_71071_by.func_70445_o().func_77946_l());
			for(int i = 0; i < player.field_71071_by.func_70302_i_(); i++)
				clientPlayer.field_71071_by.func_70299_a(i, player.field_71071_by.func_70301_a(i).func_77946_l());
			serverWorld.copyBlocksTo(clientWorld, clientPlayer.field_70165_t, clientPlayer.field_70161_v);
			if(mc.field_71462_r != null) mc.field_71462_r.func_73876_c();
		});
	}

	public static Item item(String name) {
		Item item = Item.func_111206_d(name.contains(":") ? name : "backpacks16840:" + name);
		if(item == null) item = Item.func_111206_d(name);
		if(item == null) throw new IllegalArgumentException("no item " + name);
		return item;
	}

	public void give(String name, int count, int meta, String tag) throws Exception {
		ItemStack stack = new ItemStack(item(name), count, meta);
		if(tag != null) stack.func_77982_d(JsonToNBT.func_180713_a(tag));
		server(() -> { if(!player.field_71071_by.func_70441_a(stack)) player.func_71019_a(stack, false); });
		sync();
	}

	public void select(int slot) throws Exception {
		player.field_71071_by.field_70461_c = slot;
		sync();
	}

	public void sneak(boolean sneaking) {
		player.func_70095_a(sneaking);
		clientPlayer.func_70095_a(sneaking);
	}

	/** Right click with the held item in the air: the client's use, then the server's. */
	public void use() throws Exception {
		client(() -> clientPlayer.func_184614_ca().func_77957_a(clientWorld, clientPlayer, EnumHand.MAIN_HAND));
		server(() -> player.func_184614_ca().func_77957_a(serverWorld, player, EnumHand.MAIN_HAND));
		sync();
	}

	/** Right click on a block's top face: on the client, then on the server. */
	public void useOn(BlockPos pos) throws Exception {
		client(() -> useOn(clientPlayer, clientWorld, pos));
		server(() -> useOn(player, serverWorld, pos));
		sync();
	}

	private static EnumActionResult useOn(EntityPlayer p, World world, BlockPos pos) {
		ItemStack stack = p.func_184614_ca();
		EnumFacing side = EnumFacing.UP;
		if(!stack.func_190926_b()) {
			EnumActionResult result = stack.func_77973_b().onItemUseFirst(p, world, pos, side, 0.5F, 1F, 0.5F, EnumHand.MAIN_HAND);
			if(result != EnumActionResult.PASS) return result;
		}
		IBlockState state = world.func_180495_p(pos);
		if((!p.func_70093_af() || stack.func_190926_b()) && state.func_177230_c().func_180639_a(world, pos, state, p, EnumHand.MAIN_HAND, side, 0.5F, 1F, 0.5F)) return EnumActionResult.SUCCESS;
		if(stack.func_190926_b()) return EnumActionResult.PASS;
		return stack.func_77973_b().func_180614_a(p, world, pos, EnumHand.MAIN_HAND, side, 0.5F, 1F, 0.5F);
	}

	public void place(String name, BlockPos pos) throws Exception {
		Block block = Block.field_149771_c.get(new ResourceLocation(name.contains(":") ? name : "minecraft:" + name));
		if(block == null) throw new IllegalArgumentException("no block " + name);
		server(() -> serverWorld.func_175656_a(pos, block.func_176223_P()));
		sync();
	}

	/** Breaks the block with the player's hand: the block drops what it holds. */
	public void breakBlock(BlockPos pos) throws Exception {
		server(() -> serverWorld.func_175698_g(pos));
		sync();
	}

	/** The player picks up a stack from the ground: Forge's pickup event, then what is left goes into the inventory. */
	public void pickup(String name, int count, int meta) throws Exception {
		server(() -> {
			EntityItem entity = new EntityItem(serverWorld, player.field_70165_t, player.field_70163_u, player.field_70161_v, new ItemStack(item(name), count, meta));
			serverWorld.func_72838_d(entity);
			MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, entity));
			ItemStack left = entity.func_92059_d();
			if(!left.func_190926_b() && player.field_71071_by.func_70441_a(left) && left.func_190926_b()) serverWorld.func_72900_e(entity);
		});
		sync();
	}

	/** The held item breaks, as a tool used up does. */
	public void breakHeld() throws Exception {
		server(() -> {
			ItemStack stack = player.func_184614_ca();
			player.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
			MinecraftForge.EVENT_BUS.post(new PlayerDestroyItemEvent(player, stack, EnumHand.MAIN_HAND));
		});
		sync();
	}

	/**
	 * The pick-block input on a block: the client looks at it, Forge's mouse input event runs
	 * while the key is down, then the host selects the hotbar slot holding the block's item.
	 */
	public void pick(BlockPos pos) throws Exception {
		client(() -> {
			mc.field_71476_x = new net.minecraft.util.math.RayTraceResult(new net.minecraft.util.math.Vec3d(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()), EnumFacing.UP, pos);
			net.minecraft.client.settings.KeyBinding.func_74510_a(mc.field_71474_y.field_74322_I.func_151463_i(), true);
			MinecraftForge.EVENT_BUS.post(new net.minecraftforge.fml.common.gameevent.InputEvent.MouseInputEvent());
			net.minecraft.client.settings.KeyBinding.func_74510_a(mc.field_71474_y.field_74322_I.func_151463_i(), false);
		});
		IBlockState state = serverWorld.func_180495_p(pos);
		int slot = player.field_71071_by.func_184429_b(state.func_177230_c().getPickBlock(state, null, serverWorld, pos, player));
		if(slot >= 0 && slot < 9) player.field_71071_by.field_70461_c = slot;
		sync();
	}

	public void command(String line) throws Exception {
		server(() -> server.func_71187_D().func_71556_a(server, player, line));
		sync();
	}

	/** The completions the server offers for a partly typed command line (Tab in chat). */
	public List<String> tab(String line) throws Exception {
		List<String> list = new ArrayList<String>();
		server(() -> list.addAll(server.func_71187_D().func_180524_a(player, line, null)));
		return list;
	}

	public void op(String name) {
		server.func_184103_al().func_152605_a(name);
	}

	/** Clicks a slot of the open screen: button 0 left, 1 right; shift held for a quick move. */
	public void click(int slotNumber, int button, boolean shift) throws Exception {
		GuiContainer gui = (GuiContainer)mc.field_71462_r;
		Slot slot = gui.field_147002_h.func_75139_a(slotNumber);
		Keyboard.setKeyDown(Keyboard.KEY_LSHIFT, shift);
		try {
			client(() -> invoke(gui, "func_73864_a", (Integer)get(gui, "field_147003_i") + slot.field_75223_e + 1, (Integer)get(gui, "field_147009_r") + slot.field_75221_f + 1, button));
		} finally {
			Keyboard.setKeyDown(Keyboard.KEY_LSHIFT, false);
		}
		sync();
	}

	@SuppressWarnings("unchecked")
	public List<GuiButton> buttons() throws Exception {
		return mc.field_71462_r == null ? new ArrayList<GuiButton>() : (List<GuiButton>)get(mc.field_71462_r, "field_146292_n");
	}

	public void button(int index) throws Exception {
		GuiButton b = buttons().get(index);
		client(() -> invoke(mc.field_71462_r, "func_73864_a", b.field_146128_h + 1, b.field_146129_i + 1, 0));
		sync();
	}

	/** Clicks the open screen at x y (from its top left corner): button 0 left, 1 right. */
	public void point(int x, int y, int button) throws Exception {
		GuiContainer gui = (GuiContainer)mc.field_71462_r;
		client(() -> invoke(gui, "func_73864_a", (Integer)get(gui, "field_147003_i") + x, (Integer)get(gui, "field_147009_r") + y, button));
		sync();
	}

	public void key(char c, int code, boolean shift) throws Exception {
		Keyboard.setKeyDown(Keyboard.KEY_LSHIFT, shift);
		Keyboard.setKeyDown(code, true);
		try {
			client(() -> invoke(mc.field_71462_r, "func_73869_a", c, code));
		} finally {
			Keyboard.setKeyDown(code, false);
			Keyboard.setKeyDown(Keyboard.KEY_LSHIFT, false);
		}
		sync();
	}

	public void type(String text) throws Exception {
		for(char c : text.toCharArray()) client(() -> invoke(mc.field_71462_r, "func_73869_a", c, 0));
		sync();
	}

	public void close() throws Exception {
		client(() -> { if(mc.field_71462_r != null) clientPlayer.func_71053_j(); });
		sync();
	}

	/** The stack's name and tooltip lines as the client shows them. */
	public List<String> tooltip(ItemStack stack) throws Exception {
		List<String> lines = new ArrayList<String>();
		client(() -> {
			lines.add(stack.func_82833_r());
			stack.func_77973_b().func_77624_a(stack, clientWorld, lines, ITooltipFlag.TooltipFlags.NORMAL);
		});
		return lines;
	}

	/** NEI's recipes (uses: its uses) of an item, one line a recipe: "handler: ingredients > result". */
	public List<String> nei(String name, int meta, String tag, boolean uses) throws Exception {
		ItemStack stack = new ItemStack(item(name), 1, meta);
		if(tag != null) stack.func_77982_d(JsonToNBT.func_180713_a(tag));
		List<String> lines = new ArrayList<String>();
		client(() -> {
			for(Object h : uses ? GuiUsageRecipe.usagehandlers : GuiCraftingRecipe.craftinghandlers) {
				TemplateRecipeHandler found = (TemplateRecipeHandler)(uses ? ((IUsageHandler)h).getUsageHandler("item", stack) : ((ICraftingHandler)h).getRecipeHandler("item", stack));
				for(int i = 0; i < found.numRecipes(); i++) {
					List<String> in = new ArrayList<String>();
					for(PositionedStack p : found.getIngredientStacks(i)) in.add(p.item.func_82833_r());
					lines.add(found.getRecipeName() + ": " + String.join(", ", in) + " > " + found.getResultStack(i).item.func_190916_E() + " x " + found.getResultStack(i).item.func_82833_r());
				}
			}
		});
		return lines;
	}

	/** Moves and turns the player (yaw 0 looks south, pitch 90 down). */
	public void moveTo(double x, double y, double z, float yaw, float pitch) throws Exception {
		for(EntityPlayer p : new EntityPlayer[] { player, clientPlayer }) {
			p.func_70107_b(x, y, z);
			p.field_70177_z = yaw;
			p.field_70125_A = pitch;
		}
		sync();
	}

	/** The quads the client draws for a stack (its baked model), in a GUI slot or else in the hand. */
	public List<BakedQuad> itemQuads(ItemStack stack, boolean gui) throws Exception {
		List<BakedQuad> quads = new ArrayList<BakedQuad>();
		client(() -> {
			IBakedModel model = mc.func_175599_af().func_184393_a(stack, clientWorld, clientPlayer);
			if(model == null) return;
			if(gui) model.func_177556_c();
			quads.addAll(model.handlePerspective(gui ? ItemCameraTransforms.TransformType.GUI : ItemCameraTransforms.TransformType.FIRST_PERSON_RIGHT_HAND).getLeft().func_188616_a(null, null, 0));
		});
		return quads;
	}

	/** Draws a player with the layers of the client's player renderer, or the tile entity at pos with its bound renderer, seen from the client player;
	 *  afterwards the texture manager holds the texture bound, the Tessellator the colour of each face and the font the strings drawn. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void draw(EntityPlayer p, BlockPos pos) throws Exception {
		Tessellator.func_178181_a().colours.clear();
		mc.field_71466_p.drawn.clear();
		mc.field_71446_o.bound = null;
		mc.func_175598_ae().field_78734_h = clientPlayer;
		client(() -> {
			if(p != null) for(LayerRenderer layer : mc.func_175598_ae().getSkinMap().get("default").layers) layer.func_177141_a(p, 0, 0, 0, 0, 0, 0, 0.0625F);
			TileEntity te = pos == null ? null : clientWorld.func_175625_s(pos);
			TileEntitySpecialRenderer renderer = te == null ? null : ClientRegistry.renderers.get(te.getClass());
			if(renderer != null) renderer.func_192841_a(te, pos.func_177958_n() - clientPlayer.field_70165_t, pos.func_177956_o() - clientPlayer.field_70163_u, pos.func_177952_p() - clientPlayer.field_70161_v, 0, -1, 1);
		});
	}

	/** The strings the open screen draws. */
	public List<String> drawScreen() throws Exception {
		List<String> drawn = mc.field_71466_p.drawn;
		drawn.clear();
		mc.func_175599_af().drawn.clear();
		if(mc.field_71462_r != null) client(() -> mc.field_71462_r.func_73863_a(0, 0, 0));
		return new ArrayList<String>(drawn);
	}

	/** Saves the world's data and the player, as the game does when it saves. */
	public void save() throws Exception {
		server(() -> {
			serverWorld.func_175693_T().func_75744_a();
			serverWorld.saveBlocks(new File(folder, "blocks.dat"));
			NBTTagCompound tag = new NBTTagCompound();
			tag.func_74782_a("Inventory", player.field_71071_by.func_70442_a(new net.minecraft.nbt.NBTTagList()));
			tag.func_74768_a("SelectedItemSlot", player.field_71071_by.field_70461_c);
			playerFile().getParentFile().mkdirs();
			try(FileOutputStream out = new FileOutputStream(playerFile())) { CompressedStreamTools.func_74799_a(tag, out); }
		});
	}

	/** The server stops: the world closes (after a save, as quitting does). */
	public void stop() throws Exception {
		server(() -> fire(new FMLServerStoppingEvent()));
	}

	private File playerFile() {
		return new File(folder, "playerdata/" + player.func_70005_c_() + ".dat");
	}

	public static Object get(Object target, String name) throws Exception {
		for(Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch(NoSuchFieldException e) {}
		throw new NoSuchFieldException(name);
	}

	public static void invoke(Object target, String name, Object... args) throws Exception {
		for(Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
			for(Method m : c.getDeclaredMethods())
				if(m.getName().equals(name) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					m.invoke(target, args);
					return;
				}
		throw new NoSuchMethodException(name);
	}
}
