/*
 * Provides a mutable integer block coordinate with value equality, plus helpers for sides,
 * neighbours and NBT storage. Sides 0 to 5 map to the axes y, z, x in pairs: an even side is the
 * negative direction and an odd side the positive one. getChain uses getNeighbour and blockEquals
 * to flood-fill connected blocks of the same kind. It keeps the visited set as a HashSet that
 * relies on equals and hashCode.
 */
package brad16840.common;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class BlockPos
{
	/**
	 * Fields are public and mutable. Changing them while an instance sits in a HashSet leaves it
	 * under the wrong hash.
	 */
	public int x, y, z;
	
	public BlockPos(int x, int y, int z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public BlockPos(net.minecraft.util.math.BlockPos pos)
	{
		this(pos.func_177958_n(),pos.func_177956_o(),pos.func_177952_p());
	}
	
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + x;
		result = prime * result + y;
		result = prime * result + z;
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BlockPos other = (BlockPos) obj;
		if (x != other.x)
			return false;
		if (y != other.y)
			return false;
		if (z != other.z)
			return false;
		return true;
	}

	/**
	 * Returns the coordinate on the axis a side moves along: y for sides below 2, z for 2 and 3,
	 * and x otherwise.
	 */
	public int getPositionOfSide(int side)
	{
		if (side < 2) { return y; }
		if (side < 4) { return z; }
		return x;
	}
	
	public void setPositionOfSide(int side, int neighbourPos)
	{
		if (side < 2) { y = neighbourPos; }
		else if (side < 4) { z = neighbourPos; }
		else { x = neighbourPos; }
	}
	
	/**
	 * A side outside 0 to 5 yields an unmoved copy.
	 */
	public BlockPos getNeighbour(int side)
	{
		BlockPos neighbour = new BlockPos(x, y, z);
		
		switch(side)
		{
		case(0):
			neighbour.y--;
			break;
		case(1):
			neighbour.y++;
			break;
		case(2):
			neighbour.z--;
			break;
		case(3):
			neighbour.z++;
			break;
		case(4):
			neighbour.x--;
			break;
		case(5):
			neighbour.x++;
			break;
		}
		return neighbour;
	}
	
	public net.minecraft.util.math.BlockPos toVanilla()
	{
		return new net.minecraft.util.math.BlockPos(x,y,z);
	}
	
	/**
	 * Any air block is treated as plain air with metadata 0, so differing air variants still match
	 * an air target.
	 */
	public boolean blockEquals(World world, Block otherBlock, int otherBlockMetadata, boolean ignoreMetadata)
	{
		IBlockState state = world.func_180495_p(this.toVanilla());
		Block	block = state.func_177230_c();
		int		metadata = block.func_176201_c(state);
		
		if (block != null && block.isAir(state, world, this.toVanilla()))
		{
			block = Blocks.field_150350_a;
			metadata = 0;
		}
		if (block == null && otherBlock == null)
			return true;
		if (block != otherBlock)
			return false;
		if (!ignoreMetadata && metadata != otherBlockMetadata)
			return false;
		
		return true;
	}
	
	/**
	 * Runs a breadth-first fill over face-adjacent blocks that match the start block, with air
	 * normalized as in blockEquals. known stops a position from being queued twice. The start
	 * position is always returned first. The limit is checked after each addition, so a
	 * maximumBlocks of 1 or less returns only the start.
	 */
	public ArrayList<BlockPos> getChain(World world, int maximumBlocks, boolean ignoreMetadata)
	{
		ArrayList<BlockPos> chain = new ArrayList<BlockPos>();
		LinkedList<BlockPos> unvisited = new LinkedList<BlockPos>();
		
		unvisited.add(this);
		
		BlockPos current;
		BlockPos neighbour;		
		
		IBlockState state = world.func_180495_p(this.toVanilla());
		Block	block = state.func_177230_c();
		int		metadata = block.func_176201_c(state);
		
		if (block != null && block.isAir(state, world, this.toVanilla()))
		{
			block = Blocks.field_150350_a;
			metadata = 0;
		}
		
		HashSet<BlockPos> known = new HashSet<BlockPos>();
		known.add(this);
		
		while(unvisited.size() > 0)
		{
			current = unvisited.pop();
			neighbour = null;
			for(int side = 0; side < 6; side++)
			{
				neighbour = current.getNeighbour(side);
				if (neighbour.blockEquals(world, block, metadata, ignoreMetadata) && 
					!known.contains(neighbour))
				{
					known.add(neighbour);
					unvisited.add(neighbour);
				}
			}
			chain.add(current);
			if (chain.size() >= maximumBlocks)
				return chain;
		}
		return chain;
	}
	
	/**
	 * area holds inclusive bounds in the same axis order as the sides: {minY, maxY, minZ, maxZ,
	 * minX, maxX}. For example, {0,10,0,0,5,5} contains (5,3,0).
	 */
	public boolean withinArea(int[] area)
	{
		if (this.y >= area[0] && this.y <= area[1])
		{
			if (this.z >= area[2] && this.z <= area[3])
			{
				if (this.x >= area[4] && this.x <= area[5])
				{
					return true;
				}
				else
					return false;
			}
			else
				return false;
		}
		else
			return false;
	}
	
	/**
	 * Reads the x, y and z integer tags; a missing key reads as 0.
	 */
	public static BlockPos readFromNBT(NBTTagCompound tag)
	{
		return new BlockPos(tag.func_74762_e("x"), tag.func_74762_e("y"), tag.func_74762_e("z"));
	}
	
	public void writeToNBT(NBTTagCompound tag)
	{
		tag.func_74768_a("x", x);
		tag.func_74768_a("y", y);
		tag.func_74768_a("z", z);
	}
}
