/*
 * Fixed table from each PullToRefreshBase.State ordinal to a case number from 1 to 6, letting code
 * switch on plain ints rather than on the enum. A slot that never gets assigned keeps the int
 * default 0.
 */
package cn.teltaren.xxt.ui.fragment;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class PullRefreshStateSwitchMap {
    /**
     * Sized by values().length, so every ordinal the enum has at run time is a valid index.
     */
    static final int[] $SwitchMap$cn$teltaren$widget$pulltorefresh$PullToRefreshBase$State = new int[PullToRefreshBase.State.values().length];

    static {
        // Each assignment has its own try. If a constant is absent at run time, only that slot
        // stays 0 and the rest still fill.
        try {
            $SwitchMap$cn$teltaren$widget$pulltorefresh$PullToRefreshBase$State[PullToRefreshBase.State.RESET.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$cn$teltaren$widget$pulltorefresh$PullToRefreshBase$State[PullToRefreshBase.State.PULL_TO_REFRESH.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$cn$teltaren$widget$pulltorefresh$PullToRefreshBase$State[PullToRefreshBase.State.RELEASE_TO_REFRESH.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$cn$teltaren$widget$pulltorefresh$PullToRefreshBase$State[PullToRefreshBase.State.REFRESHING.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$cn$teltaren$widget$pulltorefresh$PullToRefreshBase$State[PullToRefreshBase.State.MANUAL_REFRESHING.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$cn$teltaren$widget$pulltorefresh$PullToRefreshBase$State[PullToRefreshBase.State.OVERSCROLLING.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
