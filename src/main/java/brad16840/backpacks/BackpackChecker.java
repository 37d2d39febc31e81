/*
 * Keeps a static per-username cache of backpack states as Integers. -1 means none or not yet
 * known, and other values come from a backpack's damage or from stored unique item data. update
 * scans a player's inventory and lets equipped unique data override the result. Only when the
 * cached value changes does it store the new value and push it to that name's subscribers through
 * BroadcastUpdate. getBackpackType reads the cache, requestPlayersBackpack asks the server when a
 * name is missing, and handleUpdate stores replies.
 */
package brad16840.backpacks;

import brad16840.common.BackpackCommand;
import brad16840.common.Common;
import brad16840.common.MessageChannel;
import brad16840.common.UniqueItemData;

import java.util.HashMap;
import java.util.WeakHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.relauncher.Side;

public class BackpackChecker
{
    /**
     * Last known state per username, read by getBackpackType and written by update, handleUpdate
     * and requestPlayersBackpack.
     */
    public static HashMap<String, Integer> players = new HashMap<String, Integer>();
    /**
     * Players to notify for each username; weak keys let a player drop out of the inner map once
     * nothing else holds it.
     */
    public static HashMap<String, WeakHashMap<EntityPlayer, Integer>> subscribedPlayers = new HashMap<String, WeakHashMap<EntityPlayer,Integer>>();
    
    private static void BroadcastUpdate( String username )
    {
        Integer state = players.get(username);
        WeakHashMap<EntityPlayer, Integer> subscribed = subscribedPlayers.get(username);
        // Names nobody subscribed to are still cached by update but nothing is sent.
        if ( subscribed == null ) return;
        for( EntityPlayer player : subscribed.keySet() )
        {
            if ( player != null ) Common.channel.sendToPlayer( player, new PacketHandler.UpdateBackpackState(username, state) );
        }
    }
    
    public static void handleUpdate( String username, Integer state )
    {
        // Replies are cached only when the effective side is CLIENT; on any other side the call
        // does nothing.
        if ( MessageChannel.getEffectiveSide() != Side.CLIENT ) return;
        players.put(username, state);
    }
    
    public static void requestPlayersBackpack( String user )
    {
        // Storing -1 first keeps getBackpackType from sending another request for this name while
        // the reply is pending; the packet carries a null state.
        players.put(user, -1);
        Common.channel.sendToServer( new PacketHandler.UpdateBackpackState( user, null ) );
    }
    
    /**
     * Get the color of a player's backpack from a cache
     * If it isn't known, and if the player is not null, a request for the color will be sent to the server
     */
    public static int getBackpackType( EntityPlayer player )
    {
        if ( player == null ) return -1;
        
        if ( players.get(player.func_70005_c_()) == null ) requestPlayersBackpack( player.func_70005_c_() );
        if ( players.get(player.func_70005_c_()) == -1 ) return -1;
        
        return players.get(player.func_70005_c_());
    }
    
    public static void update( EntityPlayer player )
    {
        Integer state = -1;
        String username = player.func_70005_c_();
        
        
        ItemStack returnStack = ItemStack.field_190927_a;
        ItemStack currentStack = ItemStack.field_190927_a;
        
        // Slots are scanned from 0 upward and the scan stops at the first backpack or quantum
        // backpack.
        for( int c = 0; c < InventoryPlayer.func_70451_h() + 9; c++ )
        {
            if ( c >= player.field_71071_by.func_70302_i_() ) return;
            currentStack = player.field_71071_by.func_70301_a(c);
            if ( !currentStack.func_190926_b() && ( currentStack.func_77973_b() == Common.backpack || currentStack.func_77973_b() == Common.quantumBackpack ) )
            {
                // A backpack at slot field_70461_c still ends the scan but is not recorded, so the
                // state stays -1 unless the unique data below sets it.
                if ( c != player.field_71071_by.field_70461_c ) returnStack = currentStack;
                break;
            }
        }
        
        if ( !returnStack.func_190926_b() )
        {
            if ( returnStack.func_77973_b() == Common.quantumBackpack )
            {
                // Quantum damage is shifted by one: 0 gives 16, 5 gives 4, 17 gives 0; plain
                // backpacks just wrap the damage, so 19 gives 3.
                if ( returnStack.func_77960_j() == 0 ) state = 16;
                else state = ( returnStack.func_77960_j() - 1 ) % 16;
            }
            
            else state = returnStack.func_77960_j() % 16;
        }
        
        UniqueItemData dataMgr = UniqueItemData.get(player.field_70170_p);
        String uuid = BackpackCommand.getPlayerUuid( dataMgr, username );
        if ( uuid != null && dataMgr.items.containsKey(uuid) )
        {
            NBTTagCompound uniqueData = dataMgr.getItemData(uuid, false);
            
            if ( uniqueData != null )
            {
                // Equipped unique data overrides the inventory result only when the level 2
                // permission check passes; when func_74764_b("color") is false the state becomes
                // 3.
                if ( dataMgr.strictlyHasRequiredPermission( player.field_70170_p, username, uuid, 2 ) )
                {
                    if ( uniqueData.func_74767_n("isEquipped") )
                    {
                        state = ( uniqueData.func_74762_e("color") ) % 16;
                        if ( !uniqueData.func_74764_b("color") ) state = 3;
                    }
                }
            }
        }
                
        // Storing and broadcasting happen only when the cached value differs from state.
        if ( players.get(username) != state )
        {
            players.put( username, state );
            BroadcastUpdate( username );
        }
    }
    
}
