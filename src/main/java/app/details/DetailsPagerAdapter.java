/*
 * Supplies a fixed two-page pager. Position 0 gets a new DetailsFragment titled "sinopsis", and
 * every other position gets a new SourcesFragment titled "comentarios".
 */
package app.details;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class DetailsPagerAdapter extends FragmentPagerAdapter {
	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (position == 0) {
			return "sinopsis";
		}
		return "comentarios";
	}

	@Override
	public Fragment getItem(int i) {
		// getItem and getPageTitle both branch only on zero, so every index other than 0 maps to
		// the second page.
		if (i != 0) {
			return new SourcesFragment();
		}
		return new DetailsFragment();
	}

	public DetailsPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}
}
