/*
 * Keeps an arena's join sign in the world showing live status. The constructor stores the sign
 * block under key 0 of signs, and Arena.updateSigns later passes the arena's player names and game
 * state to updateSigns. That method rewrites the sign's lines and recolors the block it hangs on:
 * green while waiting, yellow while starting, red once started. The block must be a wall sign, or
 * the casts fail.
 */
package plugins.jedboii.tntrun;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.block.data.type.WallSign;

public class GameSign {

	private Map<Integer, Location> signs = new HashMap<Integer, Location>();
	private Location clickSign;
	private Arena arena;
	@SuppressWarnings("deprecation")
	public GameSign(Location loc, Arena arena) {
		this.clickSign = loc;
		this.arena = arena;
		Sign sign = (Sign) loc.getBlock().getState();
		int rotation = sign.getRawData();
		int X = (int) loc.getX(), Y = (int) loc.getY(), Z = (int) loc.getZ();
		World w = loc.getWorld();
		this.signs.put(0, loc);
		if (rotation == 2) {
			X = X - 1;
		} else if (rotation == 3) {
			X = X + 1;
		} else if (rotation == 4) {
			Z = Z + 1;
		} else if (rotation == 5) {
			Z = Z - 1;
		}
		loc = w.getBlockAt(X, Y, Z).getLocation();
		sign.update();
	}
	public void updateSigns(List<String> players, GameState gameState) {
		// Only the location under key 0 is read, so that entry must exist before this is called.
		Sign sign = (Sign) signs.get(0).getBlock().getState();
		Block attached = getAttachedBlock(sign);
		sign.setLine(0, ChatColor.DARK_RED + "" + ChatColor.BOLD + "TNTRun");
		sign.setLine(2, ChatColor.RED + this.arena.getName());
		sign.setLine(3, ChatColor.UNDERLINE + "" + ChatColor.GOLD + players.size() + ChatColor.RED + "/" + ChatColor.GOLD + this.arena.getMaxPlayers());
		if (gameState == GameState.WAITING) {
			sign.setLine(1, ChatColor.DARK_GREEN + "WAITING");
			attached.setType(Material.GREEN_WOOL);
		} else if (gameState == GameState.STARTING) {
			sign.setLine(1, ChatColor.GOLD + "STARTING");
			attached.setType(Material.YELLOW_WOOL);
		} else if (gameState == GameState.STARTED) {
			sign.setLine(1, ChatColor.DARK_RED + "STARTED");
			attached.setType(Material.RED_WOOL);
		}
		// None of the line changes above reach the world until update() writes the state back.
		sign.update();
	}
	public Block getAttachedBlock(Sign sign) {
		Block signBlock = sign.getBlock();
		WallSign signData = (WallSign) signBlock.getState().getBlockData();
		// A wall sign faces away from the block it hangs on, so the opposite face points at that
		// block.
		BlockFace attached = signData.getFacing().getOppositeFace();
		return signBlock.getRelative(attached);
	}
	public Map<Integer, Location> getSigns() {
		return signs;
	}
	public void setSigns(Map<Integer, Location> signs) {
		this.signs = signs;
	}
	public Location getClickSign() {
		return clickSign;
	}
	public void setClickSign(Location clickSign) {
		this.clickSign = clickSign;
	}
	public Arena getArena() {
		return arena;
	}
	public void setArena(Arena arena) {
		this.arena = arena;
	}
	
}
