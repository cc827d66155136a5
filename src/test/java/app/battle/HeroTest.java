/*
 * Unit tests for Hero's turns, skills, save format, progression and drawing against the shared
 * Game instance and its tables. Helpers load a hero from the table named after its skill, deploy
 * small sides from typeId and count pairs, and run one turn the way Main does while collecting
 * every message in order. Another helper pulls a number out of a message. Game is shared by every
 * test, so tests that change unit types or dataVersion restore them in finally blocks. Item and
 * repeat-hit checks compare against values read before the turn.
 */
package app.battle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.core.Game;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kairo.android.ui.Graphics;
import org.junit.Test;

public class HeroTest {
    /**
     * Fetched once when the class loads, which reads every table before any test runs.
     */
    private static final Game GAME = Game.getInstance();
    /**
     * Captures a possibly negative integer immediately followed by the character escaped in the
     * pattern.
     */
    private static final Pattern NUMBER = Pattern.compile("(-?\\d+)\\u7684");

    /**
     * Relies on the tables being named /table/hero<skill>.txt; the hero is reset before use.
     */
    private static Hero hero(final int skill) {
        final Hero hero = Hero.load("/table/hero" + skill + ".txt", 0);
        hero.reset();
        return hero;
    }

    /** A side deployed from pairs of typeId and unit count; a count of 0 leaves the lane empty. */
    private static Battlefield side(final int... lanes) {
        // Makes lanes.length / 2 lanes at x 0. For example, side(1, 0, 1, 4) leaves lane 0 empty
        // and puts four type-1 units in lane 1.
        final Battlefield side = new Battlefield(lanes.length / 2, 0);
        for (int i = 0; i < side.lanes.length; ++i) {
            if (lanes[i * 2 + 1] > 0) {
                side.deploy(i, HeroTest.GAME.unitTypes[lanes[i * 2]], lanes[i * 2 + 1]);
            }
        }
        return side;
    }

    /** Runs one turn as the start does and returns the messages it showed. */
    private static List<String> turn(final Hero hero, final Battlefield own, final Battlefield enemy) {
        final List<String> messages = new ArrayList<>();
        // Clears messages left by earlier tests, so index 0 is this turn's first message.
        HeroTest.GAME.pendingMessages.removeAllElements();
        hero.queueStart();
        // The 1000-tick cap fails the test instead of hanging if update never returns true.
        for (int tick = 0; !hero.update(own, enemy); ++tick) {
            assertTrue("turn never ends", tick < 1000);
            // Unlike Main, this drains the whole queue each tick; the order is still kept.
            while (HeroTest.GAME.pendingMessages.size() > 0) {
                messages.add((String) HeroTest.GAME.pendingMessages.remove(0));
            }
        }
        // Picks up messages queued by the final update call.
        while (HeroTest.GAME.pendingMessages.size() > 0) {
            messages.add((String) HeroTest.GAME.pendingMessages.remove(0));
        }
        return messages;
    }

    private static int number(final String message) {
        final Matcher matcher = HeroTest.NUMBER.matcher(message);
        // Fails with the message text when no number matches; find takes the first match.
        assertTrue(message, matcher.find());
        return Integer.parseInt(matcher.group(1));
    }

    @Test
    public void loadReadsTheHeroTable() {
        // The slot argument is stored as is, and every table field is checked in its order.
        final Hero hero = Hero.load("/table/hero0.txt", 3);
        assertEquals(3, hero.slot);
        assertEquals("剑士", hero.title);
        assertEquals("挥剑攻击一名敌人。\n每回合伤害一个随机的敌人。", hero.description);
        assertArrayEquals(new int[]{0, 20, 60, 0, 10, 40, 20, 3, 0, 100, 10},
                new int[]{hero.imageIndex, hero.minWidth, hero.maxWidth, hero.skillId, hero.minHeight, hero.maxHeight,
                    hero.totalSteps, hero.chargeRate, hero.tier, hero.baseValue, hero.scale});
        // A freshly loaded hero's width and height equal the table's minWidth and minHeight, 20
        // and 10.
        assertEquals(20, hero.width);
        assertEquals(10, hero.height);
        // A missing table must throw a RuntimeException whose message names the path.
        try {
            Hero.load("/table/nothing.txt", 0);
            fail();
        } catch (final RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("/table/nothing.txt"));
        }
    }

    @Test
    public void announcementIsTheFirstMessageAndPicksItsWording() {
        final Hero hero = HeroTest.hero(4);
        // With lane 0 infected, the first announcement takes one wording. The same side after that
        // turn yields the other wording.
        final Battlefield own = HeroTest.side(0, 2);
        own.status[0] = 2;
        assertEquals("药剂师的抗病毒", HeroTest.turn(hero, own, HeroTest.side(1, 1)).get(0));
        assertEquals("药剂师的病毒攻击", HeroTest.turn(hero, own, HeroTest.side(1, 1)).get(0));
        // describeSkill is also checked directly: skill 12 changes wording between last arguments
        // 1 and 2, and skill 7 gives just the name.
        assertEquals("甲的唤醒", Hero.describeSkill("甲", 5, false, 0));
        assertEquals("甲在储存力量", Hero.describeSkill("甲", 12, true, 1));
        assertEquals("甲卍解了！（喂）", Hero.describeSkill("甲", 12, true, 2));
        assertEquals("甲", Hero.describeSkill("甲", 7, true, 0));
    }

    @Test
    public void singleAttackHitsAnOccupiedLaneWithTheReducedDamage() {
        // Lane 0 is empty and lane 1 holds four type-1 units (60 hp, so 15 each) with the shield
        // up. The hit must land on lane 1 and roll 4 to 6.
        final Battlefield enemy = HeroTest.side(1, 0, 1, 4);
        enemy.shieldReady[1] = 0;
        final List<String> messages = HeroTest.turn(HeroTest.hero(0), HeroTest.side(0, 1), enemy);
        assertEquals("剑士的攻击", messages.get(0));
        assertTrue(messages.get(1), messages.get(1).startsWith("对史莱姆造成 "));
        final int damage = HeroTest.number(messages.get(1));
        assertTrue(damage >= 4 && damage <= 6);
        // The printed damage is the amount taken off, so any shield halving happens before the
        // message.
        assertEquals(60 - damage, enemy.hp[1]);
    }

    @Test
    public void attackAllRollsOnceAndReducesPerLane() {
        // Two lanes of 60 hp, lane 1 shielded. One roll is printed, and the shielded lane loses
        // max(1, damage / 2); for example, a printed 5 costs lane 1 only 2.
        final Battlefield enemy = HeroTest.side(1, 4, 2, 3);
        enemy.shieldReady[1] = 0;
        final List<String> messages = HeroTest.turn(HeroTest.hero(10), HeroTest.side(0, 1), enemy);
        final int damage = HeroTest.number(messages.get(1));
        assertEquals(60 - damage, enemy.hp[0]);
        assertEquals(60 - Math.max(1, damage / 2), enemy.hp[1]);
    }

    @Test
    public void chargedStrikeChargesTwiceThenHitsTheStrongestFrontUnit() {
        final Hero hero = HeroTest.hero(12);
        // Lane 1 holds a single type-4 unit of 120 hp. The first two turns only charge, and the
        // third strikes lane 1, leaves lane 0 at 60 and resets combo to 0.
        final Battlefield enemy = HeroTest.side(1, 4, 4, 1);
        assertEquals(List.of("武僧在储存力量"), HeroTest.turn(hero, HeroTest.side(0, 1), enemy));
        assertEquals(List.of("武僧在储存力量"), HeroTest.turn(hero, HeroTest.side(0, 1), enemy));
        final List<String> messages = HeroTest.turn(hero, HeroTest.side(0, 1), enemy);
        assertEquals("武僧卍解了！（喂）", messages.get(0));
        assertEquals(120 - HeroTest.number(messages.get(1)), enemy.hp[1]);
        assertEquals(60, enemy.hp[0]);
        assertEquals(0, hero.combo);
    }

    @Test
    public void chainShotsCountTwoPlusTierByChargeRate() {
        final Hero hero = HeroTest.hero(13);
        // Two single type-4 lanes (240 hp together) around an empty lane. Three messages mean the
        // announcement and two shots, and the hp lost equals the two printed numbers.
        final Battlefield enemy = HeroTest.side(4, 1, 0, 0, 4, 1);
        List<String> messages = HeroTest.turn(hero, HeroTest.side(0, 1), enemy);
        assertEquals(3, messages.size());
        assertEquals(240 - HeroTest.number(messages.get(1)) - HeroTest.number(messages.get(2)), enemy.hp[0] + enemy.hp[2]);
        // After chargeRate 1 and 25 more position, the same turn prints five messages: the
        // announcement and four shots.
        hero.chargeRate = 1;
        hero.advancePosition(25);
        messages = HeroTest.turn(hero, HeroTest.side(0, 1), enemy);
        assertEquals(5, messages.size());
    }

    @Test
    public void multiHitAppliesTheTotalAtTheEnd() {
        // Expects the announcement, three numbered hits of at most 4 each, and a closing total
        // line. Only that total comes off lane 1, and lane 0 stays at 60.
        final Hero hero = HeroTest.hero(17);
        hero.advancePosition(70);
        final Battlefield enemy = HeroTest.side(1, 4, 4, 1);
        enemy.shieldReady[1] = 0;
        final List<String> messages = HeroTest.turn(hero, HeroTest.side(0, 1), enemy);
        assertEquals(5, messages.size());
        int total = 0;
        for (int i = 1; i <= 3; ++i) {
            assertTrue(messages.get(i), messages.get(i).startsWith(i + "HIT "));
            final int damage = HeroTest.number(messages.get(i));
            assertTrue(damage <= 4);
            total += damage;
        }
        assertEquals("对巨龙造成 " + total + "的伤害", messages.get(4));
        assertEquals(120 - total, enemy.hp[1]);
        assertEquals(60, enemy.hp[0]);
    }

    @Test
    public void repeatHitsSkipTheShieldAndAreCounted() {
        // Three repeat hits on a shielded lane raise repeatHits by exactly 3, and each hit stays
        // at least 4. The amount in the fifth message is what lane 0 loses.
        final Hero hero = HeroTest.hero(22);
        hero.advancePosition(70);
        final Battlefield enemy = HeroTest.side(4, 1);
        enemy.shieldReady[0] = 0;
        final int before = HeroTest.GAME.battleState.repeatHits;
        final List<String> messages = HeroTest.turn(hero, HeroTest.side(0, 1), enemy);
        assertEquals(before + 3, HeroTest.GAME.battleState.repeatHits);
        for (int i = 1; i <= 3; ++i) {
            assertTrue(messages.get(i), HeroTest.number(messages.get(i)) >= 4);
        }
        assertEquals(120 - HeroTest.number(messages.get(4)), enemy.hp[0]);
    }

    @Test
    public void stealGainsAnItemAndSpendsTheVictim() {
        // The test depends on a height of 200 for the steal roll to succeed.
        final Hero hero = HeroTest.hero(1);
        hero.height = 200;
        final Battlefield enemy = HeroTest.side(1, 1);
        final int[] before = new int[]{HeroTest.GAME.items[0].count, HeroTest.GAME.items[2].count};
        final String message = HeroTest.turn(hero, HeroTest.side(0, 1), enemy).get(1);
        // The stolen item is item 0 or item 2 by the message ending; before[item / 2] maps 0 to
        // index 0 and 2 to index 1.
        final int item = message.endsWith("药草") ? 0 : 2;
        assertEquals("从史莱姆那偷到了" + HeroTest.GAME.items[item].name, message);
        assertEquals(before[item / 2] + 1, HeroTest.GAME.items[item].count);
        // The soldier's stealCount drops from 2 to 1 while its unit type keeps 2, because Soldier
        // holds its own copy.
        assertEquals(1, ((Soldier) enemy.lanes[0].firstElement()).stealCount);
        assertEquals(2, HeroTest.GAME.unitTypes[1].stealCount);
    }

    @Test
    public void stealMissesWithoutDropsOnASpentVictimOrAFailedRoll() {
        final Hero hero = HeroTest.hero(1);
        hero.height = 200;
        // Covers three misses: type 3 has no drops, a soldier with stealCount 0 is spent, and a
        // height of -1000 fails the roll.
        assertEquals("没有偷到", HeroTest.turn(hero, HeroTest.side(0, 1), HeroTest.side(3, 1)).get(1));
        final Battlefield spent = HeroTest.side(1, 1);
        ((Soldier) spent.lanes[0].firstElement()).stealCount = 0;
        assertEquals("没有偷到", HeroTest.turn(hero, HeroTest.side(0, 1), spent).get(1));
        hero.height = -1000;
        assertEquals("没有偷到", HeroTest.turn(hero, HeroTest.side(0, 1), HeroTest.side(1, 1)).get(1));
    }

    @Test
    public void intelRevealsTheFirstHiddenTypeThenIdles() {
        final Hero hero = HeroTest.hero(2);
        // Lanes of types 3, 1 and 2: type 1 is revealed first, then type 2, then nothing is left.
        // The finally block hides both types again for other tests.
        final Battlefield enemy = HeroTest.side(3, 1, 1, 1, 2, 1);
        try {
            assertEquals("取得了史莱姆的情报", HeroTest.turn(hero, HeroTest.side(0, 1), enemy).get(1));
            assertEquals(0, HeroTest.GAME.unitTypes[1].intelHidden);
            assertEquals("取得了哥布林的情报", HeroTest.turn(hero, HeroTest.side(0, 1), enemy).get(1));
            assertEquals("什么也没做", HeroTest.turn(hero, HeroTest.side(0, 1), enemy).get(1));
        } finally {
            HeroTest.GAME.unitTypes[1].intelHidden = 1;
            HeroTest.GAME.unitTypes[2].intelHidden = 1;
        }
    }

    @Test
    public void shieldCoversOneLaneBelowChargeRateAndAllFromThere() {
        final Hero hero = HeroTest.hero(3);
        // Three occupied own lanes: the first turn lowers exactly one shield, so the shieldReady
        // sum is 2. After 45 more position a turn covers all three, and a further turn has nothing
        // left to do.
        final Battlefield own = HeroTest.side(0, 1, 0, 1, 0, 1);
        assertEquals("展开AT力场（喂）", HeroTest.turn(hero, own, HeroTest.side(1, 1)).get(1));
        assertEquals(2, own.shieldReady[0] + own.shieldReady[1] + own.shieldReady[2]);
        hero.advancePosition(45);
        HeroTest.turn(hero, own, HeroTest.side(1, 1));
        assertArrayEquals(new int[]{0, 0, 0}, own.shieldReady);
        assertEquals("没有效果", HeroTest.turn(hero, own, HeroTest.side(1, 1)).get(1));
        // Lane 1 was never deployed, so its shieldReady is 0 from the start. Hero 11 lowers the
        // other two shields in one turn.
        final Battlefield all = HeroTest.side(0, 1, 0, 0, 0, 1);
        HeroTest.turn(HeroTest.hero(11), all, HeroTest.side(1, 1));
        assertArrayEquals(new int[]{0, 0, 0}, all.shieldReady);
        assertEquals("没有效果", HeroTest.turn(HeroTest.hero(11), all, HeroTest.side(1, 1)).get(1));
    }

    @Test
    public void virusCuresTheWeakestOwnLaneElseInfectsNormalEnemies() {
        final Hero hero = HeroTest.hero(4);
        // Both own lanes are infected and lane 1 has the lower hp (20), so lane 1 is cured and
        // status reads [2, 1].
        final Battlefield own = HeroTest.side(0, 2, 0, 2);
        own.status[0] = 2;
        own.status[1] = 2;
        own.hp[1] = 20;
        assertEquals("阿福君的病毒被群驱了（…）", HeroTest.turn(hero, own, HeroTest.side(1, 1)).get(1));
        assertArrayEquals(new int[]{2, 1}, own.status);
        HeroTest.turn(hero, own, HeroTest.side(1, 1));
        // Enemy lane 1 sleeps; the turn infects the two normal lanes and leaves the sleeper at 3,
        // with a timer inside virusTurns.
        final Battlefield enemy = HeroTest.side(1, 1, 2, 1, 3, 1);
        enemy.status[1] = 3;
        assertEquals("史莱姆被病毒侵入了", HeroTest.turn(hero, own, enemy).get(1));
        assertArrayEquals(new int[]{2, 3, 2}, enemy.status);
        assertTrue(enemy.statusTimer[0] >= Battlefield.virusTurns[0] && enemy.statusTimer[0] <= Battlefield.virusTurns[1]);
        // With chargeRate 5, only one of two normal lanes is infected: the statuses sum to 2 + 1.
        hero.chargeRate = 5;
        final Battlefield one = HeroTest.side(1, 1, 2, 1);
        HeroTest.turn(hero, own, one);
        assertEquals(3, one.status[0] + one.status[1]);
    }

    @Test
    public void sleepWakesTheOwnLaneElseLullsOnTheRoll() {
        final Hero hero = HeroTest.hero(5);
        // Own lane 1 asleep is woken first. The loop then resets the enemy to normal each turn,
        // for up to 300 turns, until both the success and the failure have been seen.
        final Battlefield own = HeroTest.side(0, 1, 0, 1);
        own.status[1] = 3;
        assertEquals("阿福君醒过来了", HeroTest.turn(hero, own, HeroTest.side(1, 1)).get(1));
        assertArrayEquals(new int[]{1, 1}, own.status);
        boolean slept = false;
        boolean failed = false;
        final Battlefield enemy = HeroTest.side(1, 1);
        for (int i = 0; i < 300 && !(slept && failed); ++i) {
            enemy.status[0] = 1;
            final String message = HeroTest.turn(hero, own, enemy).get(1);
            if (enemy.status[0] == 3) {
                slept = true;
                assertEquals("对史莱姆唱了首摇篮曲", message);
                assertTrue(enemy.statusTimer[0] >= Battlefield.sleepTurns[0] && enemy.statusTimer[0] <= Battlefield.sleepTurns[1]);
            } else {
                failed = true;
                assertEquals("摇篮曲太难听失败了", message);
            }
        }
        assertTrue(slept && failed);
    }

    @Test
    public void healPicksTheWeakestDamagedLaneOrHealsEveryLane() {
        // Type-0 units have 20 hp, so lanes of 2, 3, 2 and 0 units start at 40, 60, 40 and 0. With
        // lane 1 down to 40 it is the only damaged lane and rises by 12, to 52.
        final Battlefield own = HeroTest.side(0, 2, 0, 3, 0, 2, 0, 0);
        own.hp[1] = 40;
        HeroTest.turn(HeroTest.hero(6), own, HeroTest.side(1, 1));
        assertArrayEquals(new int[]{40, 52, 40, 0}, own.hp);
        own.hp[1] = 60;
        assertEquals("没有效果", HeroTest.turn(HeroTest.hero(6), own, HeroTest.side(1, 1)).get(1));
        own.hp[0] = 10;
        own.hp[1] = 55;
        // Hero 9 heals every occupied lane by 8: lane 0 goes from 10 to 18, lane 1 from 55 to a
        // capped 60, lane 2 is already full, and empty lane 3 stays 0.
        HeroTest.turn(HeroTest.hero(9), own, HeroTest.side(1, 1));
        assertArrayEquals(new int[]{18, 60, 40, 0}, own.hp);
    }

    @Test
    public void buffsGoToTheLowestLaneBelowChargeRateElseToEveryLane() {
        // Speed goes to lane 1, which has the lowest buff of the occupied lanes (0, against 5 and
        // 3); empty lane 3 is never a target.
        final Battlefield own = HeroTest.side(0, 1, 0, 1, 0, 1, 0, 0);
        own.speedBuff[0] = 5;
        own.speedBuff[2] = 3;
        HeroTest.turn(HeroTest.hero(14), own, HeroTest.side(1, 1));
        assertEquals(5, own.speedBuff[0]);
        assertTrue(own.speedBuff[1] > 0);
        assertEquals(3, own.speedBuff[2]);
        HeroTest.turn(HeroTest.hero(15), own, HeroTest.side(1, 1));
        HeroTest.turn(HeroTest.hero(19), own, HeroTest.side(1, 1));
        for (int i = 0; i < 3; ++i) {
            assertTrue(own.attackBuff[i] > 0 && own.intellectBuff[i] > 0);
        }
        assertEquals(0, own.attackBuff[3] + own.intellectBuff[3]);
        // Locked lanes get no aura. Once every occupied lane is locked, the turn reports no
        // effect.
        own.auraLocked[0] = 1;
        HeroTest.turn(HeroTest.hero(16), own, HeroTest.side(1, 1));
        assertEquals(0, own.auraBuff[0]);
        assertTrue(own.auraBuff[1] > 0);
        own.auraLocked[1] = 1;
        own.auraLocked[2] = 1;
        assertEquals("没有效果", HeroTest.turn(HeroTest.hero(16), own, HeroTest.side(1, 1)).get(1));
    }

    @Test
    public void passiveHeroesTakeNoTurn() {
        // Skills 7, 8, 18, 20 and 21 make update return true on its first call without queuing a
        // message.
        final Hero hero = HeroTest.hero(7);
        for (final int skill : new int[]{7, 8, 18, 20, 21}) {
            hero.skillId = skill;
            hero.queueStart();
            assertTrue(hero.update(HeroTest.side(0, 1), HeroTest.side(1, 1)));
        }
        assertEquals(0, HeroTest.GAME.pendingMessages.size());
    }

    @Test
    public void saveRestoresProgressAndConvertsAnotherVersion() {
        // A save is 18 bytes and restores state, energy, position, flags, width and height.
        final Hero hero = HeroTest.hero(0);
        hero.advancePosition(37);
        hero.addEnergy(5);
        hero.flags = 3;
        final ByteArrayOutputStream save = new ByteArrayOutputStream();
        hero.writeTo(save);
        assertEquals(18, save.size());
        final Hero restored = Hero.load("/table/hero0.txt", 0);
        restored.readFrom(new ByteArrayInputStream(save.toByteArray()));
        assertArrayEquals(new int[]{0, 5, 37, 3, hero.width, hero.height},
                new int[]{restored.state, restored.getEnergy(), restored.getPosition(), restored.flags, restored.width, restored.height});
        try {
            // A save read under dataVersion 126 is converted: position 37 becomes 193, at tier
            // index 7. The finally block puts 127 back for other tests.
            HeroTest.GAME.dataVersion = 126;
            restored.readFrom(new ByteArrayInputStream(save.toByteArray()));
            assertEquals(193, restored.getPosition());
            assertEquals(7, restored.findTierIndex(0));
        } finally {
            HeroTest.GAME.dataVersion = 127;
        }
    }

    @Test
    public void advancingGainsTiersAndSnapsAtTheLast() {
        final Hero hero = HeroTest.hero(0);
        // Advancing 325 returns {10, 10, 10} and widens the hero to 30 by 20. A step that gains no
        // tier returns null.
        assertArrayEquals(new int[]{10, 10, 10}, hero.advancePosition(325));
        assertArrayEquals(new int[]{30, 20}, new int[]{hero.width, hero.height});
        assertNull(hero.advancePosition(1));
        assertEquals(326, hero.getPosition());
        // An overshoot snaps position to statAt(20). findTierIndex clamps large negative input to
        // 29, and statAt past 29 repeats statAt(29).
        assertArrayEquals(new int[]{10, 30, 20}, hero.advancePosition(100000));
        assertEquals(hero.statAt(20), hero.getPosition());
        assertEquals(20, hero.findTierIndex(0));
        assertEquals(29, hero.findTierIndex(-400000));
        assertEquals(hero.statAt(29), hero.statAt(99));
        hero.scale = 15;
        assertEquals(37, hero.statAt(2));
    }

    @Test
    public void energySetsStateAndANegativeAmountEmptiesIt() {
        // addEnergy(0) sets state 1, positive amounts add up with state 0, and any negative amount
        // empties energy.
        final Hero hero = HeroTest.hero(0);
        hero.addEnergy(0);
        assertEquals(1, hero.state);
        hero.addEnergy(4);
        hero.addEnergy(3);
        assertEquals(7, hero.getEnergy());
        assertEquals(0, hero.state);
        hero.addEnergy(-1);
        assertEquals(0, hero.getEnergy());
        assertEquals(0, hero.state);
    }

    @Test
    public void copyCarriesTheFieldsButNotTheQueue() {
        final Hero hero = HeroTest.hero(0);
        hero.advancePosition(100);
        hero.addEnergy(2);
        hero.screenX = 7;
        hero.queueStart();
        // The copy keeps position, energy, screen position and width but not the queued start, so
        // its first update returns true.
        final Hero copy = hero.copy();
        assertArrayEquals(new int[]{100, 2, 7, hero.width},
                new int[]{copy.getPosition(), copy.getEnergy(), copy.screenX, copy.width});
        assertTrue(copy.update(HeroTest.side(0, 1), HeroTest.side(1, 1)));
        final Hero other = HeroTest.hero(6);
        // copyFrom returns its receiver with the source's title and position; the source still
        // holds its queued start.
        assertSame(other, other.copyFrom(hero));
        assertEquals("剑士", other.title);
        assertEquals(100, other.getPosition());
        assertTrue(other.update(HeroTest.side(0, 1), HeroTest.side(1, 1)));
        assertFalse(hero.update(HeroTest.side(0, 1), HeroTest.side(1, 1)));
    }

    @Test
    public void drawPutsEachPartAtItsOffsetAndFramesWrap() {
        final Hero hero = HeroTest.hero(13);
        hero.screenX = 100;
        hero.screenY = 50;
        hero.offsetX = -3;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final Graphics graphics = new Graphics(new PrintStream(out, true, StandardCharsets.UTF_8));
        // Draws frame 0's two parts at screen (100, 50) with offsetX -3. Three advances bring
        // frame back to 0, and the fourth selects frame 1, which drawAt places from (10, 10).
        hero.draw(graphics);
        hero.advanceFrame();
        hero.advanceFrame();
        hero.advanceFrame();
        assertEquals(0, hero.frame);
        hero.advanceFrame();
        hero.drawAt(graphics, 10, 10);
        assertEquals("  draw 48x48 image region (0, 0, 24, 24) at (85, 26)\n"
                + "  draw 48x48 image region (24, 0, 24, 24) at (85, 2)\n"
                + "  draw 48x48 image region (0, 24, 24, 24) at (-5, -14)\n"
                + "  draw 48x48 image region (24, 24, 24, 24) at (-5, -38)\n", out.toString(StandardCharsets.UTF_8));
    }

    @Test
    public void resetClearsTheTurnAndRecomputesTheBounds() {
        // reset moves the current width (99) into initialWidth and sets width and height to 30 for
        // the tier reached. It also clears combo, idleTicks and the queued start, so update
        // returns true at once.
        final Hero hero = HeroTest.hero(12);
        hero.advancePosition(325);
        hero.width = 99;
        HeroTest.turn(hero, HeroTest.side(0, 1), HeroTest.side(4, 1));
        hero.idleTicks = 4;
        hero.queueStart();
        hero.reset();
        assertArrayEquals(new int[]{99, 30, 30, 0, 0}, new int[]{hero.initialWidth, hero.width, hero.height, hero.combo, hero.idleTicks});
        assertTrue(hero.update(HeroTest.side(0, 1), HeroTest.side(1, 1)));
        hero.idleTicks = 4;
        hero.resetIdle();
        assertEquals(0, hero.idleTicks);
    }
}
