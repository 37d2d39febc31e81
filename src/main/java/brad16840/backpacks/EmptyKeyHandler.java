/*
 * Registers a key binding with the Forge client registry when constructed and keeps a reference to
 * it, without reacting to key presses itself.
 */
package brad16840.backpacks;

import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class EmptyKeyHandler
{
    public KeyBinding keyBinding;

    public EmptyKeyHandler(KeyBinding keyBinding)
    {
        ClientRegistry.registerKeyBinding(keyBinding);
        this.keyBinding = keyBinding;
    }

    public String getLabel()
    {
        // The label is a fixed constant, whatever binding was passed in.
        return "uselesskeyhandler";
    }
}
