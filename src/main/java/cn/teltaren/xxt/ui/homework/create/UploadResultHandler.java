/*
 * Turns message codes into work on HomeworkCreateActivity's fields. Messages are handled on the
 * looper of the thread that created this handler, as the no-argument Handler constructor binds.
 * Code 8 publishes, 9 continues the upload chain, 10 rebuilds the image grid, 1 lays out the
 * subject choices, 2 lays out the class choices and 101 reports an upload failure.
 * ImageUploadCallback posts 9 and 101. The chain uploads images one at a time, then the single
 * recording, then calls publishHomework. The handler reads and writes the activity's lists,
 * counters and views directly.
 */
package cn.teltaren.xxt.ui.homework.create;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.adapter.DymicImageAdapter;
import cn.teltaren.xxt.api.homework.HomeworkApi;

import java.io.File;
import java.util.Map;

class UploadResultHandler extends Handler {
    final HomeworkCreateActivity activity;

    UploadResultHandler(HomeworkCreateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message 8 publishes straight away, without going through the image chain.
        if (msg.what == 8) {//上传成功
            activity.publishHomework();
        } else if (msg.what == 9) {//单张图片上传成功
            // uploadCount is compared with images.size() and otherwise used as the index of the
            // next image; it is not advanced in this handler. With 3 images, values 1 and 2 upload
            // images[1] and images[2], and 3 ends the image phase.
            if (activity.uploadCount == activity.images.size()) {//是否是最后一张
                // Only the first recording is uploaded, and uploadCount is not reset on this path.
                if (activity.audioBeans.size() > 0) {//上传录音
                    activity.uploadAudio(activity.audioBeans.get(0).getFilePaht().getPath());
                } else {
                    activity.uploadCount = 0;//重置已上传图片计数
                    activity.publishHomework();//发布作业
                }
            } else {
                //上传图片
                activity.uploadImage(new File(activity.images.get(activity.uploadCount).getFilePath()), activity.images.get(activity.uploadCount).getFilePath());
            }
        } else if (msg.what == 10) {
            // Clearing uploading and building a fresh adapter shows the current images; an empty
            // list leaves the grid's visibility unchanged.
            activity.uploading = false;
            //显示图片
            activity.imageAdapter = new DymicImageAdapter(activity, activity.images, activity.imageGrid);
            activity.imageGrid.setAdapter(activity.imageAdapter);
            if (activity.images.size() > 0) {
                activity.imageGrid.setVisibility(View.VISIBLE);
            }
        } else if (msg.what == 1) {
            // Requests the subjects with the activity as callback, then lays out the choices from
            // whatever activity.subjects holds at this point.
            HomeworkApi.getInstance().loadSubjects(activity.context, 0L, activity.subjectId, activity);
            if (activity.subjects != null) {
                int sujectSize = activity.subjects.size();
                LogUtil.showLog("sujectSize:", sujectSize + "");
                //学科为0时，设置其他
                if (sujectSize == 0) {
                    activity.subjectText.setVisibility(View.VISIBLE);
                    activity.subjectText.setEnabled(false);
                    activity.subjectId = 0;
                    activity.subjectText.setText("其他");
                    Drawable drawable = null;
                    activity.subjectText.setCompoundDrawables(drawable, null, null, null);
                } else {
                    // Parsed before the size checks, so a non-numeric first id throws
                    // NumberFormatException even when more than three subjects exist.
                    int subjectId = Integer.parseInt(activity.subjects.get(0).get("id"));
                    // More than three subjects switch to the text entry and hide the radio group,
                    // leaving subjectId as it was. One to three subjects fill that many radio
                    // buttons in list order, with the name as text and the id as tag, and the
                    // first id becomes subjectId.
                    if (sujectSize > 3) {
                        activity.subjectText.setVisibility(View.VISIBLE);
                        activity.subjectGroup.setVisibility(View.GONE);
                    } else {
                        activity.subjectId = subjectId;
                        if (sujectSize == 1) {
                            //获取到科目文本内容
                            Map<String, String> hashMapSubject = activity.subjects.get(0);
                            activity.subject1Radio.setText(hashMapSubject.get("name"));
                            activity.subject1Radio.setTag(hashMapSubject.get("id"));
                            activity.subject1Radio.setVisibility(View.VISIBLE);
                            // Unused radios are INVISIBLE, not GONE, so they keep their place in
                            // the layout; two subjects, for example, show radios 1 and 2 and hide
                            // radio 3.
                            activity.subject2Radio.setVisibility(View.INVISIBLE);
                            activity.subject3Radio.setVisibility(View.INVISIBLE);
                        } else if (sujectSize == 2) {
                            //获取到科目文本内容
                            Map<String, String> hashMapSubject1 = activity.subjects.get(0);
                            activity.subject1Radio.setText(hashMapSubject1.get("name"));
                            activity.subject1Radio.setTag(hashMapSubject1.get("id"));
                            //获取到科目文本内容
                            Map<String, String> hashMapSubject2 = activity.subjects.get(1);
                            activity.subject2Radio.setText(hashMapSubject2.get("name"));
                            activity.subject2Radio.setTag(hashMapSubject2.get("id"));
                            activity.subject1Radio.setVisibility(View.VISIBLE);
                            activity.subject2Radio.setVisibility(View.VISIBLE);
                            activity.subject3Radio.setVisibility(View.INVISIBLE);
                        } else if (sujectSize == 3) {
                            //获取到科目文本内容
                            Map<String, String> hashMapSubject1 = activity.subjects.get(0);
                            activity.subject1Radio.setText(hashMapSubject1.get("name"));
                            activity.subject1Radio.setTag(hashMapSubject1.get("id"));
                            //获取到科目文本内容
                            Map<String, String> hashMapSubject2 = activity.subjects.get(1);
                            activity.subject2Radio.setText(hashMapSubject2.get("name"));
                            activity.subject2Radio.setTag(hashMapSubject2.get("id"));
                            //获取到科目文本内容
                            Map<String, String> hashMapSubject3 = activity.subjects.get(2);
                            activity.subject3Radio.setText(hashMapSubject3.get("name"));
                            activity.subject3Radio.setTag(hashMapSubject3.get("id"));

                            activity.subject1Radio.setVisibility(View.VISIBLE);
                            activity.subject2Radio.setVisibility(View.VISIBLE);
                            activity.subject3Radio.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                //设置学科
                activity.subjectText.setEnabled(false);
                activity.subjectText.setVisibility(View.VISIBLE);
                activity.subjectId = 0;
                activity.subjectText.setText("其他");
                Drawable drawable = null;
                activity.subjectText.setCompoundDrawables(drawable, null, null, null);
            }
        } else if (msg.what == 2) {
            // Null or empty grades change nothing.
            if (activity.grades != null && activity.grades.size() != 0) {
                int gradeSize = activity.grades.size();
                // More than three classes use the text entry instead of check boxes.
                if (gradeSize > 3) {
                    activity.gradeLayout.setVisibility(View.GONE);
                    activity.gradeText.setVisibility(View.VISIBLE);
                } else {
                    activity.gradeLayout.setVisibility(View.VISIBLE);
                    activity.gradeText.setVisibility(View.GONE);
                    // A single class is shown as text and added to classIds and classNames at once,
                    // without a check box.
                    if (gradeSize == 1) {//单个班级的情况
                        activity.gradeText.setVisibility(View.VISIBLE);
                        Map<String, String> grade = activity.grades.get(0);
                        activity.gradeText.setText(grade.get("name"));
                        activity.classIds.add(grade.get("id"));
                        if (!activity.classNames.contains(grade.get("name"))) {
                            activity.classNames.add(grade.get("name"));
                        }
                    } else if (gradeSize == 2) {
                        //获取到班级文本内容
                        Map<String, String> gradeHashMap1 = activity.grades.get(0);
                        activity.grade1Check.setText(gradeHashMap1.get("name"));
                        // The tag holds the whole map, and the checked state is restored from
                        // classIds, so classes chosen earlier stay ticked when the list is shown
                        // again.
                        activity.grade1Check.setTag(gradeHashMap1);
                        activity.grade1Check.setChecked(activity.classIds.contains(gradeHashMap1.get("id")));
                        Map<String, String> gradeHashMap2 = activity.grades.get(1);
                        activity.grade2Check.setText(gradeHashMap2.get("name"));
                        activity.grade2Check.setTag(gradeHashMap2);
                        activity.grade2Check.setChecked(activity.classIds.contains(gradeHashMap2.get("id")));
                        activity.grade1Check.setVisibility(View.VISIBLE);
                        activity.grade2Check.setVisibility(View.VISIBLE);
                        // With two classes the third box is GONE, unlike the INVISIBLE used for
                        // unused subject radios.
                        activity.grade3Check.setVisibility(View.GONE);
                    } else if (gradeSize == 3) {
                        //获取到班级文本内容
                        Map<String, String> gradeHashMap1 = activity.grades.get(0);
                        activity.grade1Check.setText(gradeHashMap1.get("name"));
                        activity.grade1Check.setTag(gradeHashMap1);
                        activity.grade1Check.setChecked(activity.classIds.contains(gradeHashMap1.get("id")));
                        Map<String, String> gradeHashMap2 = activity.grades.get(1);
                        activity.grade2Check.setText(gradeHashMap2.get("name"));
                        activity.grade2Check.setTag(gradeHashMap2);
                        activity.grade2Check.setChecked(activity.classIds.contains(gradeHashMap2.get("id")));
                        Map<String, String> gradeHashMap3 = activity.grades.get(2);
                        activity.grade3Check.setText(gradeHashMap3.get("name"));
                        activity.grade3Check.setTag(gradeHashMap3);
                        activity.grade3Check.setChecked(activity.classIds.contains(gradeHashMap3.get("id")));

                        activity.grade1Check.setVisibility(View.VISIBLE);
                        activity.grade2Check.setVisibility(View.VISIBLE);
                        activity.grade3Check.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (msg.what == 101) {
            // Resetting uploadCount makes the next attempt start again from the first image.
            activity.uploadCount = 0;
            DialogUtil.closeProgressDialog();
            ToastUtil.showToast(activity.context, "上传图片失败，请稍后重试...");
        }
    }
}
