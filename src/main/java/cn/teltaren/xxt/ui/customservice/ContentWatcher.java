/*
 * Text watcher for the question editor that keeps the content at 250 characters or fewer: after
 * each edit it trims text before the cursor when over the limit, then asks the activity to refresh
 * its remaining-count label.
 */
package cn.teltaren.xxt.ui.customservice;

import android.text.Editable;
import android.text.TextWatcher;

class ContentWatcher implements TextWatcher {

	final CreatCutomQuestionActivity act;
	private CharSequence lastText;
	private int selectionStart;
	private int selectionEnd;

	ContentWatcher(CreatCutomQuestionActivity act) {
		super();
		this.act = act;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		lastText = s;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		long contentLength = s.length();
		selectionStart = act.contentEdit.getSelectionStart();
		selectionEnd = act.contentEdit.getSelectionEnd();

		if (act.countChars(s.toString()) > 250) {
			// Removes from one before the cursor to the selection end; with 251 characters and the
			// cursor at 251, this drops index 250, the one just typed.
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionEnd;
			act.wordCountView.setText(s);
			act.contentEdit.setSelection(tempSelection);
		}
		act.updateWordCount();
	}

}
