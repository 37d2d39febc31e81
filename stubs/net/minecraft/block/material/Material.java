// Stand-in for Minecraft 1.12.2's Material (the host): the kinds of block material the code names.
package net.minecraft.block.material;

public class Material {
	public static final Material field_151579_a = new Material(false);
	public static final Material field_151575_d = new Material(true);
	public static final Material field_151576_e = new Material(true);
	public static final Material field_151580_n = new Material(true);
	private final boolean solid;

	public Material(boolean solid) { this.solid = solid; }

	public boolean func_76220_a() { return solid; }
}
