package brad16840.common;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.text.TextComponentString;

import org.apache.logging.log4j.LogManager;

/** The mod's log, and messages shown to a player */
public class Logger {
	public static org.apache.logging.log4j.Logger logger = LogManager.getLogger("backpacks16840");
	
	/** Writes the message to the log and shows it to the player (where there is one) on the side that runs */
	public static void log(EntityPlayer player, String message) {
		logger.info(message);
		if(player != null) player.func_145747_a(new TextComponentString(message));
	}
	
	/** Sends the message from the server to the player's chat */
	public static void sendLogToPlayer(EntityPlayer player, String message) {
		if(player != null && !player.field_70170_p.field_72995_K) player.func_145747_a(new TextComponentString(message));
	}
}
