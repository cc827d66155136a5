package app.unit;

/**
 * A unit's stats: a unit type of Game.unitTypes, whose typeId is its index there, or through
 * Soldier a unit on the field. Each drop is {itemId, chance}.
 */
public class Combatant {
    public int typeId;
    public int power;
    public int hp;
    public int stealCount;
    public int intelHidden;
    public int screenX;
    public int screenY;
    public int animation;
    public String name;
    public int[][] drops;

    /**
     * Only stores the index. The value 0 is what cureUnit sets.
     */
    public void setAnimation(final int animation) {
        this.animation = animation;
    }
}
