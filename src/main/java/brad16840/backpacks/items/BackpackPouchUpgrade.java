/*
 * Declares the pouch upgrade, a single-stack item whose id equals each default entry of Backpack's
 * upgrade list. Used alone, it only shows instructions and a tooltip.
 */
package brad16840.backpacks.items;

import brad16840.common.Translatable;

import java.util.List;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public class BackpackPouchUpgrade extends Item {
	
	/**
	 * Matches every entry of Backpack._upgrades.
	 */
	public static final String Id = "backpacks16840:backpack_pouch";
	public String field_77774_bZ;
	
	public BackpackPouchUpgrade(String unlocalizedName) {
		this.field_77774_bZ = unlocalizedName;
		this.func_77625_d(1);
		this.func_77637_a(CreativeTabs.field_78026_f);
		this.func_77655_b(unlocalizedName);
	}
	
	@Override
	public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
		new Translatable("message.pouchinstructions").log(player);
		// Unlike the resizer, it logs the instructions and then returns PASS rather than SUCCESS.
		return new ActionResult(EnumActionResult.PASS, player.func_184586_b(hand));
	}
	
	@Override
	public void func_77624_a(ItemStack stack, World world, List list, ITooltipFlag flag) {
		new Translatable("tooltip.backpackpouch").addTo(list);
    }
}
