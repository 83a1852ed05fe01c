// Stand-in for Bukkit's PlayerToggleFlightEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerToggleFlightEvent extends PlayerEvent implements Cancellable {
	/**
	 * Bukkit exposes this through isFlying.
	 */
	private final boolean flying;

	public PlayerToggleFlightEvent(Player player, boolean isFlying) {
		super(player);
		this.flying = isFlying;
	}
}
