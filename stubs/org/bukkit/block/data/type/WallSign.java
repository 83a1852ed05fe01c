// Stand-in for Bukkit's WallSign block data: a sign hung on a wall, facing away from it.
package org.bukkit.block.data.type;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

public class WallSign extends BlockData {
	private BlockFace facing = BlockFace.NORTH;

	public WallSign(Material material) {
		super(material);
	}

	public BlockFace getFacing() {
		return facing;
	}

	public void setFacing(BlockFace facing) {
		this.facing = facing;
	}
}
