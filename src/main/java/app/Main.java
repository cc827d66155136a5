/*
 * Reads a battle table that gives a round limit, hero table paths and the lanes of both sides,
 * then loads the heroes and deploys both sides from Game's unit types. Each round, every hero in
 * slot order takes one turn: queueStart, then update until it returns true. Messages are printed
 * and the hero is drawn, then both sides are dumped. Rounds stop at the limit or once the enemy
 * side has no occupied lane. The run ends by listing items with a positive count and Game's
 * repeat-hit tally. Game's constructor opens other tables through the same TableReader, so the
 * battle table is read in full before Game is fetched.
 */
package app;

import app.battle.Battlefield;
import app.battle.Hero;
import app.core.Game;
import app.core.Item;
import app.unit.Combatant;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import kairo.android.io.TableReader;
import kairo.android.ui.Graphics;

/**
 * Runs a battle from a battle table: java -jar program.jar [BATTLE_TABLE].
 */
public final class Main {
    /**
     * Everything here is static, so the constructor stays private and unused.
     */
    private Main() {
    }

    /**
     * The table path is optional; without an argument the bundled /table/battle.txt resource is
     * used.
     */
    public static void main(final String[] args) {
        // Wraps stdout in an autoflushing UTF-8 stream so non-ASCII titles and messages print the
        // same whatever the platform's default charset is.
        System.setOut(new PrintStream(System.out, true, StandardCharsets.UTF_8));
        // TableReader holds one table at a time, so the whole battle table is read before any
        // hero table is opened.
        TableReader.open((args.length > 0) ? args[0] : "/table/battle.txt");
        // The battle table lays out the round limit, then the hero count, one hero table path per
        // line, then the own side and the enemy side in the readSide layout.
        final int rounds = TableReader.readInt();
        final String[] heroPaths = new String[TableReader.readInt()];
        for (int i = 0; i < heroPaths.length; ++i) {
            // trim drops surrounding whitespace, such as a trailing carriage return, which would
            // otherwise become part of the path.
            heroPaths[i] = TableReader.readString().trim();
        }
        // The own side must come first in the table; the order of these two calls fixes which side
        // is which.
        final int[][] ownLanes = Main.readSide();
        final int[][] enemyLanes = Main.readSide();

        final Hero[] heroes = new Hero[heroPaths.length];
        for (int i = 0; i < heroes.length; ++i) {
            // The second argument becomes the hero's slot. Each hero is reset right after loading
            // and is stacked 10 pixels apart, so hero 2 sits at (40, 50).
            heroes[i] = Hero.load(heroPaths[i], i);
            heroes[i].reset();
            heroes[i].screenX = 40;
            heroes[i].screenY = 30 + i * 10;
        }
        // This call runs Game's constructor if nothing has run it yet, and that constructor
        // reopens TableReader on other tables.
        final Game game = Game.getInstance();
        // Own units stand from x 80 and enemy units from x 200, with unit k of a lane 12 pixels
        // further right.
        final Battlefield own = Main.deploy(game, ownLanes, 80);
        final Battlefield enemy = Main.deploy(game, enemyLanes, 200);

        // The check runs before each round, so an enemy side that starts with no occupied lane
        // gets no round at all.
        for (int round = 1; round <= rounds && enemy.aliveCount() > 0; ++round) {
            System.out.println("=== Round " + round + " ===");
            for (int i = 0; i < heroes.length; ++i) {
                final Hero hero = heroes[i];
                System.out.println("[" + hero.title + "]");
                hero.queueStart();
                // Each tick prints at most one queued message before advancing the frame, so a
                // long message burst keeps printing after update has returned true.
                while (!hero.update(own, enemy)) {
                    Main.showMessage(game);
                    hero.advanceFrame();
                }
                // Flushes whatever the turn queued on its last ticks, so the next hero's output
                // starts clean.
                while (game.pendingMessages.size() > 0) {
                    Main.showMessage(game);
                }
                hero.draw(new Graphics(System.out));
            }
            Main.printSide("Own side", own);
            Main.printSide("Enemy side", enemy);
        }
        // The closing line is chosen only by whether any enemy lane is still occupied, not by how
        // many rounds ran.
        System.out.println((enemy.aliveCount() > 0) ? "The rounds have run out." : "The enemy side is empty.");
        System.out.println("Items gained:");
        // Items that were never gained keep count 0 and are left out of the list.
        for (int i = 0; i < game.items.length; ++i) {
            final Item item = game.items[i];
            if (item.count > 0) {
                System.out.println("  " + item.name + " x" + item.count);
            }
        }
        System.out.println("Repeat hits: " + game.battleState.repeatHits);
    }

    /**
     * Reads a lane count, then one lane a row: typeId, units, hp, status.
     */
    private static int[][] readSide() {
        // The first int is the lane count; each lane then takes four ints in the column order
        // typeId, units, hp, status.
        final int[][] side = new int[TableReader.readInt()][4];
        for (int i = 0; i < side.length; ++i) {
            for (int v = 0; v < 4; ++v) {
                side[i][v] = TableReader.readInt();
            }
        }
        return side;
    }

    /**
     * Deploys the lanes that have units, and sets each lane's hp and status from the table.
     */
    private static Battlefield deploy(final Game game, final int[][] side, final int x) {
        final Battlefield battlefield = new Battlefield(side.length, x);
        for (int i = 0; i < side.length; ++i) {
            // A lane with 0 units is left undeployed, so its hp and status columns are ignored and
            // it keeps status 0 and shieldReady 0.
            if (side[i][1] > 0) {
                // deploy sets hp and maxHp to count times the type's hp, and the next two lines
                // then replace hp and status with the table's values. For example, two units of a
                // type with hp 20 and a table hp of 30 print as 30/40.
                battlefield.deploy(i, game.unitTypes[side[i][0]], side[i][1]);
                battlefield.hp[i] = side[i][2];
                battlefield.status[i] = side[i][3];
            }
        }
        return battlefield;
    }

    /**
     * Pops the oldest message first, so messages print in the order they were queued; on an empty
     * queue it prints nothing.
     */
    private static void showMessage(final Game game) {
        if (game.pendingMessages.size() > 0) {
            System.out.println(game.pendingMessages.elementAt(0));
            game.pendingMessages.removeElementAt(0);
        }
    }

    private static void printSide(final String label, final Battlefield side) {
        System.out.println(label + ":");
        for (int i = 0; i < side.lanes.length; ++i) {
            // lanes are raw Vectors, so the first unit must be cast. A lane is labelled by its
            // front unit's name and its unit count.
            final String units = (side.lanes[i].size() > 0) ? ((Combatant) side.lanes[i].firstElement()).name + " x" + side.lanes[i].size() : "empty";
            System.out.println("  lane " + i + ": " + units + "  hp " + side.hp[i] + "/" + side.maxHp[i]
                    + "  status " + side.status[i] + " timer " + side.statusTimer[i]
                    + "  shield " + ((side.shieldReady[i] == 0) ? "up" : "ready")
                    + "  attack " + side.attackBuff[i] + " speed " + side.speedBuff[i]
                    + " aura " + side.auraBuff[i] + " intellect " + side.intellectBuff[i]);
        }
    }
}
