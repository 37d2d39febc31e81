// Stand-in for Forge's ChunkWatchEvent (the host): a player starts watching a chunk.
package net.minecraftforge.event.world;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.fml.common.eventhandler.Event;

public class ChunkWatchEvent extends Event {
	/**
	 * No getter returns this chunk here, while Forge's event offers getChunk.
	 */
	private final Chunk chunk;
	private final EntityPlayerMP player;

	public ChunkWatchEvent(Chunk chunk, EntityPlayerMP player) {
		this.chunk = chunk;
		this.player = player;
	}

	public EntityPlayerMP getPlayer() { return player; }

	public static class Watch extends ChunkWatchEvent {
		public Watch(Chunk chunk, EntityPlayerMP player) { super(chunk, player); }
	}
}
