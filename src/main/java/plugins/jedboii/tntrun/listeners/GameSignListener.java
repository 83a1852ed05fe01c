/*
 * Ties signs to arenas. A new sign reading "[tntrun]" and "join" above an existing arena name is
 * stored as a GameSign in that arena's numbered sign map. A right-click on any stored sign
 * location joins that arena when it is neither started nor full. Breaking a stored sign removes it
 * from the map only for players with both the delete permission and operator status, and the
 * arenas are then saved and reloaded. Every lookup scans all arenas and their sign maps, comparing
 * block locations with equals.
 */
package plugins.jedboii.tntrun.listeners;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

import plugins.jedboii.tntrun.Arena;
import plugins.jedboii.tntrun.GameSign;
import plugins.jedboii.tntrun.TNTRunPlugin;

public class GameSignListener implements Listener
{

    @EventHandler(priority = EventPriority.MONITOR)
    public void onSignChange(SignChangeEvent e)
    {
        Player player = e.getPlayer();

        if(!player.hasPermission("tntrun.sign.create"))
            return;

        // The first two lines are matched ignoring case, but the third is passed unchanged as the
        // arena map key.
        if(e.getLine(0).equalsIgnoreCase("[tntrun]"))
        {
            if(e.getLine(1).equalsIgnoreCase("join"))
            {
                if(Arena.getTntrunArenas().containsKey(e.getLine(2)))
                {
                    Arena arena = Arena.getTntrunArenas().get(e.getLine(2));
                    GameSign signWall = new GameSign(e.getBlock().getLocation(), arena);

                    // The sign map is created with the first sign, keyed from 1. Each later sign
                    // gets the key size plus one, so with keys 1 and 2 stored the next sign goes
                    // under 3.
                    if(arena.getGameSigns() == null){
                        arena.setGameSigns(new HashMap<Integer, GameSign>());
                        arena.getGameSigns().put(1, signWall);
                    }else{
                        arena.getGameSigns().put(arena.getGameSigns().size()+1, signWall);
                    }

                }else{
                    // An unknown arena name drops the sign as an item, so no sign without an arena
                    // stays in place.
                    e.getBlock().breakNaturally();
                    player.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "That arena doesn't exist.");
                }

            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void playerJoinSign(PlayerInteractEvent event)
    {
        Player player = event.getPlayer();

        // Only right-clicks on a block are handled, which also means getClickedBlock below returns
        // a block.
        if(event.getAction() == Action.RIGHT_CLICK_BLOCK)
        {
            // A player already in an arena cannot join a second one from a sign.
            if(Arena.getPlayerList().contains(player.getName()))
                return;

            for(String arenaName : Arena.getTntrunArenas().keySet())
            {
                Arena arena = Arena.getTntrunArenas().get(arenaName);

                for(int num : arena.getGameSigns().keySet())
                {
                    Location loc = arena.getGameSigns().get(num).getClickSign();
                    if(event.getClickedBlock().getLocation().equals(loc))
                    {
                        // A timer that is set and at or below zero counts as started. A null or
                        // positive timer lets the join go on to the size check.
                        if(arena.getTimer() != null && arena.getTimer() <= 0)
                        {
                            player.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "That arena has already started.");
                        }else{
                            // With a maximum of 8, a player can join while 7 or fewer are in the
                            // arena, so the eighth player is the last one let in.
                            if(arena.getPlayers().size() < arena.getMaxPlayers()){
                                player.getInventory().setHeldItemSlot(0);
                                arena.joinGame(player);
                            }else{
                                player.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "That arena is full!");
                            }
                        }
                        // The first matching sign ends the handler, whether or not the join went
                        // through.
                        return;
                    }
                }
            }

        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void breakJoinSign(BlockBreakEvent event)
    {
        Player player = event.getPlayer();
        Block block = event.getBlock();

        for(String arenaName : Arena.getTntrunArenas().keySet())
        {
            Arena arena = Arena.getTntrunArenas().get(arenaName);

            // Breaking a block at no stored sign location runs through both loops and changes
            // nothing.
            for(int num : arena.getGameSigns().keySet())
            {
                Location loc = arena.getGameSigns().get(num).getClickSign();

                if(block.getLocation().equals(loc))
                {
                    // Deleting takes both the tntrun.sign.delete permission and operator status;
                    // either one missing keeps the sign and sends the error.
                    if(player.hasPermission("tntrun.sign.delete"))
                    {
                        if(!player.isOp())
                        {
                            event.setCancelled(true);
                            player.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "You don't have permission to do this.");
                            return;
                        }

                        // Only the map entry is removed. The event stays uncancelled, so the sign
                        // block itself breaks.
                        arena.getGameSigns().remove(num);
                        player.sendMessage(ChatColor.GOLD + "That sign for " + arenaName + " has been deleted!");
                    }else{
                        event.setCancelled(true);
                        player.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "You don't have permission to do this.");
                        return;
                    }

                    // The arenas are saved and then reloaded so the removed sign is also dropped
                    // from stored data. The reload replaces the arenas being iterated, so stop here.
                    TNTRunPlugin.getPlugin().saveArenas();
                    TNTRunPlugin.getPlugin().loadArenas();
                    return;
                }
            }
        }
    }

}
