package cn.teltaren.xxt.ui.circle.square;

class HotFragmentRefresher implements Runnable {
	final HotFragment fragment;

	HotFragmentRefresher(HotFragment frag) {
		fragment = frag;
	}

	@Override
	public void run() {
		// Reloads page 1, using the xxt loader only in the cn.teltaren.xxt package.
		if ("cn.teltaren.xxt".equals(fragment.getActivity().getPackageName()))
			fragment.loadNews(1);
		else
			fragment.loadHotNews(1);
	}
}
