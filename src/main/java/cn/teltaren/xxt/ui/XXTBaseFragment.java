package cn.teltaren.xxt.ui;

import android.support.v4.app.Fragment;

/**
 * 基础Fragment封装
 */
public class XXTBaseFragment extends Fragment {
}
