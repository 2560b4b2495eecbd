package ru.lorrevio.client.v2.view.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * <pre>
 *  In order to make infinite slider this solution is used:
 *  1) multiply it's real count by a factor (equal to 100)
 *  2) make that factor-times multiplied array - looped
 *  3) start from middle of it
 *
 *  IMPORTANT! any getCount calls must be only inside pager adapter!
 *  All other getCount calls have to use getRealCount() method
 *
 *  Sample:
 *       this is real list of items: 1-2-3-4-5-6-7
 *       the "middle" position is between 3 and 4
 *       so if factor will be equal to 2 it will be:
 *       5-6-7-1-2-3-4-5-6-7-1-2-3-4
 *                     ^
 *  </pre>
 *
 */
public abstract class BaseCircularPagerAdapter<ModelClass>
        extends BasePagerAdapter<ModelClass>
        implements CircularAdapter {

    public BaseCircularPagerAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * Starts in the middle of the multiplied range so the pager can scroll both ways. getCount() /
     * 2 is 50 times the real count, so it always maps back to item 0. For example, with 7 items
     * the count is 700 and real position 2 gives 352, which is item 2.
     */
    public int generateStartMiddlePosition(int realPosition) {
        return getCount() / 2 + realPosition;
    }

    /**
     * Override base method around fixed list of items multiplied to factor
     *
     * @return number of items
     */
    @Override
    public int getCount() {
        // With no real items this is 0, so the pager shows nothing.
        return getRealCount() * 100;
    }

    /**
     * Get real position of item in list (mod)
     *
     * @param position Unsafe real position (> items count)
     * @return safe real position (inside real list)
     */
    public int getRealPosition(int position) {
        // Callers must not use this while getRealCount() is 0, because the modulo then throws
        // ArithmeticException.
        return position % getRealCount();
    }

    /**
     * Get real count (not infinite)
     *
     * @return number of real items
     */
    @Override
    public int getRealCount() {
        return super.getCount();
    }

    /**
     * Get item for processed position (mod to infinite looped array).
     * Method getRealPosition returns position in the real items list.
     *
     * @param position - position in the looped list
     * @return - item
     */
    @Override
    public ModelClass getItem(int position) {
        return super.getItem(getRealPosition(position));
    }
}
