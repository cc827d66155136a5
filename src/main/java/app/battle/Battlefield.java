package app.battle;

import app.core.Game;
import app.unit.Combatant;
import java.util.Vector;

/**
 * One side of the battle. Each lane holds its units, front unit first, and one entry in each of
 * the per-lane arrays. status is 0 for an empty lane, 1 normal, 2 virus, 3 sleep; shieldReady is
 * 1 while the shield is ready and 0 while it is up.
 */
public final class Battlefield {
    /** The fewest and the most turns a virus lasts. */
    public static final int[] virusTurns = new int[]{2, 4};
    /** The fewest and the most turns a sleep lasts. */
    public static final int[] sleepTurns = new int[]{1, 3};

    /**
     * Each element is a Combatant, in practice a Soldier placed by deploy.
     */
    public final Vector[] lanes;
    public final int[] hp;
    public final int[] maxHp;
    public final int[] status;
    public final int[] statusTimer;
    public final int[] shieldReady;
    public final int[] attackBuff;
    public final int[] speedBuff;
    public final int[] auraBuff;
    public final int[] intellectBuff;
    public final int[] auraLocked;

    private final int x;
    /**
     * Four slots each, so a slot outside 0 to 3 throws.
     */
    private final int[] motion = new int[4];
    private final int[] pose = new int[4];

    /**
     * Empty lanes; the side's units stand from x rightwards, one row a lane.
     */
    public Battlefield(final int laneCount, final int x) {
        this.x = x;
        this.lanes = new Vector[laneCount];
        for (int i = 0; i < laneCount; ++i) {
            this.lanes[i] = new Vector();
        }
        this.hp = new int[laneCount];
        this.maxHp = new int[laneCount];
        this.status = new int[laneCount];
        this.statusTimer = new int[laneCount];
        this.shieldReady = new int[laneCount];
        this.attackBuff = new int[laneCount];
        this.speedBuff = new int[laneCount];
        this.auraBuff = new int[laneCount];
        this.intellectBuff = new int[laneCount];
        this.auraLocked = new int[laneCount];
    }

    /**
     * Fills the lane with count Soldiers of the type; the lane's hp is count times the type's hp.
     */
    public void deploy(final int lane, final Combatant type, final int count) {
        // Any units already in the lane are replaced, not added to.
        this.lanes[lane].removeAllElements();
        for (int k = 0; k < count; ++k) {
            final Soldier soldier = new Soldier(type);
            // Units stand 12 apart along x and lanes 24 apart along y: lane 1, unit 2 stands at (x
            // + 24, 64).
            soldier.posX = this.x + k * 12;
            soldier.posY = 40 + lane * 24;
            soldier.screenX = (int) soldier.posX;
            soldier.screenY = (int) soldier.posY;
            this.lanes[lane].addElement(soldier);
        }
        // Two units of hp 20 give hp and maxHp 40. Timers, buffs and auraLocked keep their old
        // values.
        this.hp[lane] = count * type.hp;
        this.maxHp[lane] = this.hp[lane];
        this.status[lane] = 1;
        // A lane that was never deployed keeps shieldReady 0, which reads as a shield that is up.
        this.shieldReady[lane] = 1;
    }

    public int aliveCount() {
        int count = 0;
        for (int i = 0; i < this.lanes.length; ++i) {
            if (this.lanes[i].size() > 0) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Halves the damage while the lane's shield is up, never below 1.
     */
    public int reduceDamage(final int lane, final int damage) {
        if (this.shieldReady[lane] == 0) {
            // 5 becomes 2, while 1 and 0 both become 1.
            return Math.max(1, damage / 2);
        }
        return damage;
    }

    /**
     * At 0 hp the lane's units are gone and its status is 0.
     */
    public void applyDamage(final int lane, final int damage, final int source) {
        this.hp[lane] -= damage;
        // Overkill is clamped to 0. Emptying the lane lowers aliveCount, while its buffs and
        // shield values stay as they were.
        if (this.hp[lane] <= 0) {
            this.hp[lane] = 0;
            this.lanes[lane].removeAllElements();
            this.status[lane] = 0;
        }
    }

    /**
     * An occupied lane with hp above 0 gains amount, up to its maxHp.
     */
    public void heal(final int lane, final int amount) {
        // An emptied lane is not brought back by healing.
        if (this.lanes[lane].size() > 0 && this.hp[lane] > 0) {
            this.hp[lane] = Math.min(this.maxHp[lane], this.hp[lane] + amount);
        }
    }

    /**
     * kind 0 attack, 1 speed, 2 aura, 3 intellect.
     */
    public void addBuff(final int lane, final int kind, final int amount) {
        final int[][] buffs = new int[][]{this.attackBuff, this.speedBuff, this.auraBuff, this.intellectBuff};
        // A kind outside 0 to 3 throws.
        buffs[kind][lane] += amount;
    }

    public void setStatus(final int lane, final int status) {
        this.status[lane] = status;
        // The timer restarts at 0, and callers set the duration afterwards.
        this.statusTimer[lane] = 0;
    }

    public void cureUnit(final int lane, final int index) {
        ((Combatant) this.lanes[lane].elementAt(index)).setAnimation(0);
    }

    public void setLaneAnimation(final int lane, final int animation) {
        for (int k = 0; k < this.lanes[lane].size(); ++k) {
            ((Combatant) this.lanes[lane].elementAt(k)).setAnimation(animation);
        }
    }

    public void spawnLaneEffect(final int lane, final int effect, final int x, final int y) {
        Game.getInstance().spawnEffect(effect, x, y, 1);
    }

    public void showLaneHit(final int lane, final int effect, final int x, final int y) {
        this.spawnLaneEffect(lane, effect, x, y);
    }

    public void setMotion(final int slot, final int value) {
        this.motion[slot] = value;
    }

    public void setPose(final int slot, final int value) {
        this.pose[slot] = value;
    }

    public void stepMotion(final int slot) {
        ++this.motion[slot];
    }

    public void stepPose(final int slot) {
        ++this.pose[slot];
    }

    public void endMotion(final int slot) {
        this.motion[slot] = 0;
    }
}
