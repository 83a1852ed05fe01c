// Stand-in for Bukkit's Player: a connected player. Each message it receives is printed as
// "[NAME] text" without colour codes. An op has every permission, others none.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

public class Player implements HumanEntity, CommandSender {
	private final String name;
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20;
	private int foodLevel = 20;
	private float fallDistance;
	private boolean allowFlight;
	private Vector velocity = new Vector(0, 0, 0);
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	private Scoreboard scoreboard;
	private final PlayerInventory inventory = new PlayerInventory(this);
	private Inventory openInventory;
	private int teleports;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location.clone();
	}

	@Override
	public String getName() {
		return name;
	}

	/** The offline-mode UUID, made from the name. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public boolean isOp() {
		return Bukkit.getOperators().contains(name.toLowerCase());
	}

	@Override
	public boolean hasPermission(String permission) {
		return isOp();
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	public boolean teleport(Location location) {
		// Moves the player at once and fires no teleport event, unlike Bukkit.
		this.location = location.clone();
		teleports++;
		return true;
	}

	/** How often the player was teleported, so a move can tell that a listener teleported them. */
	public int getTeleports() {
		return teleports;
	}

	public Location getLocation() {
		return location.clone();
	}

	public Location getEyeLocation() {
		Location eye = getLocation();
		// Always 1.62 above the feet here; Bukkit uses the current eye height, which is lower when
		// sneaking.
		return eye.subtract(0, -1.62, 0);
	}

	public World getWorld() {
		return location.getWorld();
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		// Takes any value; Bukkit throws for health below 0 or above the maximum.
		this.health = health;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public void setFallDistance(float fallDistance) {
		this.fallDistance = fallDistance;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean allowFlight) {
		this.allowFlight = allowFlight;
	}

	public Vector getVelocity() {
		return velocity;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects.values());
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public Scoreboard getScoreboard() {
		// Null until set here; Bukkit starts each player on the main scoreboard.
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void updateInventory() {
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInMainHand();
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void closeInventory() {
		openInventory = null;
	}

	/**
	 * Does nothing here; Bukkit plays the sound to this player.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
	}
}
