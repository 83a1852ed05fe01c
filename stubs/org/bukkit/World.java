// Stand-in for Bukkit's World: blocks kept by whole coordinates, air where nothing is set,
// saved to and read from a text file (one block a line, tab-separated).
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.block.data.type.WallSign;

public class World {
	private final String name;
	private final Map<List<Integer>, BlockState> blocks = new HashMap<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	/** The stored state of a block, or null for air. */
	public BlockState getStored(int x, int y, int z) {
		return blocks.get(List.of(x, y, z));
	}

	/** Stores a block's state; air removes it. */
	public void setStored(int x, int y, int z, BlockState state) {
		if (state == null || state.getType() == Material.AIR) blocks.remove(List.of(x, y, z));
		else blocks.put(List.of(x, y, z), state);
	}

	/**
	 * Does nothing in this stub; Bukkit shows the effect to players near the location.
	 */
	public <T> void playEffect(Location location, Effect effect, T data) {
	}

	/**
	 * Does nothing in this stub; Bukkit plays the sound to players nearby.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
	}

	public void save(File file) throws IOException {
		List<String> lines = new ArrayList<>();
		for (Map.Entry<List<Integer>, BlockState> e : blocks.entrySet()) {
			List<Integer> p = e.getKey();
			BlockState s = e.getValue();
			String facing = s.getBlockData() instanceof WallSign ? ((WallSign) s.getBlockData()).getFacing().name() : "-";
			String text = s instanceof Sign ? "\t" + String.join("\t", ((Sign) s).getLines()) : "";
			lines.add(p.get(0) + "\t" + p.get(1) + "\t" + p.get(2) + "\t" + s.getType() + "\t" + facing + text);
		}
		Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
	}

	public void load(File file) throws IOException {
		if (!file.exists()) return;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t", -1);
			Block block = getBlockAt(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]));
			block.setType(Material.valueOf(f[3]));
			if (!f[4].equals("-")) block.setFacing(BlockFace.valueOf(f[4]));
			if (f.length > 5) {
				Sign sign = (Sign) block.getState();
				for (int i = 0; i < 4; i++) sign.setLine(i, f[5 + i]);
				sign.update();
			}
		}
	}
}
