/*
 * Watches arena players' moves and acts when the destination block is liquid or the destination Y
 * is at or below the arena lose level. Before the arena starts the player is sent back to the
 * lobby; after it starts the player is eliminated.
 */
package plugins.jedboii.tntrun.listeners;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

import plugins.jedboii.tntrun.Arena;

public class PlayerEliminateListener implements Listener
{

    @EventHandler(priority = EventPriority.MONITOR)
    public void playerEliminate(PlayerMoveEvent e)
    {
        Player p = e.getPlayer();

        if(!Arena.getPlayerList().contains(p.getName()))
            return;

        Arena arena = Arena.getTntrunArenas().get(Arena.getPlayerArena().get(p.getName()));

            if(e.getTo().getBlock().getType() == Material.WATER || e.getTo().getBlock().getType() == Material.LAVA || e.getTo().getBlock().isLiquid() || e.getTo().getBlockY() <= arena.getLoseLevel())
            {
                // A null or positive timer counts as not started and a negative one as running.
                // While the timer is exactly zero neither branch matches, so nothing happens.
                if(arena.getTimer() == null || arena.getTimer() > 0)
                {
                    p.teleport(arena.getLobby());

                }else if(arena.getTimer() != null && arena.getTimer() < 0)
                {
                    arena.eliminatePlayer(p);
                }
            }

    }
}
