/*
 * A window for one group's settings, working on a PermissionGroupState copy that every button
 * changes in place. Parent, visibility and member levels step through their choices on each click,
 * and updateButtons rewrites the labels from the copy after each change. Members are listed four
 * to a page in insertion order. Save copies the owner field into the state and sends the whole
 * copy in an UpdateGroup, leaving the window open.
 */
package brad16840.common.permissions.gui;

import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.Translatable;
import brad16840.common.permissions.PacketHandler;
import brad16840.common.permissions.PermissionGroup;

import java.util.ArrayList;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Keyboard;

/**
 * Edits one group: its owner, parent (none, the deny group, the moderators or another of the
 * player's groups), visibility, deleted mark and members, four to a page. Save sends the whole
 * group to the server.
 */
public class GroupEditor extends StackableContainer.SimpleContainer
{
	private static final int rows = 4;
	private ClientState.PermissionGroupState state;
	/**
	 * Zero-based page of the member list; getMember and the page buttons use it.
	 */
	private int page = 0;
	@SideOnly(Side.CLIENT) private ContainerTextField ownerField, memberField;
	@SideOnly(Side.CLIENT) private ContainerButton parentButton, visibilityButton, deletedButton;
	@SideOnly(Side.CLIENT) private ContainerButton[] levelButtons, removeButtons;
	
	public GroupEditor(ClientState.PermissionGroupState state)
	{
		super(176, 214);
		this.state = state;
	}
	
	@Override
	public boolean initContainer(EntityPlayer player)
	{
		return true;
	}
	
	private String getMember(int row)
	{
		// Order follows the members map's insertion order, so new members appear last. Example:
		// page 1, row 2 reads index 1 × 4 + 2 = 6; an index past the end gives null, which hides
		// that row.
		ArrayList<String> names = new ArrayList<String>(state.members.keySet());
		int i = page * rows + row;
		return i < names.size() ? names.get(i) : null;
	}
	
	/** The parents to choose from: none, the special groups, and the other groups the player may edit. */
	private ArrayList<String> getParents()
	{
		ArrayList<String> parents = new ArrayList<String>();
		// The empty id, meaning no parent, comes first so the cycle can return to it.
		parents.add("");
		parents.add(PermissionGroup.SpecialPermissionGroup.denyId);
		parents.add(PermissionGroup.ModeratorPermissionGroup.id);
		// Only groups the server said this player may edit, other than this group; the server
		// still rechecks the choice when saving.
		for (ClientState.PermissionGroupState group : ClientState.groups)
			if (group.canEdit && !group.groupId.startsWith("S_") && !group.groupId.equals(state.groupId))
				parents.add(group.groupId);
		return parents;
	}
	
	@SideOnly(Side.CLIENT)
	private void addMember()
	{
		String name = memberField.func_146179_b().trim();
		if (name.isEmpty())
			return;
		// A name already listed keeps its level; new ones start at 1. Names are matched exactly
		// here, while the server treats names differing only by case as one player.
		if (!state.members.containsKey(name))
			state.members.put(name, 1);
		memberField.func_146180_a("");
		updateButtons();
	}
	
	@SideOnly(Side.CLIENT)
	private void updateButtons()
	{
		parentButton.field_146126_j = state.parent.isEmpty() ? new Translatable("gui.permissions.parent.none").translate() : ClientState.getName(state.parent);
		visibilityButton.field_146126_j = new Translatable("gui.permissions.level." + state.visibility).translate();
		deletedButton.field_146126_j = new Translatable("gui.permissions." + (state.deleted ? "yes" : "no")).translate();
		for (int row = 0; row < rows; row++)
		{
			String member = getMember(row);
			// Both row buttons are shown only where the row has a member.
			levelButtons[row].field_146125_m = removeButtons[row].field_146125_m = member != null;
			if (member != null)
				levelButtons[row].field_146126_j = new Translatable("gui.permissions.level." + state.members.get(member)).translate();
		}
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public void initButtons()
	{
		// Buttons are made again whenever the stack changes; a name being typed is kept.
		String owner = ownerField == null ? state.owner : ownerField.func_146179_b();
		// The member field is made afresh and starts empty.
		ownerField = gui.addTextField(this, 62, 20, 106, 10);
		ownerField.func_146203_f(40);
		ownerField.func_146180_a(owner);
		memberField = gui.addTextField(this, 8, 180, 80, 10);
		memberField.func_146203_f(40);
		memberField.func_146195_b(true);
		parentButton = new ContainerButton(0, 60, 32, 108, 16, "");
		parentButton.callback = new ContainerStack.Callback() {
			public void call() {
				ArrayList<String> parents = getParents();
				// Moves to the next entry, wrapping: with 4 entries index 3 goes to (3 + 1) % 4 =
				// 0, no parent. A parent not in the list gives indexOf −1, so it also lands on no
				// parent.
				state.parent = parents.get((parents.indexOf(state.parent) + 1) % parents.size());
				updateButtons();
			}
		};
		visibilityButton = new ContainerButton(0, 60, 50, 108, 16, "");
		visibilityButton.callback = new ContainerStack.Callback() {
			public void call() {
				// Steps 0, 1, 2, then back to 0.
				state.visibility = (state.visibility + 1) % 3;
				updateButtons();
			}
		};
		deletedButton = new ContainerButton(0, 60, 68, 108, 16, "");
		deletedButton.callback = new ContainerStack.Callback() {
			public void call() {
				state.deleted = !state.deleted;
				updateButtons();
			}
		};
		gui.addButton(parentButton);
		gui.addButton(visibilityButton);
		gui.addButton(deletedButton);
		levelButtons = new ContainerButton[rows];
		removeButtons = new ContainerButton[rows];
		for (int row = 0; row < rows; row++)
		{
			// Each callback keeps its own row and calls getMember when clicked, so it acts on
			// whoever is on that row of the page shown at that moment.
			final int r = row;
			levelButtons[row] = new ContainerButton(0, 90, 100 + row * 18, 40, 16, "");
			levelButtons[row].callback = new ContainerStack.Callback() {
				public void call() {
					String member = getMember(r);
					if (member != null)
						state.members.put(member, (state.members.get(member) + 1) % 3);
					updateButtons();
				}
			};
			removeButtons[row] = new ContainerButton(0, 134, 100 + row * 18, 34, 16, new Translatable("gui.permissions.remove").translate());
			removeButtons[row].callback = new ContainerStack.Callback() {
				public void call() {
					String member = getMember(r);
					if (member != null)
						state.members.remove(member);
					updateButtons();
				}
			};
			gui.addButton(levelButtons[row]);
			gui.addButton(removeButtons[row]);
		}
		ContainerButton add = new ContainerButton(0, 92, 176, 76, 16, new Translatable("gui.permissions.add").translate());
		add.callback = new ContainerStack.Callback() {
			public void call() {
				addMember();
			}
		};
		ContainerButton prev = new ContainerButton(0, 8, 194, 20, 16, "<");
		prev.callback = new ContainerStack.Callback() {
			public void call() {
				if (page > 0) page--;
				updateButtons();
			}
		};
		ContainerButton next = new ContainerButton(0, 30, 194, 20, 16, ">");
		next.callback = new ContainerStack.Callback() {
			public void call() {
				// Advances only while a later page has members: with 8 members page 1 stays, since
				// (1 + 1) × 4 = 8 is not below 8; with 9 it moves to page 2, showing one row.
				if ((page + 1) * rows < state.members.size()) page++;
				updateButtons();
			}
		};
		ContainerButton save = new ContainerButton(0, 54, 194, 54, 16, new Translatable("button.save").translate());
		save.callback = new ContainerStack.Callback() {
			public void call() {
				// An empty owner makes the server keep the current owner or, if there is none, the
				// saving player.
				state.owner = ownerField.func_146179_b().trim();
				// The server answers with fresh group data or an error, never a new editor state,
				// so this window keeps its own copy.
				Common.channel.sendToServer(new PacketHandler.UpdateGroup(state));
			}
		};
		ContainerButton close = new ContainerButton(0, 112, 194, 56, 16, gui.getBackButtonText(this));
		close.callback = new ContainerStack.Callback() {
			public void call() {
				gui.closeContainer(stackId);
			}
		};
		gui.addButton(add);
		gui.addButton(prev);
		gui.addButton(next);
		gui.addButton(save);
		gui.addButton(close);
		// Runs last because it sets labels on the buttons built above.
		updateButtons();
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public boolean keyPressed(char key, int keyCode)
	{
		// Enter in the member field adds the name typed there.
		if (keyCode == Keyboard.KEY_RETURN && memberField.func_146206_l())
		{
			addMember();
			return true;
		}
		// The owner field tries the key first; the member field gets it only if the owner field
		// did not take it.
		return ownerField.func_146201_a(key, keyCode) || memberField.func_146201_a(key, keyCode);
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public void drawBackground(int mouseX, int mouseY)
	{
		// A plain grey fill; the text fields are drawn over it.
		gui.drawRectangle(this, 0, 0, guiWidth, guiHeight, 0xFFC6C6C6);
		ownerField.func_146194_f();
		memberField.func_146194_f();
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY)
	{
		// Special groups show their translated name, others the name held in the state.
		gui.text(this, new Translatable("gui.permissions.group", state.groupId.startsWith("S_") ? ClientState.getName(state.groupId) : state.name).translate()).truncateString(guiWidth - 16).drawString(8, 6, 0xFF404040);
		gui.text(this, new Translatable("gui.permissions.owner").translate()).truncateString(50).drawString(8, 21, 0xFF404040);
		gui.text(this, new Translatable("gui.permissions.parent").translate()).truncateString(50).drawString(8, 36, 0xFF404040);
		gui.text(this, new Translatable("gui.permissions.visibility").translate()).truncateString(50).drawString(8, 54, 0xFF404040);
		gui.text(this, new Translatable("gui.permissions.deleted").translate()).truncateString(50).drawString(8, 72, 0xFF404040);
		gui.text(this, new Translatable("gui.permissions.members").translate()).truncateString(160).drawString(8, 89, 0xFF404040);
		for (int row = 0; row < rows; row++)
		{
			String member = getMember(row);
			if (member != null)
				gui.text(this, member).truncateString(80).drawString(8, 104 + row * 18, 0xFF404040);
		}
	}
}
