/*
 * On join, passes the player to both database creation methods and prints their wins and losses to
 * the server console. On quit, goes through every arena whose player list holds the player's name
 * and removes them: by elimination once the arena has started, otherwise by leaving the game.
 */
package plugins.jedboii.tntrun.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import plugins.jedboii.tntrun.Arena;
import plugins.jedboii.tntrun.TNTRunPlugin;

public class PlayerJoinListener implements Listener
{

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerJoin(PlayerJoinEvent e)
    {
        Player p = e.getPlayer();

        // Both creation calls run before the reads below, in this order.
        TNTRunPlugin.getPlugin().getTntrunDB().createPlayer(p.getUniqueId(), p);
        TNTRunPlugin.getPlugin().getTntrunDB().createPlayer2(p.getUniqueId(), p);

        System.out.println(p.getName() + " has " + TNTRunPlugin.getPlugin().getTntrunDB().getWins(p.getUniqueId(), p) + " wins!");
        System.out.println(p.getName() + " has " + TNTRunPlugin.getPlugin().getTntrunDB().getLosses(p.getUniqueId(), p) + " losses!");
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerQuit(PlayerQuitEvent e)
    {
        Player p = e.getPlayer();

        // The loop does not stop at the first match, so each arena listing the name is handled.
        for(String names : Arena.getTntrunArenas().keySet())
        {
            Arena arena = Arena.getTntrunArenas().get(names);

            if (!arena.getPlayers().contains(p.getName()))
                continue;

            // A set timer at or below zero means started, matching the join-sign check. A null or
            // positive timer sends the player through leaveGame instead.
            if (arena.getTimer() != null && arena.getTimer() <= 0) {
                if (arena.getTimer() != null && arena.getTimer() <= 0) {
                    arena.eliminatePlayer(p);
                }
            }else{
                    arena.leaveGame(p);
            }
        }

    }

}
