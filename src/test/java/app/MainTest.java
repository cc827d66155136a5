/*
 * Runs Main end to end with stdout captured in a UTF-8 buffer and checks the printed transcript.
 * One case uses the classpath battle table, which clears the enemy side in round 1. The other uses
 * a temporary table whose enemy lasts through both allowed rounds.
 */
package app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

public class MainTest {
    /**
     * The original System.out comes back in finally, so a failing run leaves later tests printing
     * to the console. Main wraps the capture stream in its own PrintStream, and its output still
     * lands in bytes.
     */
    private static String run(final String table) {
        final PrintStream saved = System.out;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            Main.main(new String[]{table});
        } finally {
            System.setOut(saved);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void battleRunsUntilTheEnemySideIsEmpty() {
        final String out = MainTest.run("/battle.txt");
        assertTrue(out, out.contains("=== Round 1 ===\n[剑士]\n  effect 4 at (36, 0)\n剑士的攻击\n  number "));
        assertTrue(out, out.contains("对史莱姆造成 "));
        assertTrue(out, out.contains("  draw 48x48 image region ("));
        assertTrue(out, out.contains("Enemy side:\n  lane 0: empty  hp 0/15  status 0"));
        assertTrue(out, out.contains("Own side:\n  lane 0: 阿福君 x2  hp 30/40  status 1 timer 0  shield ready"));
        assertFalse(out, out.contains("Round 2"));
        assertTrue(out, out.contains("The enemy side is empty.\nItems gained:\n"));
    }

    @Test
    public void battleStopsWhenTheRoundsRunOut() throws Exception {
        final Path table = Files.createTempFile("battle", ".txt");
        // The table gives 2 rounds and one hero table, then one own lane (type 0, 1 unit, hp 20,
        // status 1) and one enemy lane (type 4, 1 unit, hp 120, status 1).
        Files.write(table, "2\n1\n/table/hero7.txt\n1\n0,1,20,1\n1\n4,1,120,1\n".getBytes(StandardCharsets.UTF_8));
        final String out = MainTest.run(table.toString());
        assertTrue(out, out.contains("=== Round 2 ==="));
        assertFalse(out, out.contains("Round 3"));
        assertTrue(out, out.contains("The rounds have run out."));
    }
}
