// Stand-in for Bukkit's InventoryClickEvent: a left click on one slot of an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
	private final HumanEntity whoClicked;
	private final Inventory clickedInventory;
	private final int slot;

	public InventoryClickEvent(HumanEntity whoClicked, Inventory clickedInventory, int slot) {
		this.whoClicked = whoClicked;
		this.clickedInventory = clickedInventory;
		this.slot = slot;
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}

	public Inventory getClickedInventory() {
		return clickedInventory;
	}

	/** The clicked item, or AIR for an empty slot. */
	public ItemStack getCurrentItem() {
		ItemStack item = clickedInventory.getItem(slot);
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	/**
	 * This is always true; Bukkit answers from the click type.
	 */
	public boolean isLeftClick() {
		return true;
	}

	public boolean isRightClick() {
		return false;
	}

	public boolean isShiftClick() {
		return false;
	}
}
