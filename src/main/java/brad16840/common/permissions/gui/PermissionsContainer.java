/*
 * Lists the permission groups held in ClientState.groups, six to a page, with each group's name
 * and level and an edit button that asks the server to open that group. The current page index is
 * the only state. getRow maps a row on the current page to a group. updateButtons runs after every
 * page change and on every foreground draw, and shows and enables the row buttons to match.
 */
package brad16840.common.permissions.gui;

import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.Translatable;
import brad16840.common.permissions.PacketHandler;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** The player's permissions (GUI 7): the groups the player owns or belongs to, a page of six at a time. */
public class PermissionsContainer extends StackableContainer.SimpleContainer
{
	/**
	 * Each page has six rows. All of the layout and paging arithmetic below uses this count.
	 */
	private static final int rows = 6;
	private int page = 0;
	@SideOnly(Side.CLIENT) private ContainerButton[] editButtons;
	
	public PermissionsContainer()
	{
		// The height is 42 plus 18 per row, which is 150 for six rows. Rows start at y 18, and the
		// page and close buttons sit 22 above the bottom.
		super(176, 42 + rows * 18);
	}
	
	@Override
	public boolean initContainer(EntityPlayer player)
	{
		return true;
	}
	
	private ClientState.PermissionGroupState getRow(int row)
	{
		// For example, page 1 and row 2 give index 8. With seven groups that index is past the
		// end, so the row is null.
		int i = page * rows + row;
		return i < ClientState.groups.size() ? ClientState.groups.get(i) : null;
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public void initButtons()
	{
		editButtons = new ContainerButton[rows];
		for (int row = 0; row < rows; row++)
		{
			final int r = row;
			editButtons[row] = new ContainerButton(0, 126, 18 + row * 18, 42, 16, new Translatable("gui.permissions.edit").translate());
			editButtons[row].callback = new ContainerStack.Callback() {
				public void call() {
					// The group is looked up when the button is clicked, not when it is made, so
					// each button follows whatever page is showing at the time.
					ClientState.PermissionGroupState state = getRow(r);
					if (state != null)
						Common.channel.sendToServer(new PacketHandler.OpenGroup(stackId, state, true));
				}
			};
			gui.addButton(editButtons[row]);
		}
		ContainerButton prev = new ContainerButton(0, 8, guiHeight - 22, 20, 18, "<");
		prev.callback = new ContainerStack.Callback() {
			public void call() {
				if (page > 0) page--;
				updateButtons();
			}
		};
		ContainerButton next = new ContainerButton(0, 30, guiHeight - 22, 20, 18, ">");
		next.callback = new ContainerStack.Callback() {
			public void call() {
				// The page only advances while the next page would start inside the list. With
				// seven groups, page 0 goes to page 1 because 6 < 7, but page 1 stays because 12 <
				// 7 fails.
				if ((page + 1) * rows < ClientState.groups.size()) page++;
				updateButtons();
			}
		};
		ContainerButton close = new ContainerButton(0, 96, guiHeight - 22, 72, 18, gui.getBackButtonText(this));
		close.callback = new ContainerStack.Callback() {
			public void call() {
				gui.closeContainer(stackId);
			}
		};
		gui.addButton(prev);
		gui.addButton(next);
		gui.addButton(close);
		updateButtons();
	}
	
	/** Rows past the last group keep their buttons hidden; groups the player may not edit show theirs disabled. */
	@SideOnly(Side.CLIENT)
	private void updateButtons()
	{
		for (int row = 0; row < rows; row++)
		{
			ClientState.PermissionGroupState state = getRow(row);
			editButtons[row].field_146125_m = state != null;
			editButtons[row].field_146124_l = state != null && state.canEdit;
		}
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public void drawBackground(int mouseX, int mouseY)
	{
		gui.drawRectangle(this, 0, 0, guiWidth, guiHeight, 0xFFC6C6C6);
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY)
	{
		gui.text(this, new Translatable("gui.permissions.title").translate()).truncateString(guiWidth - 16).drawString(8, 6, 0xFF404040);
		if (ClientState.groups.isEmpty())
			gui.text(this, new Translatable("gui.permissions.nogroups").translate()).truncateString(guiWidth - 16).drawString(8, 22, 0xFF404040);
		// The buttons are refreshed on every draw, so they stay in step if ClientState.groups
		// changes while the screen is open.
		updateButtons();
		for (int row = 0; row < rows; row++)
		{
			ClientState.PermissionGroupState state = getRow(row);
			if (state == null)
				continue;
			gui.text(this, ClientState.getName(state.groupId)).truncateString(70).drawString(8, 22 + row * 18, 0xFF404040);
			gui.text(this, new Translatable("gui.permissions.level." + state.level).translate()).truncateString(40).drawString(80, 22 + row * 18, 0xFF404040);
		}
	}
}
