/*
 * Item name with a running count that add raises.
 */
package app.core;

public final class Item {
    public String name;
    public int count;

    public void add(final int amount) {
        this.count += amount;
    }
}
