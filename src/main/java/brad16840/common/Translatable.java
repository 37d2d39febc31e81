package brad16840.common;

import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.translation.I18n;

/** A translation key with its arguments (which may be Translatables too), translated when shown */
public class Translatable {
	public String key;
	public Object[] args;
	/** Whether the text is shown in lower case (a name used inside a sentence) */
	public boolean toLowerCase = false;
	
	public Translatable(String key, Object... args) {
		this.key = key;
		this.args = args;
	}
	
	public String translate() {
		Object[] values = new Object[args.length];
		for(int i = 0; i < args.length; i++)
			values[i] = (args[i] instanceof Translatable) ? ((Translatable)args[i]).translate() : args[i];
		String text = I18n.func_74837_a(key, values);
		return toLowerCase ? text.toLowerCase() : text;
	}
	
	public void addTo(List list) {
		list.add(translate());
	}
	
	/** Writes the text to the log and shows it to the player on the side that runs */
	public void log(EntityPlayer player) {
		Logger.log(player, translate());
	}
	
	/** Sends the text from the server to the player's chat */
	public void send(EntityPlayer player) {
		if(!player.field_70170_p.field_72995_K) player.func_145747_a(new TextComponentString(translate()));
	}
}
