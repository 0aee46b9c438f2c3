/*
 * Runnable that loads the fragment's news with argument 1, the same call pull-down refresh makes.
 */
package cn.teltaren.xxt.ui.circle.square;

class NewFragmentLoader implements Runnable {
	final NewFragment fragment;

	NewFragmentLoader(NewFragment frag) {
		fragment = frag;
	}

	@Override
	public void run() {
		fragment.loadNews(1);
	}
}
