package brad16840.backpacks.gui;

import brad16840.backpacks.PacketHandler;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.Translatable;
import brad16840.common.UniqueItemData;
import brad16840.common.gui.BlockSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.oredict.OreDictionary;

/**
 * A backpack's settings, beside a BlockSelector (several selections) in the other stack. The
 * selector edits the collect or the restock list ("desc" or "desc@meta" keys, ":" written "+"),
 * the buttons switch the settings, Load closes the editor and moves what the backpacks take out of
 * the inventory or the chest. While the restock list is edited, the field beside the title shows
 * and sets the stock amount ("stockAmount", keyed as the list) of the item last picked in this
 * editor, until it is unpicked. Each change goes to the server (PacketHandler.BackpackSettings).
 */
public class BackpackSettings extends StackableContainer.SimpleContainer implements BlockSelector.BlockSelectionListener {
	/** The keys of the item data this editor writes */
	public static final String[] keys = { "collect", "replenish", "stock", "stockAmount", "fillExisting", "autoCollectAll", "filtered" };
	private static final String[] switches = { "/exclude", "collect/collect-paused", "collect/autoload-paused", "fillExisting", "autoCollectAll", "filtered", "stock" };
	private String id;
	private NBTTagCompound settings = new NBTTagCompound();
	private String list = "collect";
	private boolean loading;
	/**
	 * The key of the item last picked in the list in this editor, whose stock amount the field
	 * sets; null until one is picked and once it is unpicked
	 */
	private String picked;
	public BlockSelector selector;
	@SideOnly(Side.CLIENT) private ContainerTextField amountField;
	
	public BackpackSettings(String id, NBTTagCompound data) {
		super(176, 22 + 18 * (switches.length + 3));
		this.id = id;
		for(String key : keys) if(data.func_74764_b(key)) settings.func_74782_a(key, data.func_74781_a(key).func_74737_b());
		fillSelector();
	}
	
	/** The editor of the backpack shown in the player's container stack, its selector opened in the next stack; null where none is shown */
	public static BackpackSettings open(EntityPlayer player, int stackId) {
		ContainerStack container = (ContainerStack)player.field_71070_bA;
		for(int i = 0; i < container.stacks.length; i++) {
			StackableContainer c = container.getContainer(i);
			NBTTagCompound data = c == null ? null : UniqueItemData.get(player.field_70170_p).getItemData(player, c.getId());
			if(data == null) continue;
			BackpackSettings editor = new BackpackSettings(c.getId(), data);
			container.saveInventories(player);
			container.addContainer(player, (stackId + 1) % container.stacks.length, editor.selector);
			return editor;
		}
		return null;
	}
	
	/** A new selector showing the list's items as picked */
	private void fillSelector() {
		selector = new BlockSelector(this);
		loading = true;
		picked = null;
		for(String key : settings.func_74775_l(list).func_150296_c()) {
			if(!key.contains("+")) continue;
			String[] parts = key.replace("+", ":").split("@");
			selector.setSelectedItem(parts[0], parts.length > 1 ? Integer.parseInt(parts[1]) : OreDictionary.WILDCARD_VALUE);
		}
		loading = false;
	}
	
	private NBTTagCompound getCompound(String path) {
		if(!path.contains("/")) return settings;
		String name = path.startsWith("/") ? list : path.substring(0, path.indexOf('/'));
		if(!settings.func_150297_b(name, 10)) settings.func_74782_a(name, new NBTTagCompound());
		return settings.func_74775_l(name);
	}
	
	public void selectionChanged(String id, int metadata) {}
	
	/** The list keeps its switches and takes the picked items */
	public void selectionsChanged(HashMap<String, HashSet<Integer>> selectedItems) {
		if(loading) return;
		NBTTagCompound old = settings.func_74775_l(list), tag = new NBTTagCompound();
		for(String key : old.func_150296_c()) if(!key.contains("+")) tag.func_74782_a(key, old.func_74781_a(key).func_74737_b());
		for(String descriptor : selectedItems.keySet())
			for(int metadata : selectedItems.get(descriptor)) tag.func_74757_a(descriptor.replace(":", "+") + (metadata == OreDictionary.WILDCARD_VALUE ? "" : "@" + metadata), true);
		if(picked != null && !tag.func_74764_b(picked)) picked = null;
		for(String key : tag.func_150296_c()) if(!old.func_74764_b(key)) picked = key;
		settings.func_74782_a(list, tag);
		send(0);
		if(amountField != null) amountField.func_146180_a(getAmount());
	}
	
	/** The stock amount kept for the item last picked, "" where it has none */
	private String getAmount() {
		return picked != null && settings.func_74775_l("stockAmount").func_150297_b(picked, 99) ? Integer.toString(settings.func_74775_l("stockAmount").func_74762_e(picked)) : "";
	}
	
	public boolean allowMultipleSelections() {return true;}
	public void addCustomTabs(ArrayList<BlockSelector.CustomTab> list) {}
	
	/** Sends the settings, loading from the inventory (1) or the chest (2) */
	private void send(int load) {
		Common.channel.sendToServer(new PacketHandler.BackpackSettings(id, settings, load));
	}
	
	@SideOnly(Side.CLIENT)
	private String label(String key) {
		return new Translatable("gui.settings." + key).translate();
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public void initButtons() {
		amountField = list.equals("replenish") ? gui.addTextField(this, 112, 24, 56, 9) : null;
		if(amountField != null) amountField.func_146180_a(getAmount());
		gui.addButton(new ContainerButton(0, 0, 0, guiWidth, 20, gui.getBackButtonText(this), new ContainerStack.Callback() {
			public void call() {
				gui.closeContainer(selector.stackId);
				gui.closeContainer(stackId);
			}
		}));
		gui.addButton(new ContainerButton(0, 4, 40, 168, 16, label("list") + ": " + label(list), new ContainerStack.Callback() {
			public void call() {
				list = list.equals("collect") ? "replenish" : "collect";
				container.stacks[selector.stackId].remove(selector);
				fillSelector();
				container.addContainer(container.player, (stackId + 1) % container.stacks.length, selector);
			}
		}));
		for(int i = 0; i < switches.length; i++) {
			final String path = switches[i], key = path.substring(path.indexOf('/') + 1);
			gui.addButton(new ContainerButton(0, 4, 58 + 18 * i, 168, 16, label(key) + ": " + new Translatable(getCompound(path).func_74767_n(key) ? "gui.permissions.yes" : "gui.permissions.no").translate(), new ContainerStack.Callback() {
				public void call() {
					getCompound(path).func_74757_a(key, !getCompound(path).func_74767_n(key));
					send(0);
					gui.initButtons();
				}
			}));
		}
		for(int i = 1; i < 3; i++) {
			final int load = i;
			gui.addButton(new ContainerButton(0, 4 + 84 * (i - 1), guiHeight - 20, 84, 16, label("load" + i), new ContainerStack.Callback() {
				public void call() {
					gui.closeContainer(selector.stackId);
					gui.closeContainer(stackId);
					send(load);
				}
			}));
		}
	}
	
	/**
	 * A number typed in the field is the picked item's stock amount, an emptied field takes it away;
	 * anything else changes nothing. With nothing picked the field takes no keys.
	 */
	@Override
	@SideOnly(Side.CLIENT)
	public boolean keyPressed(char c, int keyCode) {
		if(amountField == null || picked == null || !amountField.func_146201_a(c, keyCode)) return false;
		String text = amountField.func_146179_b();
		if(!text.isEmpty() && !text.matches("[0-9]{1,9}")) return true;
		if(text.isEmpty()) settings.func_74775_l("stockAmount").func_82580_o(picked);
		else {
			if(!settings.func_150297_b("stockAmount", 10)) settings.func_74782_a("stockAmount", new NBTTagCompound());
			settings.func_74775_l("stockAmount").func_74768_a(picked, Integer.parseInt(text));
		}
		send(0);
		return true;
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY) {
		gui.text(this, label("title")).truncateString(amountField == null ? guiWidth - 16 : 100).drawString(8, 26, 0xFF404040);
		if(amountField != null) amountField.func_146194_f();
	}
}
