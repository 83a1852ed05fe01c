// Stand-in for Bukkit's Block: one position in a world, read and written through the world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.WallSign;

public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Material getType() {
		BlockState stored = world.getStored(x, y, z);
		return stored == null ? Material.AIR : stored.getType();
	}

	/** A snapshot: changes to it reach the world only through update(). */
	public BlockState getState() {
		BlockState stored = world.getStored(x, y, z);
		return stored == null ? new BlockState(this, Material.AIR.createBlockData()) : stored.copy();
	}

	public void setType(Material type) {
		setBlockData(type.createBlockData());
	}

	/** Sets the block's data; a sign that stays a sign keeps its lines. */
	public void setBlockData(BlockData data) {
		BlockState stored = world.getStored(x, y, z);
		BlockState state = data instanceof WallSign ? new Sign(this, data) : new BlockState(this, data);
		if (stored instanceof Sign && state instanceof Sign) ((Sign) state).setLines(((Sign) stored).getLines());
		world.setStored(x, y, z, state);
	}

	/** Turns a wall sign to face the given way. */
	public void setFacing(BlockFace facing) {
		WallSign data = (WallSign) getState().getBlockData();
		data.setFacing(facing);
		setBlockData(data);
	}

	public Block getRelative(int modX, int modY, int modZ) {
		return world.getBlockAt(x + modX, y + modY, z + modZ);
	}

	public Block getRelative(BlockFace face) {
		return getRelative(face.getModX(), face.getModY(), face.getModZ());
	}

	public boolean isLiquid() {
		return getType() == Material.WATER || getType() == Material.LAVA;
	}

	/**
	 * This only sets air and always returns true; Bukkit also drops the block's items.
	 */
	public boolean breakNaturally() {
		setType(Material.AIR);
		return true;
	}
}
