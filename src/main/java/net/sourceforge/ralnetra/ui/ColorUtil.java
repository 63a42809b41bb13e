package net.sourceforge.ralnetra.ui;

import java.awt.Color;

/**
 * Colour arithmetic used when highlighting matched lines.
 */
public final class ColorUtil {

    private ColorUtil() {}

    /**
     * Mixes two colours channel by channel, alpha included.
     *
     * @param first  the first colour
     * @param second the second colour
     * @param weight the weight of the second colour, from 0 (all first) to 1 (all second)
     * @return the mixed colour
     */
    public static Color blend(Color first, Color second, double weight) {
        return new Color(mix(first.getRed(), second.getRed(), weight),
                mix(first.getGreen(), second.getGreen(), weight),
                mix(first.getBlue(), second.getBlue(), weight),
                mix(first.getAlpha(), second.getAlpha(), weight));
    }

    private static int mix(int first, int second, double weight) {
        return (int) Math.round(first * (1.0 - weight) + second * weight);
    }
}
