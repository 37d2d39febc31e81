package brad16840.backpacks;

import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.ItemStackInventory;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItem;

import java.util.List;

import unnamed.abv;
import unnamed.aqw;
import unnamed.bx;
import unnamed.mn;
import unnamed.mr;
import unnamed.ms;
import unnamed.nm;
import unnamed.sr;
import unnamed.ue;
import unnamed.wv;
import unnamed.yb;
import unnamed.yd;

/**
 * Stores its contents in its own tag under "inventory", one entry per cell keyed "x<col>y<row>".
 * Icon values 0-15 are the closed icons and 16-31 the matching open icons.
 */
public class Backpack extends UniqueItem implements UniqueItem.UpdatableItem, UniqueItem.OpenableItem, UniqueItem.ContainerItem
{
	//Static and Default Variables
    public static int defaultWidth = 3;
    public static int defaultHeight = 3;
	public static boolean forceDefaults = false;
	
	//Icon references
	private mr[] openIcons;
	private mr[] itemIcons;
	
	//Constructor
	public Backpack(int id)
	{
		super(id);
		//General Settings
		d(1);
		a(wv.f);
        //Localised Names
		b("backpack");
	}

    public void a(ms iconRegister)
    {
    	//Determine how many icons 'should' be loaded
    	openIcons = new mr[16];
    	itemIcons = new mr[16];
    	//Load the closed and open icon for each colour
    	for (int i=0; i<16; ++i)
    	{
    		itemIcons[i] = iconRegister.a("backpacks:backpack" + i);
    		openIcons[i] = iconRegister.a("backpacks:backpack" + i + "-open");
    	}
    	cz = iconRegister.a("backpacks:backpack0");
    }

    /**
     * Values 16-31 select the open icon for value-16, and lower values the closed icon. Anything
     * outside 0-31 indexes past the arrays.
     */
    public mr b_(int damage)
    {
    	if (damage >= 16)
    	{ return openIcons[damage-16]; }
    	return itemIcons[damage];
    }
    

    @Override
    public yd a(yd is, abv world, ue player)
    {
    	open(player, is, world);
        return super.a(is, world, player);
    }

    public void open(ue player, yd is, abv world)
    {
		// A slot index of -1 is passed here, while nested opening passes a real stack index.
		if (!Common.ensureInventoryIdentifiers(player, player.bn, is, -1)) { return; }
		
    	//If this is the backpack being used, open the GUI (server side only).
    	if (world.I) { return; }
        player.openGui(Backpacks.instance, 1, world, (int)player.u, (int)player.v, (int)player.w);
    }

	@Override
	public StackableContainer openContainer(ue player, mn parentInventory, yd is, int i)
	{
		if (!Common.ensureInventoryIdentifiers(player, parentInventory, is, i)) { return null; }
		return BackpackContainer.openContainer(player, UniqueItem.getIdentifier(is));
	}

	@Override
	public void updateItemStack(StackableContainer.ContainerSlot slot, yd is)
	{
		//Update the icon on the item
		String uuid = UniqueItem.getIdentifier(is);
		// "none" means no identifier is assigned, so there is nothing to match the open chain
		// against.
		if (uuid.equals("none")) { return; }
		
		// A null slot always falls through to the closed icon, which the save path relies on.
		// Adding or removing 16 keeps the colour, so 5 open becomes 21 and 21 closed becomes 5.
		if (slot != null && slot.chainContains(uuid, true))
		{
			//If the inventory is open, it must use the 'open' icon
			if (is.k() < 16)
			{ is.b(is.k()+16); }
		}
		else if (is.k() >= 16)
		{ is.b(is.k()-16); }
	}
	
	@Override
	public Integer getPreferreredStack(ContainerStack container, int i)
	{ return i; }
	
    /**
     * forceDefaults returns the default without reading or writing the tag. A stored value below 2
     * is read as 2 but left unchanged in the tag. A missing key has the default written back, so
     * this getter can add a tag to the stack.
     */
    public static int getBackpackWidth(yd is)
    {
    	//Attempt to obtain widths; they are stored
    	//within the backpack's NBTTag
    	if (forceDefaults) { return defaultWidth; }
    	if (is.q() != null && is.q().b("width"))
    	{
    		int width = is.q().e("width");
        	if (width < 2) { width = 2; }
        	return width;
    	}
    	//Get the compound and commit it to it
    	bx tag = is.q();
    	if (tag == null)
    	{
    		tag = new bx();
    		is.d(tag);
    	}
    	tag.a("width", defaultWidth);
    	return defaultWidth;
    }
    /**
     * Same rules as getBackpackWidth, for the "height" key.
     */
    public static int getBackpackHeight(yd is)
    {
    	//Attempt to obtain heights; they are stored
    	//within the backpack's NBTTag
    	if (forceDefaults) { return defaultHeight; }
    	if (is.q() != null && is.q().b("height"))
    	{
    		int height = is.q().e("height");
        	if (height < 2) { height = 2; }
        	return height;
    	}
    	//Get the compound and commit it to it
    	bx tag = is.q();
    	if (tag == null)
    	{
    		tag = new bx();
    		is.d(tag);
    	}
    	tag.a("height", defaultHeight);
    	return defaultHeight;
    }
    
    //Set the height and width of the backpack in slots
    public static void setBackpackSize(yd is, int width, int height)
    {
    	bx tag = is.q();
    	if (tag == null)
    	{
    		tag = new bx();
    		is.d(tag);
    	}
    	tag.a("width",	width);
    	tag.a("height", height);
    }
    
    //Size of inventory (SlotsX * SlotsY)
    public int getInventorySize(yd is)
    { return getBackpackWidth(is) * getBackpackHeight(is); }
    
    /**
     * Cells are placed in row-major order, i = y*width+x, so with width 3 the cell x=1, y=2 lands
     * at 7. items must hold at least width*height entries. Keys are coordinates, so a cell keeps
     * its position after a resize.
     */
    public boolean overrideLoadInventory(yd[] items, yd is)
    {
    	bx tag = ItemStackInventory.getCompoundTag(is, "inventory");
    	//Now, go though the inventory 'data'.
    	//Load the items into the backpack's inventory
    	
    	int width = getBackpackWidth(is);
    	int height = getBackpackHeight(is);
    	
    	for (int x=0; x<width; ++x)
    	{ for (int y=0; y<height; ++y)
    	{
	    	int i = y*width+x;
	    	if (tag.b("x"+x+"y"+y))
	    	{ items[i] = yd.a(tag.l("x"+x+"y"+y)); }
	    	else { items[i] = null; }
    	}}// for(x), for(y)
    	
    	return true;
    }

    /**
     * Nested updatable items are reset to their closed form before saving, so a saved backpack
     * never stores an open icon. Empty cells remove their key so a stale item is not loaded again.
     */
    public boolean overrideSaveInventory(yd[] items, yd is)
    {
    	bx tag = ItemStackInventory.getCompoundTag(is, "inventory");
    	//Now, move through the inventory.
    	//Save each item appropriately.

    	int width = getBackpackWidth(is);
    	int height = getBackpackHeight(is);
    	for (int x=0; x<width; ++x)
    	{ for (int y=0; y<height; ++y)
    	{
	    	int i = y*width+x;
	    	if (items[i] != null)
	    	{
	    		//Update - To convert it into a correctly-iconed 'closed' image
	        	if (items[i].b() instanceof UpdatableItem)
    			{ ((UpdatableItem)items[i].b()).updateItemStack(null, items[i]); }
		    	
	    		//Save to compound tag
		    	bx itemTag = new bx();
		    	items[i].b(itemTag);
		    	tag.a("x"+x+"y"+y, itemTag);
	    	}
	    	else { tag.o("x"+x+"y"+y); }
    	}}// for(x), for(y)
    	
    	return true;
    }
    
    //==============================================================================// 
    //Resizer item//
    //===========// 
    public static class BackpackResizer extends yb
    {
    	public BackpackResizer(int id)
    	{
			super(id);
    		d(1);
    		a(wv.f);
    		b("backpackresizer");
    	}

        public void a(ms iconRegister)
        {
        	cz = iconRegister.a("backpacks:backpackresizer");
        }
    	
    	public void a(yd is, ue player, List list, boolean flag)
        {
    		list.add("Right-click from within");
        	list.add(" a backpack to resize it");
        }
    	
        public boolean hasCustomEntity(yd is)
        { return true; }
	    
	    /**
	     * A dropped resizer never persists. An existing sr entity gets lifespan 1 and null is
	     * returned. Any other entity is replaced by a new sr holding aqw.A with lifespan 1.
	     */
	    public nm createEntity(abv world, nm location, yd itemstack)
	    {
	    	if (location instanceof sr)
	    	{
	    		((sr)location).lifespan = 1;
	    		return null;
	    	}
	    	
		    sr item = new sr
	    		(world,
	    			location.u, location.v, location.w,
				    new yd(aqw.A));
	
	        item.x                 = location.x;
	        item.y                 = location.y;
	        item.z                 = location.z;
	        item.A              = location.A;
	        item.b              = 10;
	        item.lifespan        = 1; //Vanish as soon as possible.
	        
    		return item;
	    }
    }
}
