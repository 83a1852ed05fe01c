// Stand-in for Bukkit's Effect: nothing renders effects here.
package org.bukkit;

public enum Effect {
	STEP_SOUND
}
