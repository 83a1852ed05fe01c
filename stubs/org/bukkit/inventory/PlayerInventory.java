// Stand-in for Bukkit's PlayerInventory: 36 slots, 4 armour slots and the held hotbar slot.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
	private ItemStack[] armor = new ItemStack[4];
	private int heldItemSlot;

	public PlayerInventory(InventoryHolder holder) {
		super(holder, 36, "Inventory");
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public void setArmorContents(ItemStack[] items) {
		armor = new ItemStack[4];
		System.arraycopy(items, 0, armor, 0, Math.min(items.length, 4));
	}

	public int getHeldItemSlot() {
		return heldItemSlot;
	}

	public void setHeldItemSlot(int slot) {
		// Any slot is kept; Bukkit rejects slots outside 0 to 8.
		heldItemSlot = slot;
	}

	/** The held item, or AIR when the hand is empty. */
	public ItemStack getItemInMainHand() {
		ItemStack item = getItem(heldItemSlot);
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	@Override
	public void clear() {
		super.clear();
		armor = new ItemStack[4];
	}
}
