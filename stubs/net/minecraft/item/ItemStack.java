// Stand-in for Minecraft 1.12.2's ItemStack (the host): an item, its count and metadata, its tag (display name under "display").
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public final class ItemStack {
	public static final ItemStack field_190927_a = new ItemStack((Item)null);
	private final Item item;
	public int field_77994_a;
	int itemDamage;
	public NBTTagCompound field_77990_d;

	public ItemStack(Block block) { this(block, 1); }
	public ItemStack(Block block, int count) { this(block, count, 0); }
	public ItemStack(Block block, int count, int meta) { this(Item.func_150898_a(block), count, meta); }
	public ItemStack(Item item) { this(item, 1); }
	public ItemStack(Item item, int count) { this(item, count, 0); }
	public ItemStack(Item item, int count, int meta) {
		this.item = item;
		this.field_77994_a = count;
		this.itemDamage = Math.max(meta, 0);
	}
	public ItemStack(Item item, int count, int meta, NBTTagCompound tag) { this(item, count, meta); field_77990_d = tag; }

	public ItemStack(NBTTagCompound tag) {
		this(Item.func_111206_d(tag.func_74779_i("id")), tag.func_74771_c("Count"), Math.max(0, tag.func_74765_d("Damage")));
		if (tag.func_150297_b("tag", 10)) field_77990_d = tag.func_74775_l("tag");
	}

	public NBTTagCompound func_77955_b(NBTTagCompound tag) {
		Object name = Item.field_150901_e.func_177774_c(item);
		tag.func_74778_a("id", name == null ? "minecraft:air" : name.toString());
		tag.func_74774_a("Count", (byte)field_77994_a);
		tag.func_74777_a("Damage", (short)itemDamage);
		if (field_77990_d != null) tag.func_74782_a("tag", field_77990_d.func_74737_b());
		return tag;
	}

	public boolean func_190926_b() {
		return this == field_190927_a || item == null || item == Items.field_190931_a || field_77994_a <= 0 || itemDamage < -32768 || itemDamage > 65535;
	}

	public Item func_77973_b() { return func_190926_b() ? Items.field_190931_a : item; }
	public int func_190916_E() { return func_190926_b() ? 0 : field_77994_a; }
	public void func_190920_e(int count) { field_77994_a = count; }
	public void func_190917_f(int n) { field_77994_a += n; }
	public void func_190918_g(int n) { field_77994_a -= n; }
	public int func_77960_j() { return itemDamage; }
	public void func_77964_b(int meta) { itemDamage = Math.max(meta, 0); }
	public int func_77976_d() { return func_77973_b().getItemStackLimit(this); }
	public boolean func_77981_g() { return func_77973_b().func_77614_k(); }
	public int func_77958_k() { return func_77973_b().getMaxDamage(this); }
	public boolean func_77984_f() { return !func_190926_b() && item.getMaxDamage(this) > 0 && (field_77990_d == null || !field_77990_d.func_74767_n("Unbreakable")); }
	public boolean func_77951_h() { return func_77984_f() && itemDamage > 0; }
	public boolean func_77985_e() { return func_77976_d() > 1 && (!func_77984_f() || !func_77951_h()); }
	public boolean func_77948_v() { return field_77990_d != null && field_77990_d.func_150297_b("ench", 9) && !field_77990_d.func_150295_c("ench", 10).func_82582_d(); }

	public boolean func_77942_o() { return !func_190926_b() && field_77990_d != null; }
	public NBTTagCompound func_77978_p() { return field_77990_d; }
	public void func_77982_d(NBTTagCompound tag) { field_77990_d = tag; }
	public NBTTagCompound func_190925_c(String key) {
		if (field_77990_d == null) field_77990_d = new NBTTagCompound();
		if (!field_77990_d.func_150297_b(key, 10)) field_77990_d.func_74782_a(key, new NBTTagCompound());
		return field_77990_d.func_74775_l(key);
	}

	public ItemStack func_77946_l() {
		ItemStack copy = new ItemStack(item, field_77994_a, itemDamage);
		if (field_77990_d != null) copy.field_77990_d = field_77990_d.func_74737_b();
		return copy;
	}

	public ItemStack func_77979_a(int amount) {
		int n = Math.min(amount, field_77994_a);
		ItemStack split = func_77946_l();
		split.func_190920_e(n);
		func_190918_g(n);
		return split;
	}

	public ActionResult<ItemStack> func_77957_a(World world, EntityPlayer player, EnumHand hand) { return func_77973_b().func_77659_a(world, player, hand); }

	public String func_82833_r() {
		// The game also reads a LocName string under display and translates it when Name is
		// absent; this stub skips that and falls back to the item's name.
		if (field_77990_d != null && field_77990_d.func_74775_l("display").func_150297_b("Name", 8)) return field_77990_d.func_74775_l("display").func_74779_i("Name");
		return func_77973_b().func_77653_i(this);
	}
	public boolean func_82837_s() { return field_77990_d != null && field_77990_d.func_74775_l("display").func_150297_b("Name", 8); }
	public ItemStack func_151001_c(String name) { func_190925_c("display").func_74778_a("Name", name); return this; }
	/**
	 * The game also removes the display compound once it is empty and drops the whole tag once
	 * that is empty; this stub leaves both in place.
	 */
	public void func_135074_t() { if (field_77990_d != null) field_77990_d.func_74775_l("display").func_82580_o("Name"); }
	/** The display name, then the lore lines, then what the item adds. */
	public List<String> func_82840_a(EntityPlayer player, ITooltipFlag flag) {
		// The game puts the item's own lines before the lore, adds enchantments, attributes and
		// durability, formats the lines and fires a Forge tooltip event; this stub does none of
		// that.
		List<String> list = new ArrayList<String>();
		list.add(func_82833_r());
		if (field_77990_d != null) {
			NBTTagList lore = field_77990_d.func_74775_l("display").func_150295_c("Lore", 8);
			for (int i = 0; i < lore.func_74745_c(); i++) list.add(lore.func_150307_f(i));
		}
		func_77973_b().func_77624_a(this, player == null ? null : player.field_70170_p, list, flag);
		return list;
	}
	public String func_77977_a() { return func_77973_b().func_77667_c(this); }

	public boolean func_77969_a(ItemStack other) { return !other.func_190926_b() && item == other.item && itemDamage == other.itemDamage; }

	public static boolean func_77970_a(ItemStack a, ItemStack b) {
		if (a.func_190926_b() && b.func_190926_b()) return true;
		if (a.func_190926_b() || b.func_190926_b()) return false;
		return a.field_77990_d == null ? b.field_77990_d == null : a.field_77990_d.equals(b.field_77990_d);
	}
	public static boolean func_77989_b(ItemStack a, ItemStack b) {
		if (a.func_190926_b() && b.func_190926_b()) return true;
		return !a.func_190926_b() && !b.func_190926_b() && a.field_77994_a == b.field_77994_a && a.func_77969_a(b) && func_77970_a(a, b);
	}
	public static boolean func_179545_c(ItemStack a, ItemStack b) { return a == b || (!a.func_190926_b() && !b.func_190926_b() && a.func_77969_a(b)); }

	public String toString() { return field_77994_a + "x" + func_77977_a() + "@" + itemDamage; }
}
