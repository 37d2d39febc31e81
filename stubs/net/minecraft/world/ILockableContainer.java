// Stand-in for Minecraft 1.12.2's ILockableContainer (the host): an inventory a chest block opens.
package net.minecraft.world;

import net.minecraft.inventory.IInventory;

public interface ILockableContainer extends IInventory {
}
