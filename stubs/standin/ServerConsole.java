// The start: the stand-in server's console. It boots the server in a folder (first argument,
// "server" by default), enables the MySQL stand-in and then TNTRun from its plugin.yml, and runs
// one action a line from standard input until "stop" or the end of input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import me.vagdedes.mysql.database.MySQL;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;

public class ServerConsole {

	public static void main(String[] args) throws Exception {
		start(new File(args.length > 0 ? args[0] : "server"), true);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) run(line);
		Bukkit.stop();
	}

	/** Boots the server in the folder and enables the MySQL stand-in (when asked) and TNTRun. */
	public static void start(File folder, boolean withMySql) throws Exception {
		Bukkit.start(folder);
		if (withMySql) enable(new MySQL(), new PluginDescriptionFile("MySQL", "1.0", MySQL.class.getName()));
		try (InputStream yml = ServerConsole.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			PluginDescriptionFile description = new PluginDescriptionFile(yml);
			enable((JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance(), description);
		}
	}

	private static void enable(JavaPlugin plugin, PluginDescriptionFile description) {
		plugin.init(description, new File(Bukkit.getFolder(), "plugins"));
		Bukkit.getPluginManager().enablePlugin(plugin);
	}

	/** Runs one console line; a line it cannot read is answered and skipped. */
	public static void run(String line) {
		String[] w = line.trim().split(" +");
		try {
			if (w[0].isEmpty()) return;
			if (line.trim().startsWith("/")) Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line.trim().substring(1));
			else if (w[0].equals("op")) Bukkit.getOperators().add(w[1].toLowerCase());
			else if (w[0].equals("join")) Bukkit.join(w[1]);
			else if (w[0].equals("quit")) Bukkit.quit(player(w[1]));
			else if (w[0].equals("tick")) Bukkit.getScheduler().tick(Integer.parseInt(w[1]));
			else if (w[0].equals("fill")) fill(w);
			else if (w[0].equals("look")) look(block(w, 1));
			else act(player(w[0]), line.trim().substring(w[0].length()).trim(), w);
		} catch (RuntimeException e) {
			System.out.println("[console] Cannot do '" + line.trim() + "': " + e);
		}
	}

	private static Player player(String name) {
		Player player = Bukkit.getPlayer(name);
		if (player == null) throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	private static Block block(String[] w, int from) {
		return Bukkit.getWorld("world").getBlockAt(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
	}

	private static boolean call(Event event) {
		Bukkit.getPluginManager().callEvent(event);
		return !event.isCancelled();
	}

	private static void fill(String[] w) {
		Block a = block(w, 1), b = block(w, 4);
		for (int x = Math.min(a.getX(), b.getX()); x <= Math.max(a.getX(), b.getX()); x++)
			for (int y = Math.min(a.getY(), b.getY()); y <= Math.max(a.getY(), b.getY()); y++)
				for (int z = Math.min(a.getZ(), b.getZ()); z <= Math.max(a.getZ(), b.getZ()); z++)
					a.getWorld().getBlockAt(x, y, z).setType(Material.valueOf(w[7].toUpperCase()));
	}

	private static void act(Player p, String rest, String[] w) {
		String verb = w.length > 1 ? w[1] : "";
		if (rest.startsWith("/")) {
			if (call(new PlayerCommandPreprocessEvent(p, rest))) Bukkit.dispatchCommand(p, rest.substring(1));
		} else if (verb.equals("move")) {
			Location from = p.getLocation();
			Location to = new Location(from.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
					w.length > 6 ? Float.parseFloat(w[5]) : from.getYaw(), w.length > 6 ? Float.parseFloat(w[6]) : from.getPitch());
			// A listener that teleports the player has moved them already.
			int teleports = p.getTeleports();
			if (call(new PlayerMoveEvent(p, from, to)) && p.getTeleports() == teleports) p.teleport(to);
		} else if (verb.equals("place")) {
			// The event sees the block before it changes, and the new type is set only if no
			// listener cancels; on a Bukkit server the block is already placed when
			// BlockPlaceEvent fires, and cancelling reverts it.
			if (call(new BlockPlaceEvent(block(w, 2), p))) block(w, 2).setType(Material.valueOf(w[5].toUpperCase()));
		} else if (verb.equals("sign")) {
			Block block = block(w, 2);
			// The sign goes straight into the world with no BlockPlaceEvent, which a real
			// placement fires before SignChangeEvent.
			block.setType(Material.OAK_WALL_SIGN);
			block.setFacing(BlockFace.valueOf(w[5].toUpperCase()));
			String[] lines = Arrays.copyOf(rest.split(" ", 6)[5].split("\\|", -1), 4);
			for (int i = 0; i < 4; i++) lines[i] = lines[i] == null ? "" : lines[i];
			if (call(new SignChangeEvent(block, p, lines)) && block.getState() instanceof Sign) {
				Sign sign = (Sign) block.getState();
				sign.setLines(lines);
				sign.update();
			}
		} else if (verb.equals("break")) {
			if (call(new BlockBreakEvent(block(w, 2), p))) block(w, 2).setType(Material.AIR);
		} else if (verb.equals("click")) {
			call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, block(w, 2)));
		} else if (verb.equals("use")) {
			call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, null));
		} else if (verb.equals("hold")) {
			p.getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
		} else if (verb.equals("slot")) {
			Inventory open = p.getOpenInventory();
			if (open == null) throw new IllegalStateException(p.getName() + " has no inventory open");
			// An uncancelled click in a window that is still open picks the item up.
			if (call(new InventoryClickEvent(p, open, Integer.parseInt(w[2]))) && p.getOpenInventory() == open) open.setItem(Integer.parseInt(w[2]), null);
		} else if (verb.equals("jump")) {
			if (p.getAllowFlight()) call(new PlayerToggleFlightEvent(p, true));
		} else if (verb.equals("drop")) {
			if (call(new PlayerDropItemEvent(p))) p.getInventory().setItem(p.getInventory().getHeldItemSlot(), null);
		} else if (verb.equals("hurt")) {
			EntityDamageEvent event = new EntityDamageEvent(p, Double.parseDouble(w[2]));
			if (call(event)) p.setHealth(Math.max(0, p.getHealth() - event.getDamage()));
		} else if (verb.equals("hunger")) {
			FoodLevelChangeEvent event = new FoodLevelChangeEvent(p, p.getFoodLevel() - 1);
			if (call(event)) p.setFoodLevel(event.getFoodLevel());
		} else if (verb.equals("show")) {
			show(p);
		} else {
			throw new IllegalArgumentException("unknown action");
		}
	}

	private static void show(Player p) {
		String at = "[show " + p.getName() + "] ";
		System.out.println(at + "at " + p.getLocation() + ", " + p.getGameMode() + ", health " + p.getHealth() + ", food " + p.getFoodLevel()
				+ ", flight " + p.getAllowFlight() + ", held slot " + p.getInventory().getHeldItemSlot());
		ItemStack[] items = p.getInventory().getContents();
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) System.out.println(at + "slot " + i + ": " + items[i].getType() + " " + ChatColor.stripColor(String.valueOf(items[i].getItemMeta().getDisplayName())));
		}
		if (p.getOpenInventory() != null) System.out.println(at + "open: " + ChatColor.stripColor(p.getOpenInventory().getTitle()));
		if (p.getScoreboard() != null && p.getScoreboard().getObjective(DisplaySlot.SIDEBAR) != null) {
			for (String entry : p.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getEntries()) System.out.println(at + "sidebar: " + ChatColor.stripColor(entry));
		}
	}

	private static void look(Block block) {
		String lines = block.getState() instanceof Sign ? " | " + ChatColor.stripColor(String.join(" | ", ((Sign) block.getState()).getLines())) : "";
		System.out.println("[look] " + block.getType() + lines);
	}
}
