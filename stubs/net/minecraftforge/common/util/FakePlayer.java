// Stand-in for Forge's FakePlayer (the host): a server player no one plays (machines).
package net.minecraftforge.common.util;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.World;

public class FakePlayer extends EntityPlayerMP {
	public FakePlayer(World world, String name) { super(null, world, name); }
}
