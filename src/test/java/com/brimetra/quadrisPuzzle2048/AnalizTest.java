/*
 * Unit tests of Analiz's three checks on a 7-column, 11-row board, scoring into the static
 * MainActivity.result. analizVertical merges one stacked equal pair per call and shifts the column
 * above it down, so repeated calls cascade. analizHorizontal only reports whether two equal
 * non-empty tiles sit side by side. analizHorizontalHasTas merges such a pair toward the side
 * given by the sign of its last argument, and merges nothing when that argument is zero.
 */
package com.brimetra.quadrisPuzzle2048;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The merge rules that play rests on: stakan[column][row], row 0 the spawn row. */
public class AnalizTest {
    private final Analiz analiz = new Analiz();
    private int[][] stakan;

    @Before
    public void emptyBoard() {
        stakan = new int[7][11];
        // The score is static, so a value left by an earlier test would break the score checks.
        MainActivity.result = 0;
    }

    @Test
    public void verticalMergeDoublesTheLowerTileShiftsTheColumnDownAndScoresOnePairACall() {
        int[] column = {0, 2, 2, 4, 8, 16, 32, 64, 128, 256, 0};
        stakan[3] = column.clone();
        assertTrue(analiz.analizVertical(stakan, 7, 11));
        assertArrayEquals(new int[] {0, 0, 4, 4, 8, 16, 32, 64, 128, 256, 0}, stakan[3]);
        assertEquals(4, MainActivity.result);
        // Each further call merges the new bottom pair: 4+4, 8+8, and so on up to 256+256 into one
        // 512 on row 9. Each call adds the merged value, so the total is 1020.
        while (analiz.analizVertical(stakan, 7, 11)) { }
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 512, 0}, stakan[3]);
        assertEquals(4 + 8 + 16 + 32 + 64 + 128 + 256 + 512, MainActivity.result);

        stakan[2][9] = 512;   // side by side is no vertical pair
        assertFalse(analiz.analizVertical(stakan, 7, 11));
    }

    @Test
    public void sideBySideDetectionFindsAnEqualPairAndChangesNothing() {
        assertFalse(analiz.analizHorizontal(stakan, 7, 11));   // empty cells are no pair
        stakan[3][8] = 4;
        stakan[3][9] = 4;
        assertFalse(analiz.analizHorizontal(stakan, 7, 11));
        stakan[4][9] = 4;
        assertTrue(analiz.analizHorizontal(stakan, 7, 11));
        assertEquals(4, stakan[4][9]);
        assertEquals(0, MainActivity.result);
    }

    @Test
    public void horizontalMergeGoesTowardTheSwipeSideAndNeedsASwipe() {
        stakan[2][9] = 8;
        stakan[3][9] = 8;
        assertFalse(analiz.analizHorizontalHasTas(stakan, 7, 11, 0));
        assertTrue(analiz.analizHorizontalHasTas(stakan, 7, 11, 50));
        assertEquals(0, stakan[2][9]);
        assertEquals(16, stakan[3][9]);
        stakan[4][9] = 16;
        assertTrue(analiz.analizHorizontalHasTas(stakan, 7, 11, -50));
        assertEquals(32, stakan[3][9]);
        assertEquals(0, stakan[4][9]);
        assertEquals(16 + 32, MainActivity.result);
    }
}
