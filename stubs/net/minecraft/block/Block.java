// Stand-in for Minecraft 1.12.2's Block (the host): the block registry, its states, names, and the hooks blocks override.
package net.minecraft.block;


import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraft.world.World;

/**
 * Ignores the meta in func_176203_a, and func_176201_c gives 0 for any state, where the game
 * throws for a state with properties. Only air and fire count as replaceable here, while the game
 * asks the material. func_180635_a drops the stack at the block's centre, while the game offsets
 * it at random and honours the doTileDrops rule.
 */
public class Block {
	public static final RegistryNamespaced<ResourceLocation, Block> field_149771_c = new RegistryNamespaced<ResourceLocation, Block>();
	protected final Material field_149764_J;
	protected final BlockStateContainer field_176227_L;
	private IBlockState defaultBlockState;
	protected float field_149782_v;
	private String unlocalizedName;
	private CreativeTabs displayOnCreativeTab;
	private ResourceLocation registryName;

	public Block(Material material) {
		this.field_149764_J = material;
		this.field_176227_L = func_180661_e();
		this.defaultBlockState = field_176227_L.func_177621_b();
	}

	protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this); }
	public final IBlockState func_176223_P() { return defaultBlockState; }
	public IBlockState func_176203_a(int meta) { return func_176223_P(); }
	public int func_176201_c(IBlockState state) { return 0; }

	public final Block setRegistryName(String name) { return setRegistryName(new ResourceLocation(name)); }
	public final Block setRegistryName(String modID, String name) { return setRegistryName(new ResourceLocation(modID, name)); }
	public final Block setRegistryName(ResourceLocation name) { registryName = name; return this; }
	public final ResourceLocation getRegistryName() { return registryName; }

	public Block func_149663_c(String name) { unlocalizedName = name; return this; }
	public String func_149739_a() { return "tile." + unlocalizedName; }
	public Block func_149647_a(CreativeTabs tab) { displayOnCreativeTab = tab; return this; }
	public CreativeTabs func_149708_J() { return displayOnCreativeTab; }
	public Block func_149711_c(float hardness) { field_149782_v = hardness; return this; }

	public boolean func_149686_d(IBlockState state) { return true; }
	public boolean func_149721_r(IBlockState state) { return field_149764_J.func_76220_a() && func_149686_d(state); }
	public boolean isSideSolid(IBlockState state, World world, BlockPos pos, EnumFacing side) { return func_149721_r(state); }
	public boolean func_176200_f(World world, BlockPos pos) { return this == net.minecraft.init.Blocks.field_150350_a || this == net.minecraft.init.Blocks.field_150480_ab; }
	public boolean isAir(IBlockState state, World world, BlockPos pos) { return this == net.minecraft.init.Blocks.field_150350_a; }

	public ItemStack getPickBlock(IBlockState state, net.minecraft.util.math.RayTraceResult target, World world, BlockPos pos, EntityPlayer player) { return new ItemStack(net.minecraft.item.Item.func_150898_a(this), 1, 0); }
	public boolean hasTileEntity(IBlockState state) { return false; }
	public TileEntity createTileEntity(World world, IBlockState state) { return null; }

	public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ) {
		return false;
	}

	/** Called by the world as the block is replaced, before its tile entity goes. */
	public void func_180663_b(World world, BlockPos pos, IBlockState state) {
		if (hasTileEntity(state)) world.func_175713_t(pos);
	}

	public static void func_180635_a(World world, BlockPos pos, ItemStack stack) {
		if (world.field_72995_K || stack.func_190926_b()) return;
		EntityItem item = new EntityItem(world, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D, stack);
		item.func_174869_p();
		world.func_72838_d(item);
	}

	public String toString() { return registryName == null ? super.toString() : registryName.toString(); }
}
