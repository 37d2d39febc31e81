// Stand-in for Minecraft 1.12.2's World (the host): block states, tile entities (ticked), entities, game rules and the MapStorage of one side; the server's blocks saved in one file.
package net.minecraft.world;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.storage.MapStorage;

public class World {
	public final boolean field_72995_K;
	public final WorldProvider field_73011_w = new WorldProvider();
	protected MapStorage field_72988_C;
	public final List<Entity> field_72996_f = new ArrayList<Entity>();
	public final List<EntityPlayer> field_73010_i = new ArrayList<EntityPlayer>();
	private final Map<BlockPos, IBlockState> blocks = new HashMap<BlockPos, IBlockState>();
	public final Map<BlockPos, TileEntity> tileEntities = new HashMap<BlockPos, TileEntity>();
	private final GameRules gameRules = new GameRules();

	/** A world of one side; the server's keeps its saved data under saveFolder/data, the client's (saveFolder null) in memory. */
	public World(File saveFolder, boolean isRemote) {
		this.field_72995_K = isRemote;
		this.field_72988_C = new MapStorage(saveFolder == null ? null : new File(saveFolder, "data"));
	}

	public MapStorage func_175693_T() { return field_72988_C; }
	public GameRules func_82736_K() { return gameRules; }

	public IBlockState func_180495_p(BlockPos pos) {
		IBlockState state = blocks.get(pos);
		return state == null ? Blocks.field_150350_a.func_176223_P() : state;
	}

	public boolean func_175656_a(BlockPos pos, IBlockState state) { return func_180501_a(pos, state, 3); }

	public boolean func_180501_a(BlockPos pos, IBlockState state, int flags) {
		IBlockState oldState = func_180495_p(pos);
		if (oldState.func_177230_c() != state.func_177230_c()) oldState.func_177230_c().func_180663_b(this, pos, oldState);
		if (state.func_177230_c() == Blocks.field_150350_a) blocks.remove(pos);
		else blocks.put(pos, state);
		if (!state.func_177230_c().hasTileEntity(state)) func_175713_t(pos);
		if (state.func_177230_c().hasTileEntity(state) && func_175625_s(pos) == null) func_175690_a(pos, state.func_177230_c().createTileEntity(this, state));
		return true;
	}

	/** A block's client copy is to be sent again; the host's world sync sends every tile entity's update packet anyway. */
	public void func_184138_a(BlockPos pos, IBlockState oldState, IBlockState newState, int flags) {}

	public boolean func_175698_g(BlockPos pos) { return func_175656_a(pos, Blocks.field_150350_a.func_176223_P()); }

	/** The host's view distance: a client is sent the chunks this many chunks around its player, and more only by packets. */
	public static final int VIEW_DISTANCE = 10;
	private int viewX, viewZ;

	private static boolean inView(BlockPos pos, int chunkX, int chunkZ) {
		return Math.abs((pos.func_177958_n() >> 4) - chunkX) <= VIEW_DISTANCE && Math.abs((pos.func_177952_p() >> 4) - chunkZ) <= VIEW_DISTANCE;
	}

	/** The host's world sync: the other (client) world, its player at x z, gets the chunks in view (block states, and its tile entities this side's update packets); chunks that left the view are unloaded there. */
	public void copyBlocksTo(World other, double x, double z) {
		int chunkX = (int)Math.floor(x) >> 4, chunkZ = (int)Math.floor(z) >> 4;
		for (BlockPos pos : new ArrayList<BlockPos>(other.blocks.keySet())) {
			if (!inView(pos, chunkX, chunkZ) && inView(pos, other.viewX, other.viewZ)) { other.blocks.remove(pos); other.func_175713_t(pos); }
			else if (inView(pos, chunkX, chunkZ) && !blocks.containsKey(pos)) other.func_175698_g(pos);
		}
		other.viewX = chunkX;
		other.viewZ = chunkZ;
		for (Map.Entry<BlockPos, IBlockState> e : blocks.entrySet()) if (inView(e.getKey(), chunkX, chunkZ) && !e.getValue().equals(other.func_180495_p(e.getKey()))) other.func_180501_a(e.getKey(), e.getValue(), 3);
		for (Map.Entry<BlockPos, TileEntity> e : tileEntities.entrySet()) {
			SPacketUpdateTileEntity packet = e.getValue().func_189518_D_();
			TileEntity there = other.func_175625_s(e.getKey());
			if (packet != null && there != null && inView(e.getKey(), chunkX, chunkZ)) there.onDataPacket(null, packet);
		}
	}

	/** The host's tick of the loaded tile entities: each ITickable one once. */
	public void tickTileEntities() {
		for (TileEntity te : new ArrayList<TileEntity>(tileEntities.values())) if (te instanceof ITickable) ((ITickable)te).func_73660_a();
	}

	/** The host's region files, simplified: every block with its tile entity's tag in one file. */
	public void saveBlocks(File file) throws java.io.IOException {
		NBTTagList list = new NBTTagList();
		for (Map.Entry<BlockPos, IBlockState> e : blocks.entrySet()) {
			TileEntity te = tileEntities.get(e.getKey());
			NBTTagCompound tag = te == null ? new NBTTagCompound() : te.func_189515_b(new NBTTagCompound());
			tag.func_74778_a("block", e.getValue().func_177230_c().getRegistryName().toString());
			tag.func_74768_a("meta", e.getValue().func_177230_c().func_176201_c(e.getValue()));
			tag.func_74768_a("x", e.getKey().func_177958_n());
			tag.func_74768_a("y", e.getKey().func_177956_o());
			tag.func_74768_a("z", e.getKey().func_177952_p());
			list.func_74742_a(tag);
		}
		NBTTagCompound root = new NBTTagCompound();
		root.func_74782_a("blocks", list);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) { CompressedStreamTools.func_74799_a(root, out); }
	}

	public void loadBlocks(File file) throws java.io.IOException {
		if (!file.exists()) return;
		NBTTagList list;
		try (java.io.FileInputStream in = new java.io.FileInputStream(file)) { list = CompressedStreamTools.func_74796_a(in).func_150295_c("blocks", 10); }
		for (int i = 0; i < list.func_74745_c(); i++) {
			NBTTagCompound tag = list.func_150305_b(i);
			BlockPos pos = new BlockPos(tag.func_74762_e("x"), tag.func_74762_e("y"), tag.func_74762_e("z"));
			func_175656_a(pos, Block.field_149771_c.get(new ResourceLocation(tag.func_74779_i("block"))).func_176203_a(tag.func_74762_e("meta")));
			if (func_175625_s(pos) != null) func_175625_s(pos).func_145839_a(tag);
		}
	}

	public boolean func_175623_d(BlockPos pos) { return func_180495_p(pos).func_177230_c() == Blocks.field_150350_a; }

	public boolean isSideSolid(BlockPos pos, EnumFacing side) {
		IBlockState state = func_180495_p(pos);
		return state.func_177230_c().isSideSolid(state, this, pos, side);
	}

	public boolean func_175667_e(BlockPos pos) { return true; }

	/** The chunk's blocks and tile entities as they are now. */
	public Chunk func_72964_e(int chunkX, int chunkZ) {
		Chunk chunk = new Chunk(this, chunkX, chunkZ);
		for (Map.Entry<BlockPos, IBlockState> e : blocks.entrySet()) if (chunk.contains(e.getKey())) chunk.func_177436_a(e.getKey(), e.getValue());
		for (Map.Entry<BlockPos, TileEntity> e : tileEntities.entrySet()) if (chunk.contains(e.getKey())) chunk.func_177426_a(e.getKey(), e.getValue());
		return chunk;
	}

	public TileEntity func_175625_s(BlockPos pos) { return tileEntities.get(pos); }

	public void func_175690_a(BlockPos pos, TileEntity te) {
		if (te == null) return;
		te.func_145834_a(this);
		te.func_174878_a(pos);
		te.func_145829_t();
		tileEntities.put(pos, te);
	}

	public void func_175713_t(BlockPos pos) {
		TileEntity te = tileEntities.remove(pos);
		if (te != null) te.func_145843_s();
	}

	public boolean func_72838_d(Entity entity) {
		// Forge's join-world hook: an item with an entity of its own is given it in place of the plain one
		if (!field_72995_K && entity.getClass() == EntityItem.class && ((EntityItem)entity).func_92059_d().func_77973_b().hasCustomEntity(((EntityItem)entity).func_92059_d())) {
			Entity custom = ((EntityItem)entity).func_92059_d().func_77973_b().createEntity(this, entity, ((EntityItem)entity).func_92059_d());
			if (custom != null) return func_72838_d(custom);
		}
		entity.field_70170_p = this;
		field_72996_f.add(entity);
		if (entity instanceof EntityPlayer) field_73010_i.add((EntityPlayer)entity);
		return true;
	}

	public void func_72900_e(Entity entity) {
		entity.func_70106_y();
		field_72996_f.remove(entity);
		field_73010_i.remove(entity);
	}

	@SuppressWarnings("unchecked")
	public <T extends Entity> List<T> func_72872_a(Class<? extends T> type, AxisAlignedBB box) {
		List<T> found = new ArrayList<T>();
		for (Entity e : field_72996_f) {
			if (!e.field_70128_L && type.isInstance(e) && box.func_72318_a(new Vec3d(e.field_70165_t, e.field_70163_u, e.field_70161_v))) found.add((T)e);
		}
		return found;
	}
}
