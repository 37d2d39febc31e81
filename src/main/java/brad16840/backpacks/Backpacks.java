/*
 * Entry point of the mod, driven by Forge's lifecycle events. preInit reads the config file into
 * static settings on Common, Backpack and DynamicRecipes, registers the items, blocks, tile
 * entities and network messages, and installs the proxy as GUI handler. init builds the recipe
 * list from the same Configuration kept in a field, so preInit must have run first; it then adds
 * the recipes to the crafting manager and subscribes the event handlers. Server start applies the
 * world's recipe overrides and server stop undoes them, while the nested Client class does the
 * client-only model, texture, key and pick-block work.
 */
package brad16840.backpacks;

import brad16840.backpacks.blocks.BackpackBlock;
import brad16840.backpacks.blocks.BackpackBlockRenderer;
import brad16840.backpacks.blocks.BackpackBlockTileEntity;
import brad16840.backpacks.blocks.QuantumChest;
import brad16840.backpacks.blocks.QuantumChestTileEntity;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.BackpackPouchUpgrade;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.BackpackCommand;
import brad16840.common.Common;
import brad16840.common.CommonProxy;
import brad16840.common.DynamicRecipes;
import brad16840.common.Logger;
import brad16840.common.MessageChannel;
import brad16840.common.UnknownItem;
import brad16840.plugins.NEIBackpacksConfig;

import java.util.ArrayList;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTException;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.RayTraceResult;
import net.minecraftforge.client.event.ModelBakeEvent;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.common.registry.GameRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Keyboard;

/**
 * The mod id "backpacks16840" is repeated as the registry domain, channel name, resource domain
 * and openGui target below, so all of them have to be changed together.
 */
@Mod(modid = "backpacks16840", name = "Backpacks!", version = "3.5.0")
public class Backpacks
{
	/**
	 * Filled in by FML with the loaded mod object; preInit passes it to registerGuiHandler.
	 */
	@Mod.Instance("backpacks16840")
	public static Backpacks instance;
	
	/**
	 * FML injects a ClientProxy on the client and a CommonProxy elsewhere; the same object then
	 * serves as the GUI handler.
	 */
	@SidedProxy(clientSide = "brad16840.common.ClientProxy", serverSide = "brad16840.common.CommonProxy")
	public static CommonProxy proxy;
	
	/**
	 * Created in preInit and read again in init for the recipe list, so it is null until preInit
	 * has run.
	 */
	private Configuration config;
	
	@Mod.EventHandler
	public void preInit(FMLPreInitializationEvent event)
	{
		// Copied so code that only knows Common reaches the sided proxy.
		Common.proxy = proxy;
		config = new Configuration(event.getSuggestedConfigurationFile());
		config.load();
		// Each setting's default is the field's current value, so whatever a field holds before
		// preInit becomes the default written to a new config file.
		Common.disableBackpackBlocks = config.getBoolean("disableBackpackBlocks", "general", Common.disableBackpackBlocks, "Backpacks can't be placed as blocks");
		Common.hideUniqueItemIds = config.getBoolean("hideUniqueItemIds", "general", Common.hideUniqueItemIds, "Hide the ids of backpacks in their tooltips");
		Common.disableAutoLoader = config.getBoolean("disableAutoLoader", "general", Common.disableAutoLoader, "Picked up items don't go into backpacks");
		Common.allowBackpackCommand = config.getBoolean("allowBackpackCommand", "general", Common.allowBackpackCommand, "Everyone may use /backpack, not only moderators");
		Common.disableCraftingGui = config.getBoolean("disableCraftingGui", "general", Common.disableCraftingGui, "Crafting tables in backpacks can't be opened");
		Common.displayPlacedBackpackNames = config.getBoolean("displayPlacedBackpackNames", "general", Common.displayPlacedBackpackNames, "Show the names of placed backpacks");
		Common.overrideNEI = config.getBoolean("overrideNEI", "general", Common.overrideNEI, "Replace NEI's recipe handlers");
		// The sizes are read as int lists and the upgrade items as strings; the underscore fields
		// supply the defaults.
		Backpack.widths = config.get("backpack", "widths", Backpack._widths, "Widths of the backpack sizes").getIntList();
		Backpack.heights = config.get("backpack", "heights", Backpack._heights, "Heights of the backpack sizes").getIntList();
		Backpack.upgrades = config.get("backpack", "upgrades", Backpack._upgrades, "Items that upgrade a backpack to the next size").getStringList();
		Backpack.forceDefaults = config.getBoolean("forceDefaults", "backpack", Backpack._forceDefaults, "Only the configured sizes are allowed");
		Backpack.allowBetterUpgrades = config.getBoolean("allowBetterUpgrades", "backpack", Backpack._allowBetterUpgrades, "An upgrade may skip sizes");
		DynamicRecipes.disableRecipeSort = config.getBoolean("disableRecipeSort", "recipes", DynamicRecipes._disableRecipeSort, "Keep the crafting recipes in their own order");
		// Each line is a name with an optional data tag; for example "foo {a:1}" gives tagStart 4,
		// the name "foo" and a tag parsed from "{a:1}", while a bare "foo" maps to an empty
		// compound.
		for (String line : config.getStringList("customItems", "items", new String[0], "Custom unknown items: name {data tag}"))
		{
			int tagStart = line.indexOf('{');
			try
			{
				// trim drops the space between the name and the brace; a name that appears twice
				// keeps only the last line's tag, since put replaces.
				UnknownItem.customItems.put((tagStart < 0 ? line : line.substring(0, tagStart)).trim(), tagStart < 0 ? new NBTTagCompound() : JsonToNBT.func_180713_a(line.substring(tagStart)));
			}
			catch (NBTException e)
			{
				// A line whose tag doesn't parse is logged and skipped, and the remaining lines
				// are still read.
				Logger.logger.warn("Backpacks! couldn't read custom item: " + line);
			}
		}
		// The file is written only when reading it added or changed a value, such as defaults for
		// a new setting.
		if (config.hasChanged())
			config.save();
		
		// register returns the object it was given, typed as passed, so it can be stored straight
		// into the Common fields.
		Common.backpack = register(new Backpack("backpack"), "backpack");
		Common.quantumBackpack = register(new QuantumBackpack("quantum_backpack"), "quantum_backpack");
		Common.unknownItem = register(new UnknownItem(), "unknown_item");
		Common.backpackResizer = register(new Backpack.BackpackResizer("backpack_resizer"), "backpack_resizer");
		Common.backpackPouch = register(new BackpackPouchUpgrade("backpack_pouch"), "backpack_pouch");
		Common.backpackBlock = register(new BackpackBlock(), "backpack_block");
		Common.quantumChest = register(new QuantumChest(), "quantum_chest");
		// The quantum chest also gets an ItemBlock under the block's own registry name, so it
		// exists as an item.
		ForgeRegistries.ITEMS.register(new ItemBlock(Common.quantumChest).setRegistryName(Common.quantumChest.getRegistryName()));
		// These ids are what saved tile entities are matched against when a world loads.
		GameRegistry.registerTileEntity(BackpackBlockTileEntity.class, new ResourceLocation("backpacks16840", "backpack_block"));
		GameRegistry.registerTileEntity(QuantumChestTileEntity.class, new ResourceLocation("backpacks16840", "quantum_chest"));
		
		// The channel must exist before any message is registered on it.
		Common.channel = new MessageChannel("backpacks16840");
		// Messages sent both ways are registered on both sides under one id.
		int id = 0;
		// With id used here and id++ on the next line, both directions of UpdateBackpackState
		// share id 0 and RefreshStandaloneBackpackGui gets 1. Ids follow registration order, so
		// inserting a message renumbers every later one and both sides must run the same order.
		Common.channel.registerMessage(PacketHandler.UpdateBackpackState.Handler.class, PacketHandler.UpdateBackpackState.class, id, Side.SERVER);
		Common.channel.registerMessage(PacketHandler.UpdateBackpackState.Handler.class, PacketHandler.UpdateBackpackState.class, id++, Side.CLIENT);
		Common.channel.registerMessage(PacketHandler.RefreshStandaloneBackpackGui.Handler.class, PacketHandler.RefreshStandaloneBackpackGui.class, id++, Side.CLIENT);
		Common.channel.registerMessage(PacketHandler.RenameItem.Handler.class, PacketHandler.RenameItem.class, id++, Side.SERVER);
		Common.channel.registerMessage(PacketHandler.BackpackSettings.Handler.class, PacketHandler.BackpackSettings.class, id++, Side.SERVER);
		Common.channel.registerMessage(PacketHandler.PickItem.Handler.class, PacketHandler.PickItem.class, id++, Side.SERVER);
		Common.channel.registerMessage(brad16840.common.PacketHandler.OpenItemOnServer.Handler.class, brad16840.common.PacketHandler.OpenItemOnServer.class, id++, Side.SERVER);
		Common.channel.registerMessage(brad16840.common.PacketHandler.TellTheClientTheHeldItemStackHasChanged.Handler.class, brad16840.common.PacketHandler.TellTheClientTheHeldItemStackHasChanged.class, id++, Side.CLIENT);
		Common.channel.registerMessage(brad16840.common.PacketHandler.InventoryIdRequest.Handler.class, brad16840.common.PacketHandler.InventoryIdRequest.class, id++, Side.SERVER);
		Common.channel.registerMessage(brad16840.common.PacketHandler.InventoryIdResponse.Handler.class, brad16840.common.PacketHandler.InventoryIdResponse.class, id++, Side.CLIENT);
		Common.channel.registerMessage(brad16840.common.PacketHandler.OpenEditorWindow.Handler.class, brad16840.common.PacketHandler.OpenEditorWindow.class, id, Side.SERVER);
		Common.channel.registerMessage(brad16840.common.PacketHandler.OpenEditorWindow.Handler.class, brad16840.common.PacketHandler.OpenEditorWindow.class, id++, Side.CLIENT);
		Common.channel.registerMessage(brad16840.common.PacketHandler.EditNBT.Handler.class, brad16840.common.PacketHandler.EditNBT.class, id++, Side.SERVER);
		Common.channel.registerMessage(brad16840.common.PacketHandler.OverrideRecipe.Handler.class, brad16840.common.PacketHandler.OverrideRecipe.class, id, Side.SERVER);
		Common.channel.registerMessage(brad16840.common.PacketHandler.OverrideRecipe.Handler.class, brad16840.common.PacketHandler.OverrideRecipe.class, id++, Side.CLIENT);
		Common.channel.registerMessage(brad16840.common.PacketHandler.CloseContainer.Handler.class, brad16840.common.PacketHandler.CloseContainer.class, id++, Side.SERVER);
		Common.channel.registerMessage(brad16840.common.permissions.PacketHandler.SetPermissionPlayerData.Handler.class, brad16840.common.permissions.PacketHandler.SetPermissionPlayerData.class, id++, Side.CLIENT);
		Common.channel.registerMessage(brad16840.common.permissions.PacketHandler.OpenGroup.Handler.class, brad16840.common.permissions.PacketHandler.OpenGroup.class, id, Side.SERVER);
		Common.channel.registerMessage(brad16840.common.permissions.PacketHandler.OpenGroup.Handler.class, brad16840.common.permissions.PacketHandler.OpenGroup.class, id++, Side.CLIENT);
		Common.channel.registerMessage(brad16840.common.permissions.PacketHandler.UpdateGroup.Handler.class, brad16840.common.permissions.PacketHandler.UpdateGroup.class, id++, Side.SERVER);
		// openGui calls, such as QuantumChest's with guiId 6, are resolved by the proxy.
		NetworkRegistry.INSTANCE.registerGuiHandler(instance, Common.proxy);
		
		// Client is SideOnly(CLIENT), so it is referenced only behind this side check.
		if (event.getSide() == Side.CLIENT)
			Client.preInit();
	}
	
	/**
	 * Sets the registry name under the mod's domain, registers the item and returns the same
	 * instance.
	 */
	private static <T extends Item> T register(T item, String name)
	{
		item.setRegistryName("backpacks16840", name);
		ForgeRegistries.ITEMS.register(item);
		return item;
	}
	
	/**
	 * Overload for blocks; Java picks it by the argument's type, as for BackpackBlock and
	 * QuantumChest.
	 */
	private static <T extends Block> T register(T block, String name)
	{
		block.setRegistryName("backpacks16840", name);
		ForgeRegistries.BLOCKS.register(block);
		return block;
	}
	
	@Mod.EventHandler
	public void init(FMLInitializationEvent event)
	{
		// The built-in recipes' lines are the configuration's default, so a line there changes or removes one
		ArrayList<String> builtIn = new ArrayList<String>();
		DynamicRecipes.buildRecipe(builtIn, new ItemStack(Common.backpack, 1, 3), "111121111", "minecraft:leather", "minecraft:wool");
		DynamicRecipes.buildRecipe(builtIn, Common.backpackPouch, "121101111", "minecraft:leather", "minecraft:string");
		DynamicRecipes.buildRecipe(builtIn, Common.backpackResizer, Items.field_151097_aZ, Common.backpackPouch);
		DynamicRecipes.buildRecipe(builtIn, Common.quantumChest, "111232111", "minecraft:obsidian", "minecraft:ender_eye", "minecraft:chest");
		// With an unedited config the built-in lines are processed as they are; a user's list
		// replaces them completely.
		for (String line : config.getStringList("recipes", "recipes", builtIn.toArray(new String[0]), "Dynamic recipes: inputs > output [| pattern]; a leading ! removes one"))
			DynamicRecipes.processRecipe(line, true);
		if (config.hasChanged())
			config.save();
		// Recipes already in the crafting list are not added again, so none appears twice.
		for (DynamicRecipes.Recipe recipe : DynamicRecipes.recipes.values())
			if (!CraftingManager.func_77594_a().func_77592_b().contains(recipe))
				CraftingManager.func_77594_a().func_77592_b().add(recipe);
		// The recipes are sorted before the map is rebuilt from them.
		DynamicRecipes.sortRecipes();
		DynamicRecipes.updateRecipeMap();
		
		// Registering this object is what makes onPlayerTick and onPlayerLogin run; the
		// Mod.EventHandler methods are called by FML instead.
		MinecraftForge.EVENT_BUS.register(new InventoryScanner());
		MinecraftForge.EVENT_BUS.register(this);
		
		if (event.getSide() == Side.CLIENT)
			Client.init();
	}
	
	/**
	 * Keeps each player's shown backpack up to date on the server.
	 */
	@SubscribeEvent
	public void onPlayerTick(TickEvent.PlayerTickEvent event)
	{
		// Only the END phase on the server side, so the update runs once per player per tick and
		// never on the client.
		if (event.phase == TickEvent.Phase.END && !event.player.field_70170_p.field_72995_K)
			BackpackChecker.update(event.player);
	}
	
	/**
	 * Sends a joining player the permission data its client reads (tooltips, permission screens).
	 */
	@SubscribeEvent
	public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event)
	{
		Common.channel.sendToPlayer(event.player, brad16840.common.permissions.PacketHandler.SetPermissionPlayerData.create(event.player));
	}
	
	@Mod.EventHandler
	public void serverStarting(FMLServerStartingEvent event)
	{
		// Registered again on every server start, since each start brings a new command manager.
		event.registerServerCommand(new BackpackCommand());
		// The overrides saved with the first server world, the overworld, are applied.
		DynamicRecipes.OverrideData.apply(event.getServer().field_71305_c[0]);
	}
	
	/** The world's recipe overrides are undone when it closes */
	@Mod.EventHandler
	public void serverStopping(FMLServerStoppingEvent event)
	{
		// Crafting and furnace overrides are both undone before the map is rebuilt, so the next
		// world starts from the configured recipes.
		DynamicRecipes.unoverrideRecipes();
		DynamicRecipes.FurnaceRecipe.unoverrideRecipes();
		DynamicRecipes.updateRecipeMap();
	}
	
	@SideOnly(Side.CLIENT)
	public static class Client
	{
		public static void preInit()
		{
			// Metadata 0 to 31 maps to the variants color=0 to color=31, the same 32 that
			// onModelBake fills with models.
			for (int i = 0; i < 32; i++)
				ModelLoader.setCustomModelResourceLocation(Common.backpack, i, new ModelResourceLocation("backpacks16840:backpack", "color=" + i));
			// An instance is registered for the texture, model and mouse events below.
			MinecraftForge.EVENT_BUS.register(new Client());
		}
		
		public static void init()
		{
			// The load key is wrapped in EmptyKeyHandler, while the permission key is registered
			// directly on the next lines.
			Common.loadKeyBinding = new EmptyKeyHandler(new KeyBinding("key.backpacks16840.load", Keyboard.KEY_R, "key.categories.backpacks16840"));
			Common.permissionKey = new KeyBinding("key.backpacks16840.permissions", Keyboard.KEY_P, "key.categories.backpacks16840");
			ClientRegistry.registerKeyBinding(Common.permissionKey);
			// Every player skin renderer gets a BackpackLayer, so the worn backpack is drawn on
			// every skin type.
			for (RenderPlayer render : Minecraft.func_71410_x().func_175598_ae().getSkinMap().values())
				render.func_177094_a(new BackpackLayer(render.func_177087_b()));
			// The placed backpack is drawn by this renderer, because BackpackBlock asks for
			// ENTITYBLOCK_ANIMATED rendering.
			ClientRegistry.bindTileEntitySpecialRenderer(BackpackBlockTileEntity.class, new BackpackBlockRenderer());
			new NEIBackpacksConfig().loadConfig();
		}
		
		/**
		 * Sprites that only a model built in code uses are registered as the texture map
		 * stitches: the backpack's 16 colours, closed and open
		 */
		@SubscribeEvent
		public void onTextureStitch(TextureStitchEvent.Pre event)
		{
			// For example t = 3 registers colors[3] closed and t = 19 registers colors[3] with
			// ".open".
			for (int t = 0; t < 32; t++)
				event.getMap().func_174942_a(new ResourceLocation("backpacks16840", "items/backpack." + Backpack.colors[t % 16] + (t < 16 ? "" : ".open")));
		}
		
		@SubscribeEvent
		public void onModelBake(ModelBakeEvent event)
		{
			new BackpackModel();
			// Each variant's baked model is replaced with a BackpackModel for its index, covering
			// all 32 variants from preInit.
			for (int i = 0; i < 32; i++)
				event.getModelRegistry().func_82595_a(new ModelResourceLocation("backpacks16840:backpack", "color=" + i), new BackpackModel(i));
		}
		
		/**
		 * The pick-block input on a block the player holds none of asks the server for it from the
		 * backpacks (PickItem).
		 */
		@SubscribeEvent
		public void onMouseInput(InputEvent.MouseInputEvent event)
		{
			// This runs on every mouse input but acts only while the pick-block key is held over a
			// block.
			Minecraft mc = Minecraft.func_71410_x();
			RayTraceResult target = mc.field_71476_x;
			if (!mc.field_71474_y.field_74322_I.func_151470_d() || target == null || target.field_72313_a != RayTraceResult.Type.BLOCK)
				return;
			IBlockState state = mc.field_71441_e.func_180495_p(target.func_178782_a());
			ItemStack stack = state.func_177230_c().getPickBlock(state, target, mc.field_71441_e, target.func_178782_a(), mc.field_71439_g);
			// getSlotFor returns -1 when the stack isn't in the inventory, so the server is asked
			// only then, and never for an empty pick result.
			if (!stack.func_190926_b() && mc.field_71439_g.field_71071_by.func_184429_b(stack) < 0)
				Common.channel.sendToServer(new PacketHandler.PickItem(stack));
		}
	}
}
