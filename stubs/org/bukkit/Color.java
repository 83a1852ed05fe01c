// Stand-in for Bukkit's Color: an RGB colour, as potions are tinted.
package org.bukkit;

public final class Color {
	public static final Color AQUA = new Color(0x00FFFF);
	public static final Color NAVY = new Color(0x000080);
	private final int rgb;

	private Color(int rgb) {
		this.rgb = rgb;
	}
}
