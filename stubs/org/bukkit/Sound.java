// Stand-in for Bukkit's Sound: nothing plays sounds here.
package org.bukkit;

public enum Sound {
	ENTITY_BAT_TAKEOFF, ENTITY_PLAYER_LEVELUP, ITEM_SHIELD_BREAK
}
