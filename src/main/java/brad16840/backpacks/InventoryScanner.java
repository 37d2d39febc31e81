/*
 * Routes items between a player's inventory and the backpacks the player carries. scanPlayer walks
 * the bound backpack, the backpack items in the player's inventory and the backpacks nested inside
 * them, and gives each reachable backpack inventory to a ScanFilter until one returns true; a
 * shared visited set stops the same backpack id from being scanned twice in one walk. The filters
 * deposit a stack, measure how much should stay behind as stock, top up the inventory from stock
 * backpacks, refill an emptied hand, or move a match into the hotbar. The pickup and item-destroy
 * handlers and loadFromInventory run WouldResupplyFilter before AutoCollectFilter, so stocked
 * amounts are held back before anything is collected. Per-backpack NBT entries such as "collect",
 * "replenish", "stock" and "stockAmount" drive each filter.
 */
package brad16840.backpacks;

import brad16840.backpacks.blocks.QuantumChestTileEntity;
import brad16840.backpacks.gui.StandaloneBackpackGui;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.BackpackCommand;
import brad16840.common.Common;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.UniqueItemInventory;

import java.util.HashSet;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumHand;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.oredict.OreDictionary;

/**
 * Apart from the two event handlers, every member is static, so instances exist only to receive
 * events.
 */
public class InventoryScanner 
{

	/**
	 * Slots are cleared by writing this static stack into them, never null.
	 */
	public static ItemStack getEmptyStack() 
	{
		return ItemStack.field_190927_a;
	}
		
	/**
	 * Null counts as empty too, so slot contents can be passed straight in without a separate null
	 * check.
	 */
	public static boolean isEmpty(ItemStack itemStack) 
	{
		return itemStack == null || itemStack.func_190926_b();
	}	
	
	/**
	 * No null check here: callers must pass a non-null stack.
	 */
	public static int stackSize(ItemStack itemStack) 
	{
		return itemStack.func_190916_E();
	}	
	
	public static void setStackSize(ItemStack itemStack, int stackSize) 
	{
		itemStack.func_190920_e(stackSize);
	}
	
	/**
	 * Passes the negated amount to the same call that increaseStackSize uses.
	 */
	public static void decreaseStackSize(ItemStack itemStack, int amount)
	{
		itemStack.func_190917_f(-amount);
	}
	
	public static void increaseStackSize(ItemStack itemStack, int amount)
	{
		itemStack.func_190917_f(amount);
	}		

	public static int getMetadata(ItemStack itemStack)
	{
		return itemStack.func_77960_j();
	}		
	
	/**
	 * Compares only the item and, unless wildcard is set, the metadata; NBT is ignored, unlike the
	 * two-argument overload further down. The target must be non-null, while a null or empty
	 * itemStack gives false.
	 */
	public static boolean areItemStacksEquivalent(ItemStack itemStack, ItemStack target, boolean allowWildcardMetadata) 
	{
		if (isEmpty(itemStack) || itemStack.func_77973_b() != target.func_77973_b()) 
		{
			return false;
		}
		return allowWildcardMetadata || getMetadata(itemStack) == getMetadata(target);	
	}
	
	
	/**
	 * Deposits target into the first backpack whose rules accept it. The count of target is
	 * lowered in place, so after the walk the caller can read what was left over.
	 */
	public static class AutoCollectFilter implements ScanFilter
	{
		private ItemStack target;
		/**
		 * True when called from loadFromInventory and false for pickups; only manual runs enter
		 * backpacks marked "collect-paused".
		 */
		private boolean isManual;
		
		public AutoCollectFilter(ItemStack target, boolean isManual) 
		{
			this.target = target;
			this.isManual = isManual;
		}

		@Override
		public boolean scanPausedBackpacks() 
		{
			return isManual;
		}

		@Override
		public boolean checkBackpack(UniqueItemInventory inv, String uuid, NBTTagCompound data, EntityPlayer player)
		{
			// A backpack is skipped unless it has a "collect" entry or one of the two fill
			// options.
			if (isEmpty(target) || data == null || InventoryScanner.stackSize(target) < 1 || (!data.func_150297_b("collect", 10) && !data.func_150297_b("fillExisting", 99) && !data.func_150297_b("autoCollectAll", 99)))
			{
				return false;
			}
			boolean fillExistingStacks = data.func_74767_n("fillExisting");
			// "autoCollectAll" has an effect only when "fillExisting" is also on.
			boolean collectExistingStacks = fillExistingStacks && data.func_74767_n("autoCollectAll");
			data = data.func_74775_l("collect");
			boolean inverse = data.func_150297_b("exclude", 99) && data.func_74767_n("exclude");			
			// Rule keys use the item descriptor with ':' replaced by '+', either bare (any
			// metadata) or with "@metadata" added; a descriptor a:b with metadata 3 is looked up
			// as "a+b" and "a+b@3".
			String desc = UniqueItem.getDescriptor(target.func_77973_b()).replace(":", "+");
			boolean isSpecified = data.func_74764_b(desc) || data.func_74764_b(desc + "@" + getMetadata(target));
			// With "exclude" on, the list names items to refuse. Items the rules accept may take
			// empty slots. Unlisted items in include mode can only go on top of existing stacks,
			// and only when fillExisting is set. Items excluded by the list never enter.
			if (isSpecified != inverse)
			{
				if (InventoryScanner.addItemStackToInventory(inv, target, true, true)) 
				{
					inv.saveInventory();
				}
			}
			else if (fillExistingStacks && !isSpecified && InventoryScanner.addItemStackToInventory(inv, target, false, collectExistingStacks))
			{
				inv.saveInventory();
			}
			// True ends the walk, which happens only once the whole stack has been stored.
			return InventoryScanner.stackSize(target) < 1; 	
		}
		
	}
	
	
	/**
	 * Moves nothing. A scan only records whether some stock backpack would restock target and to
	 * what amount. getAmountToCollect then says how many of target may leave the inventory.
	 */
	public static class WouldResupplyFilter implements ScanFilter
	{
		private ItemStack target;
		private IInventory inventory;
		/**
		 * Count of target's item with the same metadata, held in other stacks of the inventory.
		 */
		private int totalInInventory;
		/**
		 * Same item with any metadata, exact matches included.
		 */
		private int totalWildcardsInInventory;
		private int stackableAmount;
		private boolean wouldResupplyStack;
		private boolean wouldResupplyWildcardStack;
		private boolean hasStockBackpacks;
		
		public WouldResupplyFilter(ItemStack target, IInventory inventory, boolean targetIsInInventory) 
		{
			this.target = target;
			this.inventory = inventory;
			this.totalInInventory = 0;
			this.totalWildcardsInInventory = 0;
			// -1 means not yet known. checkBackpack may raise it to a configured stock amount, and
			// otherwise getAmountToCollect fills in the stack limit.
			this.stackableAmount = -1;
			this.wouldResupplyStack = false;
			this.wouldResupplyWildcardStack = false;
			this.hasStockBackpacks = false;
			if (inventory == null || isEmpty(target))
			{
				return;
			}
			for (int i = 0; i < inventory.func_70302_i_(); i++)
			{
				ItemStack stack = inventory.func_70301_a(i);
				if (areItemStacksEquivalent(stack, target, false))
				{
					totalInInventory += stackSize(stack);
					totalWildcardsInInventory += stackSize(stack);
				}
				else if (areItemStacksEquivalent(stack, target, true))
				{
					totalWildcardsInInventory += stackSize(stack);
				}
			}
			// The target already sits in the inventory, so its own count is taken back out and the
			// totals cover only the other stacks.
			if (targetIsInInventory)
			{
				totalInInventory -= InventoryScanner.stackSize(target);
				totalWildcardsInInventory -= InventoryScanner.stackSize(target);
			}
		}

		@Override
		public boolean scanPausedBackpacks() 
		{
			return true;
		}		
		
		public int getAmountToCollect()
		{
			// The default applies only when no stockAmount entry raised the value. A non-stackable
			// item keeps -1, so the comparisons below pass and the whole stack is collected.
			if (stackableAmount < 0 && inventory != null && !isEmpty(target) && target.func_77985_e()) 
			{
				stackableAmount = Math.min(target.func_77976_d(),inventory.func_70297_j_());
			}
			// An exact-metadata stock entry keeps enough in the inventory to reach
			// stackableAmount, and only the surplus is collected. Example: limit 64, 50 already
			// held, 20 offered: 50 + 20 - 64 = 6 collected, 14 stay.
			if (wouldResupplyStack) 
			{
				if (totalInInventory >= stackableAmount) 
				{
					return InventoryScanner.stackSize(target);
				}
				return Math.max(0, totalInInventory + InventoryScanner.stackSize(target) - stackableAmount);
			}
			// A wildcard stock target is already met by other metadata. Then none of this metadata
			// is kept unless some of it is already held, in which case only the surplus over the
			// limit goes.
			if (wouldResupplyWildcardStack) 
			{
				if (totalWildcardsInInventory >= stackableAmount) 
				{
					if (totalInInventory >= stackableAmount) 
					{
						return InventoryScanner.stackSize(target);
					}
					else if (totalInInventory > 0) 
					{
						return Math.max(0, totalInInventory + InventoryScanner.stackSize(target) - stackableAmount);
					}
					else 
					{
						return InventoryScanner.stackSize(target);
					}
				}
				return Math.max(0, totalInInventory + InventoryScanner.stackSize(target) - stackableAmount);
			}
			// No stock backpack wants the item, so all of it may be collected.
			return InventoryScanner.stackSize(target);
		}
		
		@Override
		public boolean checkBackpack(UniqueItemInventory inv, String uuid, NBTTagCompound data, EntityPlayer player) 
		{
			if (isEmpty(target) || data == null || !data.func_150297_b("replenish", 10)) 
			{
				return false;
			}
			if (!data.func_150297_b("stock", 99) || !data.func_74767_n("stock")) 
			{
				return false;
			}
			NBTTagCompound stockAmount = null;
			if (data.func_150297_b("stockAmount", 10)) 
			{
				stockAmount = data.func_74775_l("stockAmount");
			}
			// Read by loadFromInventory to skip later resupply work when no stock backpack exists.
			this.hasStockBackpacks = true;
			data = data.func_74775_l("replenish");
			boolean inverse = data.func_150297_b("exclude", 99) && data.func_74767_n("exclude");
			String desc = UniqueItem.getDescriptor(target.func_77973_b()).replace(":", "+");
			boolean isSpecified = data.func_74764_b(desc) || data.func_74764_b(desc + "@" + getMetadata(target));
			if (isSpecified == inverse) 
			{
				return false;
			}
			if (stockAmount != null) 
			{
				if (stockAmount.func_150297_b(desc + "@" + getMetadata(target), 99)) 
				{
					// Math.max keeps the largest configured amount across backpacks. An exact
					// "@metadata" amount takes precedence over the bare one within the same
					// backpack.
					stackableAmount = Math.max(stockAmount.func_74762_e(desc + "@" + getMetadata(target)),stackableAmount);
				}
				else if (stockAmount.func_150297_b(desc, 99)) 
				{
					stackableAmount = Math.max(stockAmount.func_74762_e(desc),stackableAmount);
				}				
			}
			// An item allowed only by a bare key, or by exclude mode, counts as a wildcard
			// restock.
			if (!data.func_74764_b(desc + "@" + getMetadata(target))) 
			{
				this.wouldResupplyWildcardStack = true;
			}
			else 
			{
				this.wouldResupplyStack = true;
			}
			// Only an exact-metadata match stops the walk, so later backpacks can still turn a
			// wildcard result into an exact one.
			return this.wouldResupplyStack;
		}
		
	}	
	
	
	/**
	 * Moves items out of stock backpacks into the player's inventory up to each item's stock
	 * amount.
	 */
	public static class ResupplyInventoryFilter implements ScanFilter
	{

		private InventoryPlayer inventory;
		
		public ResupplyInventoryFilter(InventoryPlayer inventory) 
		{
			this.inventory = inventory;
		}
		
		@Override
		public boolean scanPausedBackpacks() 
		{
			return true;
		}
		
		/**
		 * Returns -1 when nothing was placed: already above the limit, or no matching stack and no
		 * free slot. Returns 0 when everything was placed, and otherwise the count left over. A
		 * limit of -1 means the normal stack limit. Free slots are only taken in the main inventory,
		 * at or after InventoryPlayer.func_70451_h(). Example: limit 32, 20 held in one stack, 16
		 * offered: 12 top up that stack and 4 are returned.
		 */
		private int stockItemInInventory(ItemStack itemStack, int limit) 
		{
			int freeSlot = -1;
			int existingSlot = -1;
			int existingCount = 0;
			for (int i = 0; i < this.inventory.func_70302_i_(); i++) 
			{
				ItemStack is = this.inventory.func_70301_a(i);
				if (isEmpty(is)) 
				{
					if (freeSlot < 0 && i >= InventoryPlayer.func_70451_h() && i < this.inventory.field_70462_a.size()) 
					{
						freeSlot = i;
					}
				}
				else if (is.func_77973_b() == itemStack.func_77973_b() && is.func_77985_e() && ItemStack.func_77970_a(is, itemStack) && (!is.func_77981_g() || getMetadata(is) == getMetadata(itemStack))) 
				{
					if (existingSlot < 0)
					{
						existingSlot = i;
					}
					existingCount += stackSize(is);
				}
			}
			// The real per-stack cap, as opposed to the total wanted across all stacks, which is
			// limit.
			int actualLimit = Math.min(itemStack.func_77976_d(), inventory.func_70297_j_()); 
			if (limit < 0)
			{
				limit = actualLimit;
			}
			if (existingCount > limit) 
			{
				return -1;
			}
			int itemsNeeded = limit - existingCount;
			int itemsRemaining = stackSize(itemStack);
			if (existingSlot >= 0) 
			{
				// Tops up matching stacks from the first one found onward. Each goes up to
				// actualLimit, while the total added stays within itemsNeeded.
				for (int i = existingSlot; i < this.inventory.func_70302_i_() && itemsNeeded != 0; i++) 
				{
					ItemStack is = this.inventory.func_70301_a(i);
					if (!isEmpty(is) && is.func_77973_b() == itemStack.func_77973_b() && is.func_77985_e() && ItemStack.func_77970_a(is, itemStack) && (!is.func_77981_g() || getMetadata(is) == getMetadata(itemStack))) 
					{
						int spaces = Math.min(actualLimit - stackSize(is), itemsNeeded);
						if (itemsRemaining <= spaces) 
						{
							increaseStackSize(is, itemsRemaining);
							return 0;
						}
						if (spaces > 0) 
						{
							increaseStackSize(is, spaces);
							itemsRemaining -= spaces;
							itemsNeeded -= spaces;
						}
					}
				}				
			}
			else 
			{
				if (freeSlot < 0) 
				{
					return -1;
				}
			}
			if (freeSlot >= 0)
			{
				// The remainder is placed into empty main slots in chunks of up to actualLimit.
				// Example: limit 128, cap 64, none held, 100 offered: the first free slot gets a
				// 64 split, the next gets the remaining 36, and 0 is returned.
				for (int i = freeSlot; i < this.inventory.field_70462_a.size() && itemsNeeded != 0; i++)
				{
					ItemStack is = this.inventory.func_70301_a(i);
					if (isEmpty(is)) 
					{
						setStackSize(itemStack, itemsRemaining);
						int spaces = Math.min(actualLimit, itemsNeeded);
						if (itemsRemaining <= spaces) 
						{
							this.inventory.func_70299_a(i, itemStack);
							return 0;
						}
						if (spaces > 0) 
						{
							itemsRemaining -= spaces;
							itemsNeeded -= spaces;
							this.inventory.func_70299_a(i, itemStack.func_77979_a(spaces));
						}
					}
				}
			}
			// Count still unplaced, left over because the limit was reached or the free slots ran
			// out.
			return itemsRemaining;
		}

		@Override
		public boolean checkBackpack(UniqueItemInventory inv, String uuid, NBTTagCompound data, EntityPlayer player) 
		{
			if (inv == null || data == null || !data.func_150297_b("replenish", 10)) 
			{
				return false;
			}
			if (!data.func_150297_b("stock", 99) || !data.func_74767_n("stock")) 
			{
				return false;
			}
			NBTTagCompound stockAmount = null;
			if (data.func_150297_b("stockAmount", 10)) 
			{
				stockAmount = data.func_74775_l("stockAmount");
			}
			data = data.func_74775_l("replenish");
			boolean inverse = data.func_150297_b("exclude", 99) && data.func_74767_n("exclude");
			boolean changesMade = false;
			for (int i = inv.func_70302_i_() - 1; i >= 0; i--) 
			{
				ItemStack stack = inv.func_70301_a(i);
				if (!isEmpty(stack))
				{
					String desc = UniqueItem.getDescriptor(stack.func_77973_b()).replace(":", "+");
					boolean isSpecified = data.func_74764_b(desc) || data.func_74764_b(desc + "@" + getMetadata(stack));
					if (isSpecified == inverse) 
					{
						continue;
					}
					int limit = -1;
					if (stockAmount != null) 
					{
						if (stockAmount.func_150297_b(desc + "@" + getMetadata(stack), 99)) 
						{
							limit = stockAmount.func_74762_e(desc + "@" + getMetadata(stack));
						}
						else if (stockAmount.func_150297_b(desc, 99)) 
						{
							limit = stockAmount.func_74762_e(desc);
						}						
					}
					// A copy is offered, so the backpack slot changes only through the returned
					// count handled below.
					int itemsLeft = stockItemInInventory(stack.func_77946_l(), limit);
					// -1 leaves the slot untouched, 0 empties it, and any other value shrinks it
					// to the leftover.
					if (itemsLeft >= 0)
					{
						changesMade = true;
						if (itemsLeft == 0) 
						{
							inv.func_70299_a(i, getEmptyStack());
						}
						else 
						{
							setStackSize(stack, itemsLeft);
						}
					}
				}					
			}
			if (changesMade) 
			{
				inv.saveInventory();
				// Any exception from this follow-up call is swallowed; the backpack has already
				// been saved.
				try 
				{
					player.field_71069_bz.func_75142_b();
				}
				catch (Exception e) 
				{}
			}
			// Always false, so the walk visits every reachable backpack.
			return false;
		}
	}
	
	/**
	 * Refills an emptied hand with the same item the player just lost, taken from a backpack whose
	 * "replenish" rules accept it.
	 */
	public static class AutoResupplyFilter implements ScanFilter
	{

		private ItemStack target;
		private EnumHand hand;
		
		public AutoResupplyFilter(ItemStack target, EnumHand hand) 
		{
			this.target = target;
			this.hand = hand;
		}
		
		@Override
		public boolean scanPausedBackpacks() 
		{
			return true;
		}
		
		@Override
		public boolean checkBackpack(UniqueItemInventory inv, String uuid, NBTTagCompound data, EntityPlayer player) 
		{
			if (isEmpty(target) || data == null || !data.func_150297_b("replenish", 10)) 
			{
				return false;
			}
			// Once an earlier backpack has refilled the hand, the remaining backpacks are skipped.
			if (!isEmpty(player.func_184586_b(hand))) 
			{
				return false;
			}
			data = data.func_74775_l("replenish");
			boolean inverse = data.func_150297_b("exclude", 99) && data.func_74767_n("exclude");			
			String id = UniqueItem.getDescriptor(target.func_77973_b());
			String desc = id.replace(":", "+");
			boolean isSpecified = data.func_74764_b(desc) || data.func_74764_b(desc + "@" + getMetadata(target));
			if (isSpecified == inverse) 
			{
				return false;
			}
			// An exact-metadata match is tried first. Any metadata is allowed only when the bare
			// key alone admits the item. Example: include mode with only "a+b@3" listed gives no
			// wildcard fallback.
			if (canReplenishItem(player, inv, id, getMetadata(target), hand))
			{

				inv.saveInventory();
				return true;
			}
			else if (data.func_74764_b(desc) != inverse && canReplenishItem(player, inv, id, OreDictionary.WILDCARD_VALUE, hand))
			{

				inv.saveInventory();
				return true;
			}
			return false;
		}
		
	}	
	
	/**
	 * Moves the first backpack stack matching target into the hotbar and records the slot in
	 * resultSlot, which stays -1 when nothing moved.
	 */
	public static class PickItemFilter implements ScanFilter
	{

		private ItemStack target;
		private boolean wildcardMetadata;
		public int resultSlot;
		
		public PickItemFilter(ItemStack target, boolean wildcardMetadata) 
		{
			this.target = target;
			this.wildcardMetadata = wildcardMetadata;
			this.resultSlot = -1;
		}
		
		@Override
		public boolean scanPausedBackpacks() 
		{
			return true;
		}
		
		/**
		 * Makes up to three passes over the nine hotbar slots, starting at the selected one and
		 * wrapping. Pass one takes only an empty slot. Pass two takes any slot that holds no
		 * backpack and for which func_77948_v() is false. Pass three takes any slot without a
		 * backpack. Returns -1 when all nine hold backpacks. Example: selected slot 7, i = 2
		 * checks slot 0.
		 */
		public static int getAppropriateHotbarSlot(EntityPlayer player) 
		{
			int cslot = player.field_71071_by.field_70461_c;
			for (int i = 0; i < 27; i++) 
			{
				int slot = (cslot + i) % 9;
				ItemStack stack = player.field_71071_by.func_70301_a(slot);
				if (isEmpty(stack)) 
				{
					return slot;
				}
				if (i <= 8 || (stack.func_77973_b() instanceof Backpack) || (stack.func_77973_b() instanceof QuantumBackpack) || (i < 18 && stack.func_77948_v())) 
				{
					continue;
				}
				return slot;
			}
			return -1;
		}
		
		@Override
		public boolean checkBackpack(UniqueItemInventory inv, String uuid, NBTTagCompound data, EntityPlayer player) 
		{
			// An empty target ends the walk at once without moving anything.
			if (isEmpty(target)) 
			{
				return true;
			}
			for (int i = 0; i < inv.func_70302_i_(); i++) 
			{
				ItemStack stack = inv.func_70301_a(i);
				if (!areItemStacksEquivalent(stack, target, wildcardMetadata)) 
				{
					continue;
				}
				int targetSlot = getAppropriateHotbarSlot(player);
				if (targetSlot < 0) 
				{
					return false;
				}
				ItemStack existingStack = player.field_71071_by.func_70301_a(targetSlot);
				// The displaced hotbar stack goes to the first free inventory slot when there is
				// one, so the backpack slot then receives an empty stack. Otherwise the two stacks
				// simply swap.
				if (!isEmpty(existingStack))
				{ 
					int emptySlot = player.field_71071_by.func_70447_i();
					if (emptySlot >= 0) 
					{
						ItemStack temp = player.field_71071_by.func_70301_a(emptySlot);
						player.field_71071_by.func_70299_a(emptySlot, existingStack);
						existingStack = temp;
					}
				}
				player.field_71071_by.func_70299_a(targetSlot, stack);
				inv.func_70299_a(i, existingStack);
				resultSlot = targetSlot;
				try 
				{
					player.field_71069_bz.func_75142_b();
				}
				catch (Exception e) 
				{}				
				inv.saveInventory();
				return true;
			}	
			return false;
		}
		
	}
	
	/**
	 * Returns false for a null or "none" id, an id already visited, or a player lacking permission
	 * level 2. The id is marked visited before recursing, so backpacks nested in each other cannot
	 * loop. Nested backpacks are scanned before the filter sees this backpack itself.
	 */
	public static boolean scanBackpack(EntityPlayer player, UniqueItemData itemData, String uuid, ScanFilter filter, HashSet<String> visited) 
	{
		if (uuid == null || uuid.equals("none") || visited.contains(uuid) || !itemData.strictlyHasRequiredPermission(player.field_70170_p, player.func_70005_c_(), uuid, 2) )
		{
			return false;
		}
		visited.add(uuid);
		UniqueItemInventory inv = UniqueItemInventory.getInventory(null, player.field_70170_p, uuid); 
		if (inv == null) 
		{
			return false;
		}
		NBTTagCompound data = itemData.getItemData(uuid, false);
		// PickItemFilter ignores both pause flags. "autoload-paused" blocks every other filter,
		// while "collect-paused" blocks only filters that do not scan paused backpacks.
		if (data != null && !(filter instanceof InventoryScanner.PickItemFilter))
		{
			NBTTagCompound collect = data.func_74775_l("collect");
			if (collect.func_74767_n("autoload-paused")) 
			{
				return false;
			}
			if (!filter.scanPausedBackpacks() && collect.func_74767_n("collect-paused")) 
			{
				return false;
			}
		}
		if (scanInventory(player, itemData, inv, filter, visited)) 
		{
			return true;
		}
		if (filter.checkBackpack(inv, uuid, data, player)) 
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Only Backpack and QuantumBackpack items are followed, and the first true result ends the
	 * loop.
	 */
	public static boolean scanInventory(EntityPlayer player, UniqueItemData itemData, IInventory inv, ScanFilter filter, HashSet<String> visited) 
	{
		for (int i = 0; i < inv.func_70302_i_(); i++)
		{
			ItemStack stack = inv.func_70301_a(i);
			if (!isEmpty(stack) && ((stack.func_77973_b() instanceof Backpack) || (stack.func_77973_b() instanceof QuantumBackpack))) 
			{
				if (scanBackpack(player, itemData, getUUID(player, stack), filter, visited)) 
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * The bound backpack goes first when it is equipped and otherwise after the inventory. The
	 * visited set keeps it from being handled twice, and a null bound id simply yields false.
	 */
	public static boolean scanPlayer(EntityPlayer player, UniqueItemData itemData, ScanFilter filter)
	{	
		HashSet<String> visited = new HashSet<String>();
		String boundBackpack = BackpackCommand.getPlayerUuid(itemData, player.func_70005_c_());
		if (boundBackpack != null && itemData.items.containsKey(boundBackpack))
		{
			NBTTagCompound data = itemData.getItemData(boundBackpack, false); 
			if (data != null && data.func_74767_n("isEquipped"))
			{
				if (scanBackpack(player, itemData, boundBackpack, filter, visited)) 
				{
					return true;
				}
			}
		}
		if (scanInventory(player, itemData, player.field_71071_by, filter, visited)) 
		{
			return true;
		}
		if (scanBackpack(player, itemData, boundBackpack, filter, visited)) 
		{
			return true;
		}
		return false;
	}
	
	/**
	 * A quantum backpack resolves through its chest when the player may use it. Otherwise, or for
	 * any other item, the stack's own identifier is used.
	 */
	public static String getUUID(EntityPlayer player, ItemStack itemStack) 
	{
		if (itemStack.func_77973_b() instanceof QuantumBackpack) 
		{
			QuantumChestTileEntity.VirtualQuantumChest chest = QuantumChestTileEntity.VirtualQuantumChest.getChest(player.field_70170_p, QuantumBackpack.getInfo(itemStack));
			if (chest != null && chest.canStrictlyUse(player.field_70170_p, player.func_70005_c_())) 
			{
				return chest.getBackpackId(player.field_70170_p, player.func_70005_c_());
			}
		}
		return UniqueItem.getIdentifier(itemStack);
	}
	
	/**
	 * Returns false for null data, true for an empty stack, and true for any item when filtering
	 * is off. When filtering is on but no "collect" rules exist, every item is refused.
	 */
	public static boolean backpackCanAccept(NBTTagCompound data, ItemStack itemStack) 
	{
		if (data == null) 
		{
			return false;
		}
		if (isEmpty(itemStack)) 
		{
			return true;
		}
		if (!data.func_150297_b("filtered", 99) || !data.func_74767_n("filtered")) 
		{
			return true;
		}
		if (!data.func_150297_b("collect", 10)) 
		{
			return false;
		}
		data = data.func_74775_l("collect");
		boolean inverse = data.func_150297_b("exclude", 99) && data.func_74767_n("exclude");
		String desc = UniqueItem.getDescriptor(itemStack.func_77973_b()).replace(":", "+");
		boolean isSpecified = data.func_74764_b(desc) || data.func_74764_b(desc + "@" + getMetadata(itemStack));
		return isSpecified != inverse;
	}
	
	/**
	 * Reads "exclude" and the item keys straight from data, and a "collect-paused" flag means
	 * refusal.
	 */
	public static boolean backpackAccepts(NBTTagCompound data, ItemStack itemStack) 
	{
		if (data == null || isEmpty(itemStack) || data.func_74767_n("collect-paused")) 
		{
			return false;
		}
		boolean inverse = data.func_150297_b("exclude", 99) && data.func_74767_n("exclude");
		String desc = UniqueItem.getDescriptor(itemStack.func_77973_b()).replace(":", "+");
		boolean isSpecified = data.func_74764_b(desc) || data.func_74764_b(desc + "@" + getMetadata(itemStack));
		return isSpecified != inverse;
	}
	
	
	/**
	 * For a player inventory, only main slots are handled, from the end of the main list back to
	 * func_70451_h(). Each partial stack is first merged into earlier matching stacks, any earlier
	 * index included. The rest is then collected into backpacks, keeping stock amounts back.
	 * Finally the inventory is topped up from stock backpacks, and the GUI refreshes without a
	 * server push.
	 */
	public static void loadFromInventory(EntityPlayer player, IInventory inv)
	{
		UniqueItemData itemData = UniqueItemData.get(player.field_70170_p);
		int i = inv.func_70302_i_() - 1;
		int min = 0;
		boolean hasStockBackpacks = false;
		if (inv instanceof InventoryPlayer) 
		{
			hasStockBackpacks = true;
			i = ((InventoryPlayer)inv).field_70462_a.size() - 1;
			min = InventoryPlayer.func_70451_h();
		}
		for (; i >= min; i--) 
		{
			ItemStack stack = inv.func_70301_a(i);
			if (isEmpty(stack) || (stack.func_77973_b() instanceof Backpack) || (stack.func_77973_b() instanceof QuantumBackpack)) 
			{
				continue;
			}
			int stackLimit = Math.min(stack.func_77976_d(), inv.func_70297_j_());
			if (stackSize(stack) < stackLimit) 
			{
				// Example: cap 64, this slot holds 10 and an earlier slot holds 60: 4 move over
				// and 6 stay here.
				for (int t = 0; t < i; t++)
				{
					ItemStack is = inv.func_70301_a(t);
					if (!isEmpty(is) && is.func_77973_b() == stack.func_77973_b() && is.func_77985_e() && ItemStack.func_77970_a(is, stack) && (!is.func_77981_g() || getMetadata(is) == getMetadata(stack)) && stackSize(is) < stackLimit) 
					{
						int needed = stackLimit - stackSize(is);
						if (stackSize(stack) <= needed) 
						{
							increaseStackSize(is, stackSize(stack));
							inv.func_70299_a(i, getEmptyStack());
							break;
						}
						increaseStackSize(is, needed);
						decreaseStackSize(stack, needed);
					}
				}			
				stack = inv.func_70301_a(i);
				if (isEmpty(stack)) 
				{
					continue;
				}
			}		
			int amountToCollect = stackSize(stack);
			if (hasStockBackpacks)
			{
				// True because this stack is already counted in inv.
				WouldResupplyFilter wrf = new WouldResupplyFilter(stack, inv, true);
				scanPlayer(player, itemData, wrf);
				amountToCollect = wrf.getAmountToCollect();
				// Once a scan finds no stock backpack, later slots skip this pass and the final
				// resupply is skipped too.
				hasStockBackpacks = wrf.hasStockBackpacks;
			}
			if (amountToCollect == 0) 
			{
				continue;
			}
			if (amountToCollect >= stackSize(stack)) 
			{
				// The collect filter lowers the slot's own stack in place, so the slot is cleared
				// only if it reaches zero.
				scanPlayer(player, itemData, new AutoCollectFilter(stack, true));
				if (stackSize(stack) == 0) 
				{
					inv.func_70299_a(i, getEmptyStack());
				}
			}
			else 
			{
				// The copy is split so that only amountToCollect is offered and the stocked part
				// stays behind.
				ItemStack remaining = stack.func_77946_l();				
				ItemStack split = remaining.func_77979_a(amountToCollect);
				scanPlayer(player, itemData, new AutoCollectFilter(split, true));
				// whatever was not collected goes back into the slot
				if (stackSize(split) > 0) 
				{
					increaseStackSize(remaining, stackSize(split));
				}
				inv.func_70299_a(i, remaining);
			}
		}
		if (hasStockBackpacks) 
		{
			// The flag can start true only for an InventoryPlayer, so the cast matches the
			// inventory passed in.
			scanPlayer(player, itemData, new ResupplyInventoryFilter((InventoryPlayer)inv));
		}
		refreshStandaloneBackpackGui(player, false);
	}
	
	/**
	 * Client-only, so client classes are referenced only when running on the client side.
	 */
	@SideOnly(Side.CLIENT)
	private static void __refreshStandaloneBackpackGui() 
	{
		Minecraft mc = Minecraft.func_71410_x();
		if (mc != null && mc.field_71462_r instanceof StandaloneBackpackGui) 
		{
			((StandaloneBackpackGui)mc.field_71462_r).updateBackpack();
		}
	}

	/**
	 * On the client the open GUI refreshes directly; on the server a packet is sent only when
	 * forceFromServer is set.
	 */
	public static void refreshStandaloneBackpackGui(EntityPlayer player, boolean forceFromServer) 
	{
		if (FMLCommonHandler.instance().getEffectiveSide() == Side.CLIENT) 
		{
			__refreshStandaloneBackpackGui();
		}
		else if (forceFromServer) 
		{
			Common.channel.sendToPlayer(player, new PacketHandler.RefreshStandaloneBackpackGui());
		}
	}

	/**
	 * Sends a picked-up stack into backpacks while leaving stock amounts for the inventory. Any
	 * exception aborts the handling quietly.
	 */
	@SubscribeEvent
	public void onPlayerPickup(EntityItemPickupEvent event)
	{
		if (Common.disableAutoLoader) 
		{
			return;
		}
		try {
			ItemStack stack = event.getItem().func_92059_d();
			EntityPlayer player = event.getEntityPlayer();
			// Skipped when func_174874_s() holds, when the stack is empty, or for fake players.
			if (event.getItem().func_174874_s() || stackSize(stack) < 1 || player instanceof FakePlayer) 
			{
				return;
			}
			UniqueItemData itemData = UniqueItemData.get(player.field_70170_p);
			// False because the picked-up stack is not yet in the inventory.
			WouldResupplyFilter wrf = new WouldResupplyFilter(stack, player.field_71071_by, false);
			scanPlayer(player, itemData, wrf);
			int amountToCollect = wrf.getAmountToCollect();
			if (amountToCollect == 0) 
			{
				return;
			}
			if (amountToCollect >= stackSize(stack)) 
			{
				scanPlayer(player, itemData, new AutoCollectFilter(stack, false));
			}
			else 
			{
				ItemStack remaining = stack.func_77946_l();				
				ItemStack split = remaining.func_77979_a(amountToCollect);
				scanPlayer(player, itemData, new AutoCollectFilter(split, false));
				// Rebuilds the stack as the kept part plus whatever backpacks refused. Example: 20
				// picked up, 6 to collect, 4 stored: split keeps 2, remaining becomes 14 + 2 = 16,
				// and the stack is set to 16. If nothing was stored, the stack stays at 20.
				if (stackSize(split) != amountToCollect) 
				{
					if (stackSize(split) > 0) 
					{
						increaseStackSize(remaining, stackSize(split));
					}
					setStackSize(stack, stackSize(remaining));					
				}
			}
			// The result is set to ALLOW only when backpacks took the whole stack.
			if (stackSize(stack) == 0) 
			{
				event.setResult(Event.Result.ALLOW);
			}
			refreshStandaloneBackpackGui(player, true);
		}
		catch (Exception e) 
		{}
	}

	/**
	 * Server-only, and skipped for fake players. After an item is destroyed in a hand, that hand
	 * is refilled from a backpack.
	 */
	@SubscribeEvent
	public void onPlayerBreak(PlayerDestroyItemEvent event)
	{
		if (Common.disableAutoLoader) 
		{
			return;
		}
		try 
		{
			ItemStack stack = event.getOriginal();
			EntityPlayer player = event.getEntityPlayer();
			if (player instanceof FakePlayer || player.field_70170_p.field_72995_K) 
			{
				return;
			}
			EnumHand hand = event.getHand();
			if (hand == null) 
			{
				hand = EnumHand.MAIN_HAND;
			}
			UniqueItemData itemData = UniqueItemData.get(player.field_70170_p);
			// A hand stack with a count of zero is replaced outright before the emptiness check
			// below.
			if (!isEmpty(player.func_184586_b(hand)) && stackSize(player.func_184586_b(hand)) == 0) 
			{
				player.func_184201_a(hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND, getEmptyStack());
			}
			try 
			{
				player.field_71069_bz.func_75142_b();
			}
			catch (Exception e) 
			{}
			// Nothing is done if the hand already holds something after the sync.
			if (!isEmpty(player.func_184586_b(hand))) 
			{
				return;
			}
			scanPlayer(player, itemData, new AutoResupplyFilter(stack, hand));
			refreshStandaloneBackpackGui(player, true);
		}
		catch (Exception e)
		{}
	}
		
	/**
	 * Lowers itemStack in place and returns true if any of it moved. Stacks for which
	 * func_77951_h() holds go whole into the first empty slot, and only when canFillEmptySlots is
	 * set.
	 */
	public static boolean addItemStackToInventory(UniqueItemInventory inventory, ItemStack itemStack, boolean canFillEmptySlots, boolean autoCollectAll) 
	{
		if (isEmpty(itemStack) || stackSize(itemStack) == 0 || itemStack.func_77973_b() == null) 
		{
			return false;
		} 
		else if (itemStack.func_77951_h()) 
		{
			int i = getFirstEmptyStack(inventory);
			if (i >= 0 && canFillEmptySlots) 
			{
				inventory.func_70299_a(i, itemStack.func_77946_l());
				setStackSize(itemStack, 0);
				return true;
			}
			return false;
		}
		else 
		{
			int originalStackSize = stackSize(itemStack);
			int i;

			// Each pass fills one slot; the loop ends when all is stored or a pass makes no
			// progress.
			do 
			{
				i = stackSize(itemStack);
				setStackSize(itemStack, storePartialItemStack(inventory, itemStack, canFillEmptySlots, autoCollectAll));
			}
			while (stackSize(itemStack) > 0 && stackSize(itemStack) < i);

			return stackSize(itemStack) < originalStackSize; 
		}
	}

	
	/**
	 * Compares the raw descriptor, with ':' kept. The first match moves whole into the hand and
	 * its slot is cleared.
	 */
	public static boolean canReplenishItem(EntityPlayer player, UniqueItemInventory inventory, String id, int metadata, EnumHand hand) 
	{
		if (!isEmpty(player.func_184586_b(hand)))
		{
			return false;
		}
		for (int i = 0; i < inventory.func_70302_i_(); i++) 
		{
			ItemStack stack = inventory.func_70301_a(i);
			if (isEmpty(stack) || !UniqueItem.getDescriptor(stack.func_77973_b()).equals(id)) 
			{
				continue;
			}
			if (metadata != OreDictionary.WILDCARD_VALUE && metadata != getMetadata(stack)) 
			{
				continue;
			}
			player.func_184201_a(hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND, stack);
			inventory.func_70299_a(i, getEmptyStack());
			try 
			{
				player.field_71069_bz.func_75142_b();
			}
			catch (Exception e) 
			{}
			return true;
		}
		return false;
	}

	public static int getFirstEmptyStack(UniqueItemInventory inventory)
	{
		for (int i = 0; i < inventory.func_70302_i_(); i++) 
		{
			if (isEmpty(inventory.func_70301_a(i))) 
			{
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Fills at most one slot per call and returns the count still unplaced. An item with a max
	 * stack size of 1 goes only into an empty slot, as a whole copy. Otherwise a non-full matching
	 * stack is preferred. An empty slot is used when allowed, or when collectExistingItems is set
	 * and the item is already present. Example: cap 64, 60 held, 10 offered: 4 added, 6 returned.
	 */
	public static int storePartialItemStack(UniqueItemInventory inventory, ItemStack itemStack, boolean canFillEmptySlots, boolean collectExistingItems)
	{
		int spacesRemaining = stackSize(itemStack);
		int slot = -1;

		if (itemStack.func_77976_d() == 1)
		{
			slot = getFirstEmptyStack(inventory);
			if (slot < 0) 
			{
				return spacesRemaining;
			}
			if (canFillEmptySlots) 
			{
				if (isEmpty(inventory.func_70301_a(slot))) 
				{
					inventory.func_70299_a(slot, itemStack.func_77946_l());
				}
				return 0;
			}
			
			return spacesRemaining;
		}
		else 
		{
			int stackLimit = Math.min(itemStack.func_77976_d(), inventory.func_70297_j_());
			boolean itemExists = false;
			for (int t = 0; t < inventory.func_70302_i_(); t++) 
			{
				ItemStack is = inventory.func_70301_a(t);
				if (isEmpty(is)) 
				{
					continue;
				}
				if (is.func_77973_b() == itemStack.func_77973_b() && is.func_77985_e() && ItemStack.func_77970_a(is, itemStack) && (!is.func_77981_g() || getMetadata(is) == getMetadata(itemStack))) 
				{
					itemExists = true;
					if (stackSize(is) < stackLimit)
					{
						slot = t;
						break;
					}
				}
			}
			if (slot < 0 && (canFillEmptySlots || (collectExistingItems && itemExists))) 
			{
				slot = getFirstEmptyStack(inventory);
			}
			if (slot < 0) 
			{
				return spacesRemaining;
			}

			ItemStack existingStack = inventory.func_70301_a(slot);
			int spacesAvailable = Math.min(spacesRemaining, stackLimit - (isEmpty(existingStack) ? 0 : stackSize(existingStack)));
			if (spacesAvailable > 0) 
			{
				spacesRemaining -= spacesAvailable;
				if (!isEmpty(existingStack)) 
				{
					increaseStackSize(existingStack, spacesAvailable);
				}
				else 
				{
					ItemStack temp = itemStack.func_77946_l();
					setStackSize(temp, spacesAvailable);
					inventory.func_70299_a(slot, temp);
				}
			}
			return spacesRemaining;
		}
	}
	
	/**
	 * Also compares NBT. Two nulls, or two empty stacks, count as equal.
	 */
	public static boolean areItemStacksEquivalent(ItemStack itemStack, ItemStack target) 
	{
		if (itemStack == null && target == null) 
		{
			return true;
		}
		if (itemStack == null || target == null) 
		{
			return false;
		}
		if(itemStack.func_190926_b() && target.func_190926_b()) 
		{
			return true;
		}
		else if (itemStack.func_190926_b() || target.func_190926_b()) 
		{
			return false;
		}
		if (itemStack.func_77973_b() != target.func_77973_b()) 
		{
			return false;
		}
		if (!itemStack.func_77981_g() || itemStack.func_77960_j() == target.func_77960_j()) 
		{
			return ItemStack.func_77970_a(itemStack, target);
		}
		return false;
	}
	
	/**
	 * Works on one slot only and never changes itemStack. When nothing fits it returns the same
	 * instance; otherwise it returns a fresh copy holding the leftover, or the empty stack. With
	 * simulate on, the slot is left alone. Example: cap 64, 50 in the slot, 20 offered: 14 fit and
	 * a stack of 6 is returned.
	 */
	public static ItemStack storePartialItemStackInSlot(UniqueItemInventory inventory, int slot, ItemStack itemStack, boolean simulate)
	{
		if (slot < 0 || slot >= inventory.func_70302_i_() || itemStack.func_77976_d() == 1) 
		{
			return itemStack;
		}
		int stackLimit = Math.min(itemStack.func_77976_d(), inventory.func_70297_j_());

		ItemStack existingStack = inventory.func_70301_a(slot);
		if (!existingStack.func_190926_b()) 
		{
			if (existingStack.func_77973_b() != itemStack.func_77973_b() || !existingStack.func_77985_e()) 
			{
				return itemStack;
			}
			if (!ItemStack.func_77970_a(existingStack, itemStack) || (existingStack.func_77981_g() && existingStack.func_77960_j() != itemStack.func_77960_j())) 
			{
				return itemStack;
			}
		}

		int spacesRemaining = itemStack.func_190916_E();
		int spacesAvailable = Math.min(spacesRemaining, stackLimit - (existingStack.func_190926_b() ? 0 : existingStack.func_190916_E()));
		if (spacesAvailable < 1) 
		{
			return itemStack;
		}
		spacesRemaining -= spacesAvailable;
		if (!simulate) 
		{
			if (!existingStack.func_190926_b()) 
			{
				existingStack.func_190917_f(spacesAvailable);
			}
			else 
			{
				ItemStack temp = itemStack.func_77946_l();
				temp.func_190920_e(spacesAvailable);
				inventory.func_70299_a(slot, temp);
			}
		}
		if (spacesRemaining < 1) 
		{
			return getEmptyStack();
		}
		itemStack = itemStack.func_77946_l();
		itemStack.func_190920_e(spacesRemaining);
		return itemStack;
	}	
	
	/**
	 * checkBackpack returns true to end the walk, and its data argument may be null.
	 * scanPausedBackpacks decides whether backpacks marked "collect-paused" are entered.
	 */
	public interface ScanFilter 
	{

		boolean checkBackpack(UniqueItemInventory inventory, String uuid, NBTTagCompound data, EntityPlayer player);
		
		boolean scanPausedBackpacks();
		
	}
	
}
