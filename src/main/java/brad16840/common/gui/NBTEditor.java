/*
 * A small window, opened over a recipe editor, where the output item's tag is typed as text.
 * initButtons builds the text field and the Save and Cancel buttons and turns on key repeat, which
 * onClosed turns off again. Save, or Enter when the field does not take the key, runs
 * saveAndClose, which parses the text and writes the tag into the editor's slot 9 before closing.
 * A text that fails to parse keeps the window open.
 */
package brad16840.common.gui;

import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.Translatable;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTException;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

/** Edits the NBT of the recipe editor's output item, as Mojang's {key:value} text */
public class NBTEditor extends StackableContainer.SimpleContainer {
	private static final ResourceLocation texture = new ResourceLocation("backpacks16840", "textures/gui/rename.png");
	
	/**
	 * May be null; saveAndClose then only closes the window.
	 */
	private RecipeEditor editor;
	/**
	 * The text the field is filled with when built; saveAndClose replaces it with the trimmed text
	 * before parsing, so a rebuilt field shows the last text tried.
	 */
	private String nbt;
	@SideOnly(Side.CLIENT) private ContainerTextField textField;
	
	public NBTEditor(RecipeEditor editor, String nbt) {
		super(176, 68);
		this.editor = editor;
		this.nbt = nbt;
	}
	
	@Override
	public void onClosed(EntityPlayer player) {
		if(isClient()) {
			// Turns off the LWJGL key repeat that initButtons turned on for typing in the field.
			Keyboard.enableRepeatEvents(false);
		}
	}
	
	/** Sets the text as the output item's tag (an empty text removes it) and closes the editor */
	@SideOnly(Side.CLIENT)
	public void saveAndClose() {
		NBTTagCompound tag = null;
		nbt = textField.func_146179_b().trim();
		
		if(!nbt.isEmpty()) {
			try {
				tag = JsonToNBT.func_180713_a(nbt);
			}
			catch(NBTException e) {
				// On a parse error the message goes to the player and the method returns before
				// the item is touched or the window closed, so the text can be corrected.
				new Translatable("problem.invalidnbt", e.getMessage()).log(Minecraft.func_71410_x().field_71439_g);
				return;
			}
		}
		
		// Skipped when there is no editor or func_190926_b reports true for the slot 9 stack; the
		// window still closes either way.
		if(editor != null && !editor.recipeInventory.items[9].func_190926_b()) {
			editor.recipeInventory.items[9].func_77982_d(tag);
			editor.updateButtons();
		}
		
		gui.closeContainer(stackId);
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public void initButtons() {
		Keyboard.enableRepeatEvents(true);
		
		textField = gui.addTextField(this, 11, 24, 150, 9);
		textField.func_146193_g(0xFFFFFFFF);
		textField.func_146185_a(false);
		textField.func_146203_f(32767);
		textField.func_146195_b(true);
		textField.func_146180_a(nbt);
		
		gui.addButton(new ContainerButton(0, 7, 41, 80, 20, new Translatable("button.save").translate(), new ContainerStack.Callback() {
			public void call() {
				saveAndClose();
			}
		}));
		gui.addButton(new ContainerButton(1, 90, 41, 80, 20, new Translatable("button.cancel").translate(), new ContainerStack.Callback() {
			public void call() {
				gui.closeContainer(stackId);
			}
		}));
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public boolean keyPressed(char key, int keyCode) {
		// The field gets the key first; only keys it does not take can trigger saving.
		if(textField.func_146201_a(key, keyCode)) {
			return true;
		}
		
		//Enter saves
		if(keyCode == Keyboard.KEY_RETURN) {
			saveAndClose();
			return true;
		}
		
		return false;
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY) {
		// Centred on x 88, half the 176 width passed to super, and cut to 160 so it stays inside.
		gui.text(this, new Translatable("gui.nbteditor").translate()).truncateString(160).drawCenteredString(88, 9, 0xFF404040);
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public void drawBackground(int mouseX, int mouseY) {
		// Resets the GL colour to opaque white so the texture is not tinted by an earlier colour.
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		gui.bindTexture(texture);
		gui.drawTexture(this, 0, 0, guiWidth, guiHeight, 0, 0);
		// Drawn after the background texture so the field sits on top of it.
		textField.func_146194_f();
	}
}
