/*
 * Handles arena players' hotbar items and the points shop. Right-clicking with hotbar slot 8
 * selected leaves the arena unless the game state is STARTED, and any interaction while holding
 * gunpowder opens the plugin's shop menu. Clicks inside that menu are cancelled and turned into
 * purchases. The clicked item's material picks the price key in the settings config, and the
 * player's points from the plugin database are checked against that price. On success the price is
 * passed to subtractPoints and one of the bought item is added, then the menu closes.
 */
package plugins.jedboii.tntrun.listeners;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;

import plugins.jedboii.tntrun.Arena;
import plugins.jedboii.tntrun.GameState;
import plugins.jedboii.tntrun.TNTRunPlugin;

public class PlayerInteractListener implements Listener
{

    @EventHandler(priority = EventPriority.MONITOR)
    public void playerInteractBed(PlayerInteractEvent e)
    {
        Player p = e.getPlayer();

        if(!Arena.getPlayerList().contains(p.getName()))
            return;

        Arena arena = Arena.getTntrunArenas().get(Arena.getPlayerArena().get(p.getName()));

        // Slot 8 is the last hotbar slot. The check uses the selected slot, not the item in it.
        if(p.getInventory().getHeldItemSlot() == 8){

            if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK){
                // Once the game state is STARTED the leave item does nothing, and the click is
                // left uncancelled.
                if(arena.getGameState() == GameState.STARTED){
                    return;
                }
                // Cancelling before leaving keeps the right-click from also using the held item or
                // the clicked block.
                e.setCancelled(true);

                arena.leaveGame(p);
            }

        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void playerInteractShop(PlayerInteractEvent e)
    {
        Player p = e.getPlayer();

        if(!Arena.getPlayerList().contains(p.getName()))
            return;

        // Any action counts, left or right click, in the air or on a block. getItemInHand is the
        // main-hand item.
        if(p.getItemInHand().getType() == Material.GUNPOWDER)
            p.openInventory(TNTRunPlugin.getPlugin().getShopMenu().getMenu());

    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void playerInteractInv(InventoryClickEvent e)
    {
        // The clicker is cast straight to Player, so this handler expects only players to click
        // inventories.
        Player p = (Player) e.getWhoClicked();

        if(!Arena.getPlayerList().contains(p.getName()))
            return;

        // Clicks outside any inventory have no clicked inventory
        if(e.getClickedInventory() == null || !e.getClickedInventory().equals(TNTRunPlugin.getPlugin().getShopMenu().getMenu()))
            return;

        // Every click in the shop is cancelled, so no item can be taken out of it; only left,
        // right or shift clicks go on to buy.
        e.setCancelled(true);
        // Other click kinds, such as number keys, stay cancelled without buying anything or
        // closing the menu.
        if(e.isLeftClick() || e.isRightClick() || e.isShiftClick())
        {

            // Each shop item is recognised by its material alone: diamond boots, feather or anvil.
            // An empty slot may have no item and goes to the last branch.
            if(e.getCurrentItem() != null && e.getCurrentItem().getType() == Material.DIAMOND_BOOTS) {

                // A player with exactly the price can buy: with a price of 100, 100 points pass
                // and 99 are refused.
                if(TNTRunPlugin.getPlugin().getTntrunDB().getPoints(p.getUniqueId(), p) < TNTRunPlugin.getPlugin().getSettingsConfig().getInt("Shop.DoubleJumps"))
                {
                    p.closeInventory();
                    p.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "You don't have enough points to purchase this.");
                    p.playSound(p.getLocation(), Sound.ITEM_SHIELD_BREAK, 0.4F, 1F);
                    return;
                }

                // Points are taken before the double jump is granted. The price is read again from
                // the config rather than reused from the check above.
                TNTRunPlugin.getPlugin().getTntrunDB().subtractPoints(p.getUniqueId(), p, TNTRunPlugin.getPlugin().getSettingsConfig().getInt("Shop.DoubleJumps"));
                TNTRunPlugin.getPlugin().getTntrunDB().addDoubleJump(p.getUniqueId(), p, 1);
                p.closeInventory();
                p.sendMessage(ChatColor.GREEN + "You purchased a Double Jump from the shop! You'll get one at the start of the game.");
                p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.4F, 1F);

                e.setCancelled(true);
                e.setCancelled(true);

            }else if(e.getCurrentItem() != null && e.getCurrentItem().getType() == Material.FEATHER){

                // Same check and charge as the double jump, priced by Shop.Speed and granting a
                // speed pot.
                if(TNTRunPlugin.getPlugin().getTntrunDB().getPoints(p.getUniqueId(), p) < TNTRunPlugin.getPlugin().getSettingsConfig().getInt("Shop.Speed"))
                {
                    p.closeInventory();
                    p.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "You don't have enough points to purchase this.");
                    p.playSound(p.getLocation(), Sound.ITEM_SHIELD_BREAK, 0.4F, 1F);
                    return;
                }

                TNTRunPlugin.getPlugin().getTntrunDB().subtractPoints(p.getUniqueId(), p, TNTRunPlugin.getPlugin().getSettingsConfig().getInt("Shop.Speed"));
                TNTRunPlugin.getPlugin().getTntrunDB().addSpeedPot(p.getUniqueId(), p, 1);
                p.closeInventory();
                p.sendMessage(ChatColor.GREEN + "You purchased a Speed Pot from the shop! You'll get one at the start of the game.");
                p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.4F, 1F);

                e.setCancelled(true);

            }else if(e.getCurrentItem() != null && e.getCurrentItem().getType() == Material.ANVIL){

                // Same again, priced by Shop.Slowness and granting a slow pot.
                if(TNTRunPlugin.getPlugin().getTntrunDB().getPoints(p.getUniqueId(), p) < TNTRunPlugin.getPlugin().getSettingsConfig().getInt("Shop.Slowness"))
                {
                    p.closeInventory();
                    p.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "You don't have enough points to purchase this.");
                    p.playSound(p.getLocation(), Sound.ITEM_SHIELD_BREAK, 0.4F, 1F);
                    return;
                }

                TNTRunPlugin.getPlugin().getTntrunDB().subtractPoints(p.getUniqueId(), p, TNTRunPlugin.getPlugin().getSettingsConfig().getInt("Shop.Slowness"));
                TNTRunPlugin.getPlugin().getTntrunDB().addSlowPot(p.getUniqueId(), p, 1);
                p.closeInventory();
                p.sendMessage(ChatColor.GREEN + "You purchased a Slow Pot from the shop! You'll get one at the start of the game.");
                p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.4F, 1F);

                e.setCancelled(true);

            } else {
                // A left, right or shift click on any other slot also closes the menu, so each
                // such click ends with the menu closed.
                e.setCancelled(true);
                p.closeInventory();
                return;
            }

        }

    }

}
