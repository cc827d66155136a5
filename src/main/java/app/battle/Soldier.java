package app.battle;

import app.unit.Combatant;

/**
 * A unit standing on the field, with its own copy of its type's stats.
 */
public final class Soldier extends Combatant {
    public float posX;
    public float posY;

    /**
     * Stats are copied, so stealCount can drop on one unit without changing its type. The drops
     * array is shared by reference.
     */
    public Soldier(final Combatant type) {
        this.typeId = type.typeId;
        this.power = type.power;
        this.hp = type.hp;
        this.stealCount = type.stealCount;
        this.intelHidden = type.intelHidden;
        this.name = type.name;
        this.drops = type.drops;
    }
}
