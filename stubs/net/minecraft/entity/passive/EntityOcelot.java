// Stand-in for Minecraft 1.12.2's EntityOcelot (the host): a cat, and whether it sits.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityOcelot extends EntityLivingBase {
	private boolean sitting;

	public EntityOcelot(World world) { super(world); }

	public boolean func_70906_o() { return sitting; }
}
