package brad16840.common;

import brad16840.common.StackableContainer.ContainerButton;
import brad16840.common.StackableContainer.ContainerTextField;

import java.io.IOException;
import java.util.ArrayList;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Keyboard;

/** The client screen of a ContainerStack: draws the shown containers and sends their clicks, keys and buttons to them */
@SideOnly(Side.CLIENT)
public class ContainerStackGui extends GuiContainer {
	
	/** Text drawn for a container, relative to it */
	public class Text {
		private StackableContainer container;
		private String text;
		
		public Text(StackableContainer container, String text) {
			this.container = container;
			this.text = (text == null) ? "" : text;
		}
		
		/** Cuts the text to the width in pixels */
		public Text truncateString(int width) {
			if(field_146289_q.func_78256_a(text) > width) {
				text = field_146289_q.func_78269_a(text, width);
			}
			
			return this;
		}
		
		public Text drawString(int x, int y, int color) {
			return drawString(x, y, color, false);
		}
		
		public Text drawString(int x, int y, int color, boolean shadow) {
			if(shadow) {
				field_146289_q.func_175063_a(text, baseX(container) + x, baseY(container) + y, color);
			}
			else {
				field_146289_q.func_78276_b(text, baseX(container) + x, baseY(container) + y, color);
			}
			
			return this;
		}
		
		public Text drawCenteredString(int x, int y, int color) {
			return drawString(x - field_146289_q.func_78256_a(text) / 2, y, color);
		}
	}
	
	public ContainerStack container;
	/** Set when a right click could not open on the client what the server may open */
	public boolean overrideFailed = false;
	/** Item whose tooltip is drawn this frame (set by containers while drawing) */
	public ItemStack customTooltipItem = ItemStack.field_190927_a;
	public ArrayList<ContainerTextField> textFields = new ArrayList<ContainerTextField>();
	private int scrollX = 0, scrollY = 0;
	private boolean foreground = false;
	
	public ContainerStackGui(ContainerStack container) {
		super(container);
		this.container = container;
		container.gui = this;
		
		for(StackableContainer c : shownContainers()) {
			c.gui = this;
		}
		
		container.playerInventory.gui = this;
		field_146999_f = container.width;
		field_147000_g = container.height;
	}
	
	/** The containers shown: the top of each stack, then the player's inventory */
	public ArrayList<StackableContainer> shownContainers() {
		ArrayList<StackableContainer> list = new ArrayList<StackableContainer>();
		
		for(int i = 0; i < container.stacks.length; i++) {
			if(container.getContainer(i) != null) {
				list.add(container.getContainer(i));
			}
		}
		
		list.add(container.playerInventory);
		return list;
	}
	
	public int getOffsetX(StackableContainer c) {
		return container.getOffsetX(c) - scrollX;
	}
	
	public int getOffsetY(StackableContainer c) {
		return container.getOffsetY(c) - scrollY;
	}
	
	public int getScrollX() {
		return scrollX;
	}
	
	public int getScrollY() {
		return scrollY;
	}
	
	/** Where a container's coordinates start for the drawing under way (the foreground is drawn relative to the screen's corner) */
	private int baseX(StackableContainer c) {
		return (foreground ? 0 : field_147003_i) + getOffsetX(c);
	}
	
	private int baseY(StackableContainer c) {
		return (foreground ? 0 : field_147009_r) + getOffsetY(c);
	}
	
	@Override
	public void func_73866_w_() {
		field_146999_f = container.width;
		field_147000_g = container.height;
		super.func_73866_w_();
		initButtons();
	}
	
	/** Rebuilds the buttons and text fields of the shown containers */
	public void initButtons() {
		field_146292_n.clear();
		textFields.clear();
		
		for(StackableContainer c : shownContainers()) {
			c.gui = this;
			c.initButtons();
		}
	}
	
	/** Called by the container stack once it rebuilt its containers */
	public void containersChanged() {
		if(field_146297_k == null) {
			return;
		}
		
		func_73866_w_();
	}
	
	/** Closes the screen (and the server's container) */
	public void closeScreen() {
		if(field_146297_k != null && field_146297_k.field_71439_g != null) {
			field_146297_k.field_71439_g.func_71053_j();
		}
	}
	
	public GuiButton addButton(GuiButton button) {
		if(button instanceof ContainerButton) {
			ContainerButton b = (ContainerButton)button;
			b.field_146128_h = field_147003_i + getOffsetX(b.getContainer()) + b.localX;
			b.field_146129_i = field_147009_r + getOffsetY(b.getContainer()) + b.localY;
		}
		
		field_146292_n.add(button);
		return button;
	}
	
	public ContainerTextField addTextField(StackableContainer c, int x, int y, int width, int height) {
		ContainerTextField field = c.new ContainerTextField(textFields.size(), field_146289_q, x, y, width, height);
		field.field_146209_f = field_147003_i + getOffsetX(c) + x;
		field.field_146210_g = field_147009_r + getOffsetY(c) + y;
		textFields.add(field);
		return field;
	}
	
	/** Closes the container shown for the stack, here and on the server */
	public void closeContainer(int stackId) {
		Common.channel.sendToServer(new PacketHandler.CloseContainer(stackId));
		container.closeContainer(field_146297_k.field_71439_g, stackId);
	}
	
	public String getBackButtonText(StackableContainer c) {
		int size = container.stacks[c.stackId].size();
		return (size < 2) ? new Translatable("button.close").translate() : new Translatable("button.back").translate() + ": " + size;
	}
	
	public void bindTexture(ResourceLocation texture) {
		field_146297_k.field_71446_o.func_110577_a(texture);
	}
	
	public void drawTexture(StackableContainer c, int x, int y, int width, int height, int u, int v) {
		func_73729_b(baseX(c) + x, baseY(c) + y, u, v, width, height);
	}
	
	public void drawTexture(StackableContainer c, int x, int y, int width, int height, int u, int v, float z) {
		float oldZ = field_73735_i;
		field_73735_i = z;
		drawTexture(c, x, y, width, height, u, v);
		field_73735_i = oldZ;
	}
	
	public Text text(StackableContainer c, String text) {
		return new Text(c, text);
	}
	
	public void drawRectangle(StackableContainer c, int x1, int y1, int x2, int y2, int color) {
		Gui.func_73734_a(baseX(c) + x1, baseY(c) + y1, baseX(c) + x2, baseY(c) + y2, color);
	}
	
	/** Draws the item of a slot; a slot the stack does not hold is placed relative to the container */
	public void drawSlotInventory(StackableContainer c, Slot slot) {
		ItemStack stack = slot.func_75211_c();
		
		if(stack.func_190926_b()) {
			return;
		}
		
		int x = slot.field_75223_e + (foreground ? 0 : field_147003_i);
		int y = slot.field_75221_f + (foreground ? 0 : field_147009_r);
		
		if(!container.field_75151_b.contains(slot)) {
			x += getOffsetX(c);
			y += getOffsetY(c);
		}
		
		field_146296_j.func_180450_b(stack, x, y);
		field_146296_j.func_175030_a(field_146289_q, stack, x, y);
	}
	
	@Override
	protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
		foreground = false;
		
		for(StackableContainer c : shownContainers()) {
			c.drawBackground(mouseX - field_147003_i - getOffsetX(c), mouseY - field_147009_r - getOffsetY(c));
		}
	}
	
	@Override
	protected void func_146979_b(int mouseX, int mouseY) {
		foreground = true;
		
		for(StackableContainer c : shownContainers()) {
			c.drawForeground(mouseX - field_147003_i - getOffsetX(c), mouseY - field_147009_r - getOffsetY(c));
		}
		
		foreground = false;
	}
	
	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
		customTooltipItem = ItemStack.field_190927_a;
		super.func_73863_a(mouseX, mouseY, partialTicks);
		
		if(!customTooltipItem.func_190926_b()) {
			func_146285_a(customTooltipItem, mouseX, mouseY);
		}
	}
	
	@Override
	public void func_73876_c() {
		super.func_73876_c();
		
		for(ContainerTextField field : textFields) {
			field.func_146178_a();
		}
	}
	
	/** Keys go to the shown containers first, the last stack's first (where editors open over the others) */
	@Override
	protected void func_73869_a(char c, int keyCode) throws IOException {
		ArrayList<StackableContainer> shown = shownContainers();
		
		for(int i = shown.size() - 1; i >= 0; i--) {
			if(shown.get(i).keyPressed(c, keyCode)) {
				return;
			}
		}
		
		// The load key no container took opens the recipe editor (beside its block selector)
		if(Common.loadKeyBinding != null && keyCode == Common.loadKeyBinding.keyBinding.func_151463_i()) {
			Common.channel.sendToServer(new PacketHandler.OpenEditorWindow("recipeeditor", 1, false));
			return;
		}
		
		super.func_73869_a(c, keyCode);
	}
	
	/** Clicks go to the container under the mouse first, then to the text fields, buttons and slots */
	@Override
	protected void func_73864_a(int mouseX, int mouseY, int button) throws IOException {
		for(StackableContainer c : shownContainers()) {
			int x = mouseX - field_147003_i - getOffsetX(c), y = mouseY - field_147009_r - getOffsetY(c);
			
			if(x >= 0 && y >= 0 && x < c.guiWidth && y < c.guiHeight && c.mouseDown(x, y, button)) {
				return;
			}
		}
		
		for(ContainerTextField field : textFields) {
			field.func_146192_a(mouseX, mouseY, button);
		}
		
		//A button's click ends there: what it opens or closes may put a slot under the mouse
		for(GuiButton b : new ArrayList<GuiButton>(field_146292_n)) {
			if(button == 0 && b.func_146116_c(field_146297_k, mouseX, mouseY)) {
				func_146284_a(b);
				return;
			}
		}
		
		super.func_73864_a(mouseX, mouseY, button);
	}
	
	/** A container's button runs its callback */
	@Override
	protected void func_146284_a(GuiButton button) throws IOException {
		if(button instanceof ContainerButton && ((ContainerButton)button).callback != null) {
			((ContainerButton)button).callback.call();
		}
	}
	
	/**
	 * Runs a slot click (here, then on the server). When the client couldn't open what was right
	 * clicked (its ids were still on the way) while the server could, the click is run again here
	 * alone, so both sides show the same containers.
	 */
	@Override
	protected void func_184098_a(Slot slot, int slotId, int button, ClickType type) {
		overrideFailed = false;
		super.func_184098_a(slot, slotId, button, type);
		
		if(overrideFailed) {
			overrideFailed = false;
			container.func_184996_a(slotId, button, type, field_146297_k.field_71439_g);
			overrideFailed = false;
		}
	}
	
	@Override
	public void func_146281_b() {
		super.func_146281_b();
		Keyboard.enableRepeatEvents(false);
	}
}
