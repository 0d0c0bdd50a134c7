package app.details;

import fragment.Fragment;
import fragment.FragmentManager;
import fragment.SectionsPagerAdapter;

public final class DetailsPagerAdapter extends SectionsPagerAdapter {
	@Override
	public int getCount() {
		// Must match the positions that getPageTitle and getItem handle, which are 0 and 1.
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
		// Any position other than 0 gets SourcesFragment.
		if (i != 0) {
			return new SourcesFragment();
		}
		return new DetailsFragment();
	}

	public DetailsPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}
}
