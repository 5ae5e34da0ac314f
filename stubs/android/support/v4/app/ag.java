/* Stand-in for the obfuscated support-library FragmentPagerAdapter (android.support.v4.app.ag): hands on to the served FragmentPagerAdapter. */
package android.support.v4.app;

public abstract class ag extends FragmentPagerAdapter {

    public ag(FragmentManager fm) {
        super(fm);
    }

    /** getItem() */
    public abstract Fragment a(int position);

    /** getCount() */
    public abstract int b();

    /** getPageTitle() */
    public abstract CharSequence c(int position);

    @Override
    public final Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public final int getCount() {
        return b();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return c(position);
    }
}
