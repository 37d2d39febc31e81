// Stand-in for Minecraft 1.12.2's ItemNameTag (the host): the name tag item.
package net.minecraft.item;

public class ItemNameTag extends Item {
}
