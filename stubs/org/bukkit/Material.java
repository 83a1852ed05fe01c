// Stand-in for Bukkit's Material: the blocks and items this plugin and the console use.
package org.bukkit;

import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.WallSign;

public enum Material {
	AIR(true), STONE(true), DIRT(true), GRASS_BLOCK(true), SAND(true), GRAVEL(true), TNT(true), WATER(true), LAVA(true),
	GLASS(true), OAK_PLANKS(true), OAK_WALL_SIGN(true), WHITE_WOOL(true), GREEN_WOOL(true), YELLOW_WOOL(true),
	RED_WOOL(true), ANVIL(true), LEGACY_BED(false), GUNPOWDER(false), SPLASH_POTION(false), DIAMOND_BOOTS(false),
	DIAMOND_SWORD(false), FEATHER(false), ARROW(false);

	private final boolean block;

	Material(boolean block) {
		this.block = block;
	}

	public boolean isBlock() {
		return block;
	}

	public BlockData createBlockData() {
		// Only OAK_WALL_SIGN gets a data subtype; Bukkit also gives WATER Levelled data.
		return this == OAK_WALL_SIGN ? new WallSign(this) : new BlockData(this);
	}
}
