/*
 * Runs the floor removal and double jump for arena players. Once the arena timer is below -5, each
 * move into a new block removes the two solid blocks under the spot just left. Their former states
 * are recorded in the arena block list, and the player's entry in the AFK timer map is set to 5.
 * Toggling flight launches the player along their view with an upward push and takes them off the
 * double-jump list. Hunger changes are cancelled for arena players.
 */
package plugins.jedboii.tntrun.listeners;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.util.Vector;

import plugins.jedboii.tntrun.Arena;

public class PlayerMoveListener implements Listener
{

    @EventHandler(priority = EventPriority.MONITOR)
    public void playerMove(PlayerMoveEvent e)
    {
        Player p = e.getPlayer();

        if(!Arena.getPlayerList().contains(p.getName()))
            return;

        Arena arena = Arena.getTntrunArenas().get(Arena.getPlayerArena().get(p.getName()));

        // Below -5 means -6 and lower, so timer values from 0 down to -5 give a span in which no
        // blocks fall.
        if(arena.getTimer() != null && arena.getTimer() < -5){

            // Block coordinates round down, so a negative coordinate such as -0.5 is block -1,
            // not the 0 of 0.5.
            int x = e.getFrom().getBlockX();
            int y = e.getFrom().getBlockY();
            int z = e.getFrom().getBlockZ();

            int x1 = e.getTo().getBlockX();
            int y1 = e.getTo().getBlockY();
            int z1 = e.getTo().getBlockZ();

            // Only react when the player has moved to another block
            if(x == x1 && y == y1 && z == z1)
                return;

            // The blocks come from the origin of the move, so the player's previous footing
            // vanishes behind them, not the block under the destination.
            Location loc = e.getFrom().clone();

            Location l1 = loc.clone().subtract(0, 1, 0);
            Location l2 = loc.clone().subtract(0, 2, 0);

            // Both blocks must be non-air and report isBlock. Once removed they are air, so while
            // they stay air the same spot is not recorded again and its first stored state is
            // kept.
            if(l1.getBlock().getType() != Material.AIR && l2.getBlock().getType() != Material.AIR)
            {
                if(l1.getBlock().getType().isBlock() && l2.getBlock().getType().isBlock())
                {
                    // The states are stored before the blocks change, so the map holds what stood
                    // there.
                    arena.getBlockList().put(l1, l1.getBlock().getState());
                    arena.getBlockList().put(l2, l2.getBlock().getState());

                    // The step effect is played while each block still has its type, which
                    // supplies the effect's block data.
                    l1.getWorld().playEffect(l1 , Effect.STEP_SOUND, l1.getBlock().getType());
                    l2.getWorld().playEffect(l2 , Effect.STEP_SOUND, l2.getBlock().getType());

                    l1.getBlock().setType(Material.AIR);
                    l2.getBlock().setType(Material.AIR);

                    arena.getAfkTimer().put(p.getName(), 5);
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void playerJump(PlayerMoveEvent e)
    {
        Player p = e.getPlayer();

        if(!Arena.getPlayerList().contains(p.getName()))
            return;

        Arena arena = Arena.getTntrunArenas().get(Arena.getPlayerArena().get(p.getName()));

        if(arena.getTimer() != null && arena.getTimer() < -5){

            Location loc = e.getTo().clone();

            Location l1 = loc.clone().subtract(0, 1, 0);

            if(l1.getBlock().getType() != Material.AIR)
                return;

            if(!arena.getHasDoubleJump().contains(p.getName()))
                return;

        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onToggleFlight(PlayerToggleFlightEvent e)
    {
        Player p = e.getPlayer();

        if(!Arena.getPlayerList().contains(p.getName()))
            return;

        Arena arena = Arena.getTntrunArenas().get(Arena.getPlayerArena().get(p.getName()));
        // Flight is switched off before the launch, so the player cannot keep flying afterwards.
        // Nothing here checks the double-jump list first.
        p.setAllowFlight(false);

        // The view direction is a unit vector. multiply(1) leaves it unchanged and setY(1)
        // replaces the vertical part, so looking straight north at (0, 0, -1) gives (0, 1, -1).
        Vector direction = p.getEyeLocation().getDirection().multiply(1).setY(1);

        p.setVelocity(direction);
        p.getWorld().playSound(p.getLocation(), Sound.ENTITY_BAT_TAKEOFF, 0.4F, 1F);

        arena.getHasDoubleJump().remove(p.getName());

    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onFoodLevelChange(FoodLevelChangeEvent e)
    {
        Player p = (Player) e.getEntity();

        if(!Arena.getPlayerList().contains(p.getName()))
            return;

        // Cancelling keeps the player's food level where it is, so arena players do not get
        // hungrier.
        e.setFoodLevel(20);
        e.setCancelled(true);

    }

}
