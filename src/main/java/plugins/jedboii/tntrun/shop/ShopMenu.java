/*
 * Builds a 36-slot shop inventory with three power-up items and an exit item, and exposes it
 * through a getter and setter. Each power-up's lore shows a price read from the plugin's settings
 * config (Shop.DoubleJumps, Shop.Slowness, Shop.Speed) while the constructor runs, so a later
 * config change only appears in a newly built menu.
 */
package plugins.jedboii.tntrun.shop;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import plugins.jedboii.tntrun.TNTRunPlugin;

public class ShopMenu {
	
	/**
	 * Set by the constructor; setMenu can replace it, and getMenu returns whatever was stored
	 * last.
	 */
	private Inventory menu;
	
	public ShopMenu() {
		// 36 slots is four rows of nine, and the null owner attaches no inventory holder.
		setMenu(Bukkit.createInventory(null , 36, "§4§nTNTRUN SHOP"));
		
		ItemStack doubleJumps = new ItemStack(Material.DIAMOND_BOOTS);
		ItemMeta doubleJumpMeta = doubleJumps.getItemMeta();
		doubleJumpMeta.setDisplayName("§c§nDouble Jump");
		// The trailing blank string adds an empty lore line under the cost.
		doubleJumpMeta.setLore(Arrays.asList(new String[] {"§7Ability to double jump during the game!", "§7Cost: §a" + TNTRunPlugin.getPlugin().getSettingsConfig().getInt("Shop.DoubleJumps"),  " " }));
		doubleJumps.setItemMeta(doubleJumpMeta);
		
		ItemStack slowness = new ItemStack(Material.ANVIL);
		ItemMeta slownessMeta = slowness.getItemMeta();
		slownessMeta.setDisplayName("§c§nSlowness Potion");
		slownessMeta.setLore(Arrays.asList(new String[] {"§7Splash this on someone to slow them down!", "§7Cost: §a" + TNTRunPlugin.getPlugin().getSettingsConfig().getInt("Shop.Slowness"), " ", "§7NOTE: §8BE CAREFUL WHEN USING IT NEAR YOURSELF!" }));
		slowness.setItemMeta(slownessMeta);
		
		ItemStack speed = new ItemStack(Material.FEATHER);
		ItemMeta speedMeta = speed.getItemMeta();
		speedMeta.setDisplayName("§c§nSpeed Potion");
		speedMeta.setLore(Arrays.asList(new String[] {"§7Splash this on yourself to double your speed!", "§7Cost: §a" + TNTRunPlugin.getPlugin().getSettingsConfig().getInt("Shop.Speed"), " ", "§7NOTE: §8BE CAREFUL WHEN USING IT NEAR OTHERS!" }));
		speed.setItemMeta(speedMeta);
		
		ItemStack back = new ItemStack(Material.ARROW);
		ItemMeta backMeta = back.getItemMeta();
		backMeta.setDisplayName("§c§nExit Inventory");
		backMeta.setLore(Arrays.asList(new String[] {"§7Click to exit this inventory" }));
		back.setItemMeta(backMeta);
		
		// Slots 11, 13 and 15 are the third, fifth and seventh columns of the second row; 31 is
		// the middle of the fourth row (3*9+4).
		menu.setItem(11, doubleJumps);
		menu.setItem(13, slowness);
		menu.setItem(15, speed);
		menu.setItem(31, back);
	}

	public Inventory getMenu() {
		return menu;
	}

	public void setMenu(Inventory menu) {
		this.menu = menu;
	}
	
}
