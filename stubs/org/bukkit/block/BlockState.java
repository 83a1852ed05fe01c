// Stand-in for Bukkit's BlockState: a snapshot of a block's data, written back by update().
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.WallSign;

public class BlockState {
	private final Block block;
	private BlockData data;

	public BlockState(Block block, BlockData data) {
		this.block = block;
		this.data = data.clone();
	}

	public Block getBlock() {
		return block;
	}

	public Material getType() {
		return data.getMaterial();
	}

	public BlockData getBlockData() {
		return data.clone();
	}

	public void setBlockData(BlockData data) {
		this.data = data.clone();
	}

	/** The legacy data value: a wall sign facing north, south, west or east gives 2 to 5. */
	@Deprecated
	public byte getRawData() {
		return (byte) (data instanceof WallSign ? 2 + "NSWE".indexOf(((WallSign) data).getFacing().name().charAt(0)) : 0);
	}

	/**
	 * This always returns true; Bukkit gives false once the block's type has changed.
	 */
	public boolean update() {
		block.getWorld().setStored(block.getX(), block.getY(), block.getZ(), copy());
		return true;
	}

	protected BlockState copy() {
		return new BlockState(block, data);
	}
}
