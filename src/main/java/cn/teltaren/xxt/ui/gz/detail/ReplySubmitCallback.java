/*
 * Handles the server's answer to a submitted reply. The progress dialog and keyboard are closed,
 * and a state of 1 counts as success. On the first tab, the replied-to comment's teacher or parent
 * reply count goes up by one in both tab lists and the adapter is redrawn. On the second tab, the
 * whole tab is reloaded instead. In both cases the reply box, prefix and target are then reset;
 * other states show the server message or a fallback toast.
 */
package cn.teltaren.xxt.ui.gz.detail;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.CampusNewsComment;
import cn.teltaren.xxt.util.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ReplySubmitCallback implements IApiCallBack {
    final TopicDetailActivity activity;

    ReplySubmitCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // Closed before any checks so the dialog goes away on every outcome, including network
        // failure.
        DialogUtil.closeProgressDialog();
        if (errorCode != 1 && json != null) {
            try {
                // 隐藏软键盘
                KeyboardUtility.closeKeyboard(activity);
                // A missing state counts as 0, which is failure, and a missing msg as empty, which
                // selects the fallback toast.
                int state = json.has("state") ? json.getInt("state") : 0;
                String msg = json.has("msg") ? json.getString("msg") : "";
                if (state == 1) {
                    UIUtil.showToast(activity, "回复成功");
                    //回复成功，更新列表
                    if (!this.activity.isSecondTab) {

                        // replyTarget must be non-null on this path, because its id is read for
                        // each comment compared.
                        for (int i = 0; i < this.activity.firstTabComments.size(); i++) {

                            CampusNewsComment comment = this.activity.firstTabComments.get(i);
                            if (comment != null && comment.getId() == this.activity.replyTarget.getId()) {// 找到回复评论
                                // Only user types 1 and 2 change a count; any other type finds the
                                // comment but leaves it unchanged.
                                if (this.activity.role.getUserType() == 1) {  //老师
                                    activity.firstTabComments.get(i).setTeacherComments(comment.getTeacherComments() + 1);
                                } else if (this.activity.role.getUserType() == 2) {  //家长
                                    activity.firstTabComments.get(i).setParentComments(comment.getParentComments() + 1);
                                }
                                // Stops at the first match, so only one entry is changed; for
                                // example, a teacher count of 3 becomes 4 once.
                                break;
                            }
                        }

                        // The same comment can also be in the second tab's list, so it is updated
                        // there too to keep both tabs' counts the same.
                        for (int i = 0; i < activity.secondTabComments.size(); i++) {
                            CampusNewsComment comment = activity.secondTabComments.get(i);
                            if (comment != null && comment.getId() == activity.replyTarget.getId()) {// 找到回复评论

                                if (this.activity.role.getUserType() == 1) {  //老师
                                    activity.secondTabComments.get(i).setTeacherComments(comment.getTeacherComments() + 1);
                                } else if (this.activity.role.getUserType() == 2) {  //家长
                                    activity.secondTabComments.get(i).setParentComments(comment.getParentComments() + 1);
                                }
                                break;
                            }
                        }

                        activity.commentAdapter.notifyDataSetChanged();
                    } else {
                        // On the second tab the counts are reloaded from the server rather than
                        // patched locally.
                        activity.refreshSecondTab();
                    }

                    // Reset after either branch so the next submit is not taken as a reply to the
                    // same comment.
                    activity.replyInput.setText(null);
                    activity.replyPrefix = "";
                    activity.replyTarget = null;
                } else {
                    UIUtil.showToast(activity, StringUtil.isEmpty(msg) ? "回复失败" : msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToast(activity.mContext, "网络连接出错，请重试...");
        }

    }
}
