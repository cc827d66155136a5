/*
 * A single shared instance is created lazily. Its constructor reads four tables in a fixed order
 * through TableReader: stat values into Hero's static statTable, item names, unit types with stats
 * and drop lists, then sprite images and animations. Battle code reaches unit types, items and
 * battle state through getInstance and queues text on pendingMessages, which callers print and
 * pop. The output methods print numbers, effects and sounds to the console. Static helpers fill
 * numbered placeholders in message formats and draw random numbers from one shared Random.
 */
package app.core;

import app.battle.BattleState;
import app.battle.Hero;
import app.unit.Combatant;
import java.util.Random;
import java.util.Vector;

import kairo.android.io.TableReader;
import kairo.android.ui.Image;

/**
 * The one game instance: the tables under /table/, the pending messages and the battle state.
 * The console is the game's screen and speaker.
 */
public final class Game {
    private static Game instance;
    /**
     * Unseeded and shared by both random helpers, so rolls differ from run to run.
     */
    private static final Random random = new Random();

    /** The version of the save being read; Hero converts a hero saved under another version. */
    public int dataVersion = 127;
    /**
     * A FIFO of Strings: addMessage appends at the end, while Main and the tests remove from index
     * 0.
     */
    public final Vector pendingMessages = new Vector();
    public final BattleState battleState = new BattleState();
    public Combatant[] unitTypes;
    public Item[] items;
    public SpriteSet sprites;

    /**
     * Each TableReader.open replaces the table being read, so every table is read to its end
     * before the next one is opened.
     */
    private Game() {
        TableReader.open("/table/stat.txt");
        Hero.statTable = new int[TableReader.readInt()];
        for (int i = 0; i < Hero.statTable.length; ++i) {
            Hero.statTable[i] = TableReader.readInt();
        }

        TableReader.open("/table/item.txt");
        this.items = new Item[TableReader.readInt()];
        for (int i = 0; i < this.items.length; ++i) {
            this.items[i] = new Item();
            this.items[i].name = TableReader.readString();
        }

        TableReader.open("/table/unit.txt");
        this.unitTypes = new Combatant[TableReader.readInt()];
        for (int i = 0; i < this.unitTypes.length; ++i) {
            final Combatant type = new Combatant();
            // typeId is the type's index in unitTypes, which Soldier copies carry along.
            type.typeId = i;
            type.name = TableReader.readString();
            type.power = TableReader.readInt();
            type.hp = TableReader.readInt();
            type.intelHidden = TableReader.readInt();
            type.stealCount = TableReader.readInt();
            // A unit row is name, power, hp, intelHidden, stealCount and a drop count, followed by
            // one itemId and chance pair for each drop.
            type.drops = new int[TableReader.readInt()][];
            for (int d = 0; d < type.drops.length; ++d) {
                type.drops[d] = new int[]{TableReader.readInt(), TableReader.readInt()};
            }
            this.unitTypes[i] = type;
        }

        TableReader.open("/table/sprite.txt");
        this.sprites = new SpriteSet();
        this.sprites.images = new Image[TableReader.readInt()];
        for (int i = 0; i < this.sprites.images.length; ++i) {
            // Each image takes two ints from the sprite table.
            this.sprites.images[i] = new Image(TableReader.readInt(), TableReader.readInt());
        }
        this.sprites.animations = new Animation[TableReader.readInt()];
        for (int i = 0; i < this.sprites.animations.length; ++i) {
            // For each animation the table gives a frame count; for each frame it gives a part
            // count, then 8 ints per part in the layout Animation describes.
            final int[][][] frames = new int[TableReader.readInt()][][];
            for (int f = 0; f < frames.length; ++f) {
                frames[f] = new int[TableReader.readInt()][8];
                for (int p = 0; p < frames[f].length; ++p) {
                    for (int v = 0; v < 8; ++v) {
                        frames[f][p][v] = TableReader.readInt();
                    }
                }
            }
            this.sprites.animations[i] = new Animation(frames);
        }
    }

    /**
     * The first call does all the table reading, so it must not come while a caller is partway
     * through its own table.
     */
    public static Game getInstance() {
        if (Game.instance == null) {
            Game.instance = new Game();
        }
        return Game.instance;
    }

    public void addMessage(final String message) {
        this.pendingMessages.addElement(message);
    }

    /**
     * args holds values separated by tabs; each &lt;i&gt; in format is replaced by value i.
     */
    public static String formatText(final String format, final String args) {
        // The limit of -1 keeps trailing empty values, so "A\t" yields two values and <1> becomes
        // empty. For example, format "<0> hits <1>" with args "A\tB" gives "A hits B".
        // Placeholders past the last value are left as written.
        final String[] values = args.split("\t", -1);
        String text = format;
        for (int i = 0; i < values.length; ++i) {
            text = text.replace("<" + i + ">", values[i]);
        }
        return text;
    }

    public static String formatNumber(final String format, final int value) {
        // Fills only <0>, with the decimal form of value.
        return Game.formatText(format, String.valueOf(value));
    }

    /** 0 to n - 1. */
    public static int randomBelow(final int n) {
        // n must be positive; Random.nextInt throws IllegalArgumentException otherwise.
        return Game.random.nextInt(n);
    }

    /** min to max, both included. */
    public static int randomBetween(final int min, final int max) {
        // For example, randomBetween(2, 4) is 2 + nextInt(3), so one of 2, 3 or 4.
        return min + Game.random.nextInt(max - min + 1);
    }

    /**
     * Only value and the position reach the printed line.
     */
    public void showNumber(final int value, final int style, final byte color, final int x, final int y) {
        System.out.println("  number " + value + " at (" + x + ", " + y + ")");
    }

    /**
     * Prints the effect id and position only; MainTest matches lines of this exact shape.
     */
    public void spawnEffect(final int effect, final int x, final int y, final int layer) {
        System.out.println("  effect " + effect + " at (" + x + ", " + y + ")");
    }

    public void playSound(final int sound) {
        System.out.println("  sound " + sound);
    }
}
