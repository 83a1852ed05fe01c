// Stand-in for Bukkit's Sign: a sign block's snapshot with its four lines.
package org.bukkit.block;

import org.bukkit.block.data.BlockData;

public class Sign extends BlockState {
	private String[] lines = { "", "", "", "" };

	public Sign(Block block, BlockData data) {
		super(block, data);
	}

	public String[] getLines() {
		return lines.clone();
	}

	public void setLines(String[] lines) {
		this.lines = lines.clone();
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	@Override
	protected BlockState copy() {
		Sign sign = new Sign(getBlock(), getBlockData());
		sign.setLines(lines);
		return sign;
	}
}
