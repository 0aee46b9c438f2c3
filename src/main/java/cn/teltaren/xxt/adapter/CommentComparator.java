/*
 * Orders homework comments for CommentAdapter, which sorts its list with this comparator once,
 * when the adapter is constructed.
 */
package cn.teltaren.xxt.adapter;

import cn.teltaren.xxt.bean.homework.CommentHomeworkBean;

import java.util.Comparator;

// Newest comments first, then by user name
class CommentComparator implements Comparator<CommentHomeworkBean> {

        final CommentAdapter adapter;

        CommentComparator(CommentAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        public int compare(CommentHomeworkBean bean1, CommentHomeworkBean bean2) {
        	return compareBeans(bean1,bean2);
        }
        
        public int compareBeans(CommentHomeworkBean bean1, CommentHomeworkBean bean2){
        	 // A larger dt sorts first; equal dt values fall back to String.compareTo on user
        	 // names, which orders by UTF-16 code values.
        	 if (bean1.getDt() > bean2.getDt()) {
 	            return -1;
 	        } else if (bean1.getDt() < bean2.getDt()) {
 	            return 1;
 	        } else {
 	            return bean1.getUsername().compareTo(bean2.getUsername());
 	        }
        }
    }
