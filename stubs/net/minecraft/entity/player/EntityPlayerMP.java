// Stand-in for Minecraft 1.12.2's EntityPlayerMP (the host): the server's player, its connection, window ids, and slot changes sent to the client.
package net.minecraft.entity.player;

import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.play.server.SPacketSetSlot;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.RecipeBookServer;
import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer implements IContainerListener {
	public NetHandlerPlayServer field_71135_a;
	public final MinecraftServer field_71133_b;
	private final RecipeBookServer recipeBook = new RecipeBookServer();
	private int field_71139_cq;

	public EntityPlayerMP(MinecraftServer server, World world, String name) {
		super(world, name);
		this.field_71133_b = server;
		new NetHandlerPlayServer(this);
		field_71069_bz.func_75132_a(this);
	}

	public RecipeBookServer func_192037_E() { return recipeBook; }
	public int func_71117_bO() { return field_71139_cq = field_71139_cq % 100 + 1; }
	/**
	 * Ignores permLevel and commandName, granting every command to operators only; the real check
	 * compares op levels and exempts some commands.
	 */
	public boolean func_70003_b(int permLevel, String commandName) { return field_71133_b.func_184103_al().func_152596_g(func_70005_c_()); }

	public void func_71111_a(Container container, int slot, ItemStack stack) {
		field_71135_a.func_147359_a(new SPacketSetSlot(container.field_75152_c, slot, stack));
	}
}
