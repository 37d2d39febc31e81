package brad16840.backpacks;

import cpw.mods.fml.client.registry.KeyBindingRegistry;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.EnumSet;

import unnamed.ats;

/**
 * Registers one binding with FML but reacts to nothing; press and release callbacks stay empty.
 */
@SideOnly(Side.CLIENT)
public class EmptyKeyHandler extends KeyBindingRegistry.KeyHandler
{
	private EnumSet tickTypes;
    public ats keyBinding;

    public EmptyKeyHandler(ats par1KeyBinding)
    {
        // The false entry tells FML not to repeat events while the key is held.
        super(new ats[] {par1KeyBinding}, new boolean[] {false});
        this.tickTypes = EnumSet.of(TickType.CLIENT);
        this.keyBinding = par1KeyBinding;
    }

    @Override
    public String getLabel()
    {
        return "uselesskeyhandler";
    }

	@Override
	public void keyDown(EnumSet<TickType> types, ats kb, boolean tickEnd,
			boolean isRepeat) {}

	@Override
	public void keyUp(EnumSet<TickType> types, ats kb, boolean tickEnd) {}

	@Override
	public EnumSet<TickType> ticks() {
		return tickTypes;
	}
}
