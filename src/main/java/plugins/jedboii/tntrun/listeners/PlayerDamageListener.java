/*
 * Cancels damage to players in an arena whenever the arena timer is null, positive or negative, so
 * damage only goes through while the timer is exactly zero.
 */
package plugins.jedboii.tntrun.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerDropItemEvent;

import plugins.jedboii.tntrun.Arena;

public class PlayerDamageListener implements Listener
{

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerDamage(EntityDamageEvent e)
    {
        if(!(e.getEntity() instanceof Player))
            return;

        Player p = (Player) e.getEntity();

        if (!Arena.getPlayerList().contains(p.getName()))
            return;

        // The player's name maps to an arena name, which then maps to the arena; both maps must
        // hold the player for this lookup to find it.
        Arena arena = Arena.getTntrunArenas().get(Arena.getPlayerArena().get(p.getName()));

        if(arena.getTimer() == null || arena.getTimer() > 0)
        {
            e.setCancelled(true);
        }else if(arena.getTimer() != null && arena.getTimer() < 0)
        {
                e.setCancelled(true);
        }

    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerDrop(PlayerDropItemEvent e)
    {
    }

}
