/*
 * Applies loaded data to the discovery screen on the handler's thread, keyed by msg.what: 1 binds
 * the recommended app list, 2 feeds ad thumbnails to the slideshow, 3 builds the module views, 5
 * fills the short study-record list, and 4 handles a login reply. For message 4, the activity's
 * loginSource field picks how the token is used. That field is set by the click listener that
 * started the login (1 for an app row, 2 for a banner, 3 for an ad), so it and the matching
 * selected item must be set before the reply arrives.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.adapter.found.BannerAdapter;
import cn.teltaren.xxt.adapter.found.StudyGuiJiAdapter;
import cn.teltaren.xxt.bean.FoundAdsBean;
import cn.teltaren.xxt.bean.FoundCpAppLoginResponse;
import cn.teltaren.xxt.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

class FoundMessageHandler2 extends Handler {
    final GuangdongFoundActivity activity;

    FoundMessageHandler2(GuangdongFoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // Each message 1 builds a new adapter and rebinds the list view to the current cpList.
            this.activity.cpAdapter = new BannerAdapter(this.activity.mContext, R.layout.guangdong_found_cplist_item, this.activity.cpList);
            this.activity.cpListView.setAdapter(this.activity.cpAdapter);
            this.activity.cpAdapter.notifyDataSetChanged();
        } else if (msg.what == 2) {
            // Thumbnails are collected in adsList order, so slide index i matches adsList index i,
            // which the ad click listener relies on.
            List arrayList = new ArrayList();
            for (int i = 0; i < this.activity.adsList.size(); i++) {
                arrayList.add(((FoundAdsBean) this.activity.adsList.get(i)).getThumb());
            }
            this.activity.slideShowView.updateImageUrl(arrayList);
        } else if (msg.what == 3) {
            this.activity.prepareModuleViews();
            this.activity.addModuleViews(this.activity.moduleList);
        } else if (msg.what == 5) {
            // The shown list is cleared first so that repeated messages do not duplicate rows.
            this.activity.shownStudyRecords.clear();
            // With more than three records, only the first two show and the footer counts the
            // rest; for example, 5 records show 2 and pass "3" to the format string. With one to
            // three records, all of them show with a fixed footer text.
            if (this.activity.studyRecords.size() > 3) {
                for (int i2 = 0; i2 < 2; i2++) {
                    this.activity.shownStudyRecords.add(this.activity.studyRecords.get(i2));
                }
                this.activity.moreRecordsText.setText(String.format(this.activity.getResources().getString(R.string.xuexijilu_string), new Object[]{String.valueOf(this.activity.studyRecords.size() - 2)}));
            } else if (this.activity.studyRecords.size() > 0) {
                for (int i3 = 0; i3 < this.activity.studyRecords.size(); i3++) {
                    this.activity.shownStudyRecords.add(this.activity.studyRecords.get(i3));
                }
                this.activity.moreRecordsText.setVisibility(View.VISIBLE);
                this.activity.moreRecordsText.setText("\u6ca1\u6709\u66f4\u591a\u5b66\u4e60\u8bb0\u5f55\uff01");
            } else {
                // With no records the footer is hidden.
                this.activity.moreRecordsText.setVisibility(View.GONE);
            }
            // The record adapter is built over shownStudyRecords, not studyRecords, so only the
            // trimmed list appears.
            this.activity.studyRecordAdapter = new StudyGuiJiAdapter(this.activity.mContext, R.layout.study_guiji_item, this.activity.shownStudyRecords);
            this.activity.studyRecordListView.setAdapter(this.activity.studyRecordAdapter);
            this.activity.studyRecordAdapter.notifyDataSetChanged();
        } else if (msg.what == 4) {
            DialogUtil.closeProgressDialog();
            FoundCpAppLoginResponse foundCpAppLoginResponse = (FoundCpAppLoginResponse) msg.obj;
            // Source 1 is an app row. Type 4 launches by package, with two hard-coded packages
            // given an explicit activity; type 5 launches cpStartClass; other types do nothing.
            if (this.activity.loginSource == 1) {
                if (this.activity.selectedCp.getType() == 4) {
                    if (this.activity.cpPackageName.equals("com.istudy.school.add")) {
                        ActivityNavigator.launchAppActivity(this.activity.mContext, this.activity.cpPackageName, this.activity.cpStartClass, 1, foundCpAppLoginResponse.gettoken());
                        return;
                    } else if (this.activity.cpPackageName.equals("com.liveaa.yifudao")) {
                        ActivityNavigator.launchAppActivity(this.activity.mContext, this.activity.cpPackageName, "com.liveaa.yifudao.MainActivity", 1, foundCpAppLoginResponse.gettoken());
                        return;
                    } else {
                        ActivityNavigator.launchApp(this.activity.mContext, this.activity.cpPackageName, 0, foundCpAppLoginResponse.gettoken());
                        return;
                    }
                } else if (this.activity.selectedCp.getType() == 5) {
                    ActivityNavigator.launchAppActivity(this.activity.mContext, this.activity.cpPackageName, this.activity.cpStartClass, 1, foundCpAppLoginResponse.gettoken());
                    return;
                } else {
                    return;
                }
            } else if (this.activity.loginSource == 2) {
                String url = this.activity.selectedBanner.getUrl();
                int lastIndexOf = url.lastIndexOf("token");
                String realurl;
                if (lastIndexOf != -1) {
                    String substring = url.substring(0, lastIndexOf - 1);
                    url.substring(lastIndexOf + 3, url.length() - 1);
                    realurl = substring + foundCpAppLoginResponse.gettoken();
                } else {
                    // When the URL has no "token", the token is appended as a new query string;
                    // for example, a URL ending in "/page" becomes "/page?token=" followed by the
                    // token.
                    realurl = url + "?token=" + foundCpAppLoginResponse.gettoken();
                }
                this.activity.openBrowser(realurl, 1, this.activity.selectedBanner.getTitle());
                return;
            } else if (this.activity.loginSource == 3) {
                String realurl;
                // Source 3 is an ad. Its URL gets the token the same way as a banner's, then opens
                // in BrowserActivity with the ishideshard flag set.
                String url = this.activity.selectedAd.getUrl();
                int lastIndexOf = url.lastIndexOf("token");
                if (lastIndexOf != -1) {
                    realurl = url.substring(0, lastIndexOf - 1) + foundCpAppLoginResponse.gettoken();
                } else {
                    realurl = url + "?token=" + foundCpAppLoginResponse.gettoken();
                }
                LogUtil.showLog("xinw4", "realurl:" + url);
                Intent intent = new Intent(this.activity, BrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", realurl);
                bundle.putInt("type", 1);
                bundle.putString("title", this.activity.selectedAd.getName());
                // The ad id is a string parsed here, so a non-numeric id throws
                // NumberFormatException.
                bundle.putInt("id", Integer.parseInt(this.activity.selectedAd.getId()));
                bundle.putBoolean("ishideshard", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                this.activity.startActivity(intent);
            }
        }
    }
}
