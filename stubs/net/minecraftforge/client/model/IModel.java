// Stand-in for Forge's IModel: an unbaked model.
package net.minecraftforge.client.model;

public interface IModel
{
}
