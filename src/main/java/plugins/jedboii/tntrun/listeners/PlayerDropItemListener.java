/*
 * Cancels item drops by any player recorded in the player-to-arena map, so arena players keep
 * their items.
 */
package plugins.jedboii.tntrun.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;

import plugins.jedboii.tntrun.Arena;

public class PlayerDropItemListener implements Listener
{

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerDropItem(PlayerDropItemEvent e)
    {
        Player p = e.getPlayer();

        if(!Arena.getPlayerArena().containsKey(p.getName()))
            return;

        e.setCancelled(true);
        // Resending the inventory lets the client show the cancelled item back in its slot.
        p.updateInventory();
    }

}
