/*
 * Closes the favorite popup and opens SharePopup with BrowserActivity's page id, title, url and
 * image url, tagged with fromType 3.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 分享
 */
class ShareClickListener implements View.OnClickListener{
    BrowserActivity a;
    ShareClickListener(BrowserActivity a) {
        this.a=a;
    }
    @Override
    public void onClick(View arg0) {
        // favoritePopup can be null here, so it is checked before it is dismissed.
        if(a.favoritePopup!=null){
            a.favoritePopup.dismiss();
        }
        Intent it= new Intent(a,SharePopup.class);
        Bundle bundle=new Bundle();
        bundle.putInt("fromType", 3);
        bundle.putInt("Id", a.id);
        bundle.putString("title", a.title);
        bundle.putString("url", a.url);
        bundle.putString("imageUrl", a.imageUrl);
        it.putExtras(bundle);
        a.startActivity(it);
    }

}
