/*
 * Defines a fixed set of 24 backgrounds, each pairing a number with two drawable resource ids: the
 * first goes in smallResId and the second in bigResId. No entry shares its number or either
 * resource with another entry.
 */
package com.renleria.puzzles.animals

/**
 * backNumber runs from 1 to 24 in declaration order, so it always equals ordinal + 1. For example,
 * BACKGROUND5 has ordinal 4 and backNumber 5. Inserting or reordering entries changes the ordinals
 * but not the numbers.
 */
enum class BackEnum(val backNumber: Int, val smallResId: Int, val bigResId: Int) {
    BACKGROUND1(1, R.drawable.fon1_l, R.drawable.fon1),
    BACKGROUND2(2, R.drawable.fon2_l, R.drawable.fon2),
    BACKGROUND3(3, R.drawable.fon3_l, R.drawable.fon3),
    BACKGROUND4(4, R.drawable.fon4_l, R.drawable.fon4),
    BACKGROUND5(5, R.drawable.fon5_l, R.drawable.fon5),
    BACKGROUND6(6, R.drawable.fon6_l, R.drawable.fon6),
    BACKGROUND7(7, R.drawable.fon7_l, R.drawable.fon7),
    BACKGROUND8(8, R.drawable.fon8_l, R.drawable.fon8),
    BACKGROUND9(9, R.drawable.fon9_l, R.drawable.fon9),
    BACKGROUND10(10, R.drawable.fon10_l, R.drawable.fon10),
    BACKGROUND11(11, R.drawable.fon11_l, R.drawable.fon11),
    BACKGROUND12(12, R.drawable.fon12_l, R.drawable.fon12),
    BACKGROUND13(13, R.drawable.fon13_l, R.drawable.fon13),
    BACKGROUND14(14, R.drawable.fon14_l, R.drawable.fon14),
    BACKGROUND15(15, R.drawable.fon15_l, R.drawable.fon15),
    BACKGROUND16(16, R.drawable.fon16_l, R.drawable.fon16),
    BACKGROUND17(17, R.drawable.fon17_l, R.drawable.fon17),
    BACKGROUND18(18, R.drawable.fon18_l, R.drawable.fon18),
    BACKGROUND19(19, R.drawable.fon19_l, R.drawable.fon19),
    BACKGROUND20(20, R.drawable.fon20_l, R.drawable.fon20),
    BACKGROUND21(21, R.drawable.fon21_l, R.drawable.fon21),
    BACKGROUND22(22, R.drawable.fon22_l, R.drawable.fon22),
    BACKGROUND23(23, R.drawable.fon23_l, R.drawable.fon23),
    /**
     * The list ends without a semicolon because the enum declares no members after its entries.
     */
    BACKGROUND24(24, R.drawable.fon24_l, R.drawable.fon24)
}
