package app.battle;

/**
 * Battle-wide state: whether the battle is paused, and how many hits skill 22 has landed.
 */
public final class BattleState {
    public boolean paused;
    /**
     * Lives in the single Game instance, so it keeps adding up across every turn and round.
     */
    public int repeatHits;
}
