package cn.teltaren.xxt.pcg.adapter;

import android.view.View;

/**
 * Opens the adapter's image dialog on click, passing the stored text as both string arguments.
 */
class TextClickListener implements View.OnClickListener{
	final String text;
	final ChatMessageAdapter adapter;

	TextClickListener(ChatMessageAdapter adapter,String text) {
		this.adapter = adapter;
		this.text = text;
	}
	
	@Override
	public void onClick(View v) {
		adapter.showImageDialog(adapter.context, text, text);
	}
}
