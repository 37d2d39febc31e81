/*
 * Lists items in pages and lets the player pick them for a listener. initContainer builds the tabs
 * once on the client: every registered item's variants, then the listener's tabs. filter() copies
 * the current tab's matching items into shown, and PageInventory shows a 45-cell window of it
 * chosen by page. Clicks map pixels to cells and store picks in selections (multiple mode) or
 * selectedId/selectedMetadata (single mode). The tab, page and search callbacks each re-run
 * filter() or updateButtons(), and both need tabs, so initContainer must run first on the client.
 */
package brad16840.common.gui;

import brad16840.common.ContainerStack;
import brad16840.common.MessageChannel;
import brad16840.common.StackableContainer;
import brad16840.common.Translatable;
import brad16840.common.UnknownItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.oredict.OreDictionary;

/**
 * Picks items (one, or several when the listener allows it) from tabs of items: every item, then
 * the listener's own tabs. A left click picks the item with its metadata, a right click with any
 * metadata (32767). The items only exist on the client.
 */
public class BlockSelector extends StackableContainer.SimpleContainer {
	
	public interface BlockSelectionListener {
		/** The picked item's descriptor and metadata (single selection) */
		public void selectionChanged(String id, int metadata);
		/** Every picked item: descriptor to metadata values (multiple selections) */
		public void selectionsChanged(HashMap<String, HashSet<Integer>> selectedItems);
		/**
		 * Asked again on every pick, check and draw, so its answer decides which of the two
		 * selection stores is read and written.
		 */
		public boolean allowMultipleSelections();
		/**
		 * Called once, when the tabs are first built, with the list already holding the all-items
		 * tab, so the listener's tabs come after it.
		 */
		public void addCustomTabs(ArrayList<CustomTab> list);
	}
	
	/** A tab of items to pick from */
	public static class CustomTab {
		public String title;
		public ArrayList<ItemStack> items = new ArrayList<ItemStack>();
		
		public CustomTab(String title) {
			this.title = title;
		}
	}
	
	private static final ResourceLocation texture = new ResourceLocation("backpacks16840", "textures/gui/block_selector.png");
	/**
	 * 9 by 5, so each page holds 45 items.
	 */
	private static final int COLUMNS = 9, ROWS = 5;
	
	private BlockSelectionListener listener;
	private ArrayList<CustomTab> tabs = null;
	/**
	 * tab indexes tabs; page counts 45-item windows of shown, starting at 0.
	 */
	private int tab = 0, page = 0;
	/**
	 * Kept lowercase, so matching ignores case; an empty filter shows the whole tab.
	 */
	private String filter = "";
	//The items of the tab that match the filter
	private ArrayList<ItemStack> shown = new ArrayList<ItemStack>();
	private String selectedId = null;
	private int selectedMetadata = 0;
	/**
	 * Only used in multiple mode; selectedId and selectedMetadata are only used in single mode.
	 */
	private HashMap<String, HashSet<Integer>> selections = new HashMap<String, HashSet<Integer>>();
	
	/** The items of the page shown */
	private class PageInventory extends ContainerStack.InvalidInventory {
		public int func_70302_i_() {
			return COLUMNS * ROWS;
		}
		
		public ItemStack func_70301_a(int i) {
			// Page 2, cell 10 gives index 2*45+10 = 100; cells past the end of shown are empty,
			// which blanks the rest of the last page.
			int index = page * COLUMNS * ROWS + i;
			return (index < shown.size()) ? shown.get(index) : ItemStack.field_190927_a;
		}
	}
	
	private PageInventory pageInventory = new PageInventory();
	private ContainerSlot[] cells = new ContainerSlot[COLUMNS * ROWS];
	@SideOnly(Side.CLIENT) private ContainerTextField searchField;
	@SideOnly(Side.CLIENT) private ContainerButton tabButton, prevButton, nextButton;
	
	public BlockSelector(BlockSelectionListener listener) {
		super(176, 156);
		this.listener = listener;
	}
	
	@Override
	public boolean initContainer(EntityPlayer player) {
		// The items are only listed on the client.
		if(MessageChannel.getEffectiveSide() == Side.SERVER) return true;
		
		// Built once per selector, so reopening keeps the same tabs, tab, page and search text.
		if(tabs == null) {
			tabs = new ArrayList<CustomTab>();
			CustomTab all = new CustomTab(new Translatable("gui.blockselector.all").translate());
			NonNullList<ItemStack> list = NonNullList.func_191196_a();
			
			//Every item's variants; an item in no tab is listed plainly
			for(Item item : Item.field_150901_e) {
				int size = list.size();
				item.func_150895_a(CreativeTabs.field_78027_g, list);
				// If the item added no variants, the list size is unchanged, so one plain stack of
				// it stands in.
				if(list.size() == size) list.add(new ItemStack(item));
			}
			
			all.items.addAll(list);
			tabs.add(all);
			
			if(listener != null) {
				listener.addCustomTabs(tabs);
			}
			
			filter();
		}
		
		for(int i = 0; i < cells.length; i++) {
			// Cell i sits at x = 8+(i%9)*18, y = 24+(i/9)*18; cell 10 is at (26, 42).
			cells[i] = new ContainerSlot(player, pageInventory, i, 8 + (i % COLUMNS) * 18, 24 + (i / COLUMNS) * 18);
		}
		
		return true;
	}
	
	/** Lists the tab's items whose name or descriptor holds the search text */
	public void filter() {
		shown.clear();
		
		for(ItemStack stack : tabs.get(tab).items) {
			if(stack.func_190926_b()) continue;
			// Both the display name and the descriptor are lowercased before matching the
			// lowercase filter.
			if(filter.isEmpty() || stack.func_82833_r().toLowerCase().contains(filter) || UnknownItem.getItemDescriptor(stack).toLowerCase().contains(filter)) {
				shown.add(stack);
			}
		}
		
		// Only lowers the page; with nothing shown the page count is 1, so page becomes 0.
		if(page >= getPageCount()) page = getPageCount() - 1;
	}
	
	public int getPageCount() {
		// Rounds up: 46 items give (46+44)/45 = 2 pages; 0 items give 0, raised to 1.
		return Math.max(1, (shown.size() + COLUMNS * ROWS - 1) / (COLUMNS * ROWS));
	}
	
	/** Picks the item (adds it to the selections when several are allowed) and tells the listener */
	public void setSelectedItem(String descriptor, int metadata) {
		// Picking the same metadata twice leaves the set unchanged but still tells the listener.
		if(listener != null && listener.allowMultipleSelections()) {
			if(!selections.containsKey(descriptor)) selections.put(descriptor, new HashSet<Integer>());
			selections.get(descriptor).add(metadata);
			listener.selectionsChanged(selections);
			return;
		}
		
		selectedId = descriptor;
		selectedMetadata = metadata;
		if(listener != null) listener.selectionChanged(descriptor, metadata);
	}
	
	public boolean isSelected(String descriptor, int metadata) {
		if(listener != null && listener.allowMultipleSelections()) {
			// A wildcard entry for the descriptor matches every metadata.
			return selections.containsKey(descriptor) && (selections.get(descriptor).contains(metadata) || selections.get(descriptor).contains(OreDictionary.WILDCARD_VALUE));
		}
		
		return descriptor.equals(selectedId) && (metadata == selectedMetadata || selectedMetadata == OreDictionary.WILDCARD_VALUE);
	}
	
	/** The cell under the mouse, or -1 */
	private int getCell(int mouseX, int mouseY) {
		// The grid starts one pixel before the first slot; mouse (30, 50) gives row (50-23)/18 = 1
		// and column (30-7)/18 = 1, so cell 10.
		if(mouseX < 7 || mouseY < 23 || mouseX >= 7 + COLUMNS * 18 || mouseY >= 23 + ROWS * 18) return -1;
		return (mouseY - 23) / 18 * COLUMNS + (mouseX - 7) / 18;
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public boolean mouseDown(int mouseX, int mouseY, int button) {
		int cell = getCell(mouseX, mouseY);
		if(cell < 0) return false;
		ItemStack stack = pageInventory.func_70301_a(cell);
		// A click on an empty cell is taken but picks nothing.
		if(stack.func_190926_b()) return true;
		String descriptor = UnknownItem.getItemDescriptor(stack);
		int metadata = (button == 1) ? OreDictionary.WILDCARD_VALUE : stack.func_77960_j();
		
		// With several selections a picked item is dropped again by a second click.
		if(listener != null && listener.allowMultipleSelections() && selections.containsKey(descriptor) && selections.get(descriptor).contains(metadata)) {
			// Only an exact metadata match is removed, so a right-click wildcard pick is dropped
			// by another right click, not a left one.
			selections.get(descriptor).remove(metadata);
			if(selections.get(descriptor).isEmpty()) selections.remove(descriptor);
			listener.selectionsChanged(selections);
			return true;
		}
		
		// In single mode, clicking the current pick again picks it again rather than clearing it.
		setSelectedItem(descriptor, metadata);
		return true;
	}
	
	@SideOnly(Side.CLIENT)
	private void updateButtons() {
		// Must run after any change to tab or page so the title and arrow enabling stay in step.
		tabButton.field_146126_j = tabs.get(tab).title;
		prevButton.field_146124_l = page > 0;
		nextButton.field_146124_l = page < getPageCount() - 1;
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public void initButtons() {
		searchField = gui.addTextField(this, 112, 9, 56, 9);
		searchField.func_146203_f(40);
		searchField.func_146195_b(true);
		searchField.func_146180_a(filter);
		
		tabButton = new ContainerButton(0, 7, 4, 100, 18, "", new ContainerStack.Callback() {
			public void call() {
				// Wraps from the last tab back to the all-items tab and restarts at page 0.
				tab = (tab + 1) % tabs.size();
				page = 0;
				filter();
				updateButtons();
			}
		});
		prevButton = new ContainerButton(1, 7, 116, 20, 18, "<", new ContainerStack.Callback() {
			public void call() {
				if(page > 0) page--;
				updateButtons();
			}
		});
		nextButton = new ContainerButton(2, 149, 116, 20, 18, ">", new ContainerStack.Callback() {
			public void call() {
				if(page < getPageCount() - 1) page++;
				updateButtons();
			}
		});
		gui.addButton(tabButton);
		gui.addButton(prevButton);
		gui.addButton(nextButton);
		updateButtons();
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public boolean keyPressed(char key, int keyCode) {
		// Only keys the search field takes change the filter; each one resets to page 0.
		if(searchField.func_146201_a(key, keyCode)) {
			filter = searchField.func_146179_b().toLowerCase();
			page = 0;
			filter();
			updateButtons();
			return true;
		}
		
		return false;
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public void drawBackground(int mouseX, int mouseY) {
		GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
		gui.bindTexture(texture);
		gui.drawTexture(this, 0, 0, guiWidth, guiHeight, 0, 0);
		
		for(int i = 0; i < cells.length; i++) {
			ItemStack stack = pageInventory.func_70301_a(i);
			
			if(!stack.func_190926_b() && isSelected(UnknownItem.getItemDescriptor(stack), stack.func_77960_j())) {
				// Green square under each selected item, drawn in the background so the item
				// renders on top.
				gui.drawRectangle(this, cells[i].field_75223_e, cells[i].field_75221_f, cells[i].field_75223_e + 16, cells[i].field_75221_f + 16, 0xff78f472);
			}
		}
		
		int cell = getCell(mouseX, mouseY);
		// Translucent white square marks the hovered cell.
		if(cell >= 0) gui.drawRectangle(this, cells[cell].field_75223_e, cells[cell].field_75221_f, cells[cell].field_75223_e + 16, cells[cell].field_75221_f + 16, 0x80ffffff);
		searchField.func_146194_f();
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY) {
		RenderHelper.func_74520_c();
		
		for(ContainerSlot cell : cells) {
			gui.drawSlotInventory(this, cell);
		}
		
		int hovered = getCell(mouseX, mouseY);
		// Shows the hovered cell's item as the tooltip.
		if(hovered >= 0) gui.customTooltipItem = cells[hovered].func_75211_c();
		GlStateManager.func_179140_f();
		gui.text(this, (page + 1) + " / " + getPageCount()).drawCenteredString(88, 121, 0xff404040);
		String selected = "--";
		
		if(listener != null && listener.allowMultipleSelections()) {
			// Counts descriptors picked, not their metadata values.
			selected = "" + selections.size();
		}
		else if(selectedId != null) {
			// Shows, for example, "minecraft:wool:*" for a right-click pick or "minecraft:wool:3"
			// for a left-click pick.
			selected = selectedId + ((selectedMetadata == OreDictionary.WILDCARD_VALUE) ? ":*" : ":" + selectedMetadata);
		}
		
		gui.text(this, new Translatable("gui.blockselector.selected").translate() + ": " + selected).truncateString(guiWidth - 16).drawString(8, 140, 0xff404040);
	}
}
