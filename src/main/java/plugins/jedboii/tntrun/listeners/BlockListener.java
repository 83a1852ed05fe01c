/*
 * Keeps every player whose name is in the arena player list from breaking or placing blocks by
 * cancelling the block break and block place events; anyone else is untouched. Both handlers run
 * at MONITOR priority and use the same name check.
 */
package plugins.jedboii.tntrun.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

import plugins.jedboii.tntrun.Arena;

public class BlockListener implements Listener
{
    @EventHandler(priority = EventPriority.MONITOR)
    public void onBlockBreak(BlockBreakEvent e)
    {
        Player p = e.getPlayer();

        if(!Arena.getPlayerList().contains(p.getName()))
            return;

        e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onBlockPlace(BlockPlaceEvent e)
    {
        Player p = e.getPlayer();

        if(!Arena.getPlayerList().contains(p.getName()))
            return;

        e.setCancelled(true);
    }

}
