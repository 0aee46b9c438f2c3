/*
 * On message 1, marks each score entry against the one before it, appends all of them to
 * displayScores, and then binds a new GuiJiScoreAdapter to the score list. Other codes are
 * ignored.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.adapter.found.GuiJiScoreAdapter;
import cn.teltaren.xxt.bean.FoundCpScoreBean;

class GuiJiMessageHandler extends Handler {
    final GuangdongFoundGuiJiActivity activity;

    GuiJiMessageHandler(GuangdongFoundGuiJiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            if (this.activity.scoreList.size() > 0) {
                for (int i = 0; i < this.activity.scoreList.size(); i++) {
                    FoundCpScoreBean foundCpScoreBean = this.activity.scoreList.get(i);
                    // The first entry gets 0. Each later entry gets 1 when DateUtil.compareDate is
                    // true for its datetime and the previous entry's datetime, else 0, so the flag
                    // depends only on neighbouring entries in list order.
                    if (i == 0) {
                        foundCpScoreBean.setIssamedate(0);
                    } else if (DateUtil.compareDate(foundCpScoreBean.getDatetime(), this.activity.scoreList.get(i - 1).getDatetime())) {
                        foundCpScoreBean.setIssamedate(1);
                    } else {
                        foundCpScoreBean.setIssamedate(0);
                    }
                    this.activity.displayScores.add(foundCpScoreBean);
                }
            }
            // The adapter is built even when scoreList is empty.
            this.activity.scoreAdapter = new GuiJiScoreAdapter(this.activity.context, this.activity.displayScores);
            this.activity.scoreListView.setAdapter(this.activity.scoreAdapter);
        }
    }
}
